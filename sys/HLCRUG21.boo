DOCNUM=UG-0001
TITLE=Shelf Organizer User's Guide
STITLE=User's Guide
AUTHOR=Shelf Organizer
BUILDDATE=12/12/26 09:00:00
:h 1 The Shelf Organizer
The upper pane lists the shelves found in the active directories.
Select a shelf to list its publications in the lower pane.
Double-click a publication to open it.
:h 2 File menu
Create Shelf makes a bookshelf or an extended shelf from the publications you choose.
Shelf Description shows the fields of the selected shelf.
Delete Shelves deletes the selected shelf files.
Open Publication opens a book or a PDF file that you choose.
:h 3 Edit menu
Import Publication adds books or publications to the selected shelf.
Cut, Copy and Paste move publications from one shelf to another.
User Defined Directories chooses where shelves and books are looked for.
Document Type Preferences names the program that opens PDF files.
:h 4 View menu
Sort orders the shelves or the publications by a column; a click on a column header does the same.
Filter shows only the rows that match a pattern, where * stands for any text and ? for one character.
Refresh builds the list of shelves again.
:h 5 Search menu
Shelves searches the books of the selected shelves.
Indexed Shelves (Quick Search) searches the books of the selected shelves that are found in the active directories.
Selected Books searches the books selected in the lower pane.
Double-click a hit to open the book at that topic.
:h 6 Active Directories menu
Edit User Defined Directories adds or removes directories.
Change Active Directories chooses which directories the list of shelves is built from.
Perform Auto Refresh rebuilds the list when a directory appears or disappears.
