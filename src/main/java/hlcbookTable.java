/*
 * Shows a list of books in a Swing table, one row per book with an icon column and Name, Date,
 * Title and Document columns. Each row is a 12-slot Vector: slot 1 name, 2 date, 3 description, 4
 * document number, 5 file name, 10 index flag, 11 mime type, and the other slots empty strings.
 * The constructor and update() put every row into allshelves and into the visible list shelves.
 * filter() rebuilds shelves from allshelves, sort() replaces it with a reordered Vector, and cut
 * and paste edit it. The table model, the icon renderer and the selection getters all read from
 * shelves, so a view row index is always a shelves index.
 */
import java.awt.Component;
import java.awt.Font;
import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class hlcbookTable extends JTable {
    /**
     * Static, so each constructor replaces it; a column keeps whichever renderer was current when
     * it was added.
     */
    static bIconRenderer renderer;
    /**
     * Rows currently shown. The model, renderer and selection getters index into this Vector, and
     * sort() and filter() replace or refill it.
     */
    Vector shelves = new Vector(10, 10);
    /**
     * Every row from the last constructor or update() call, shared by reference with shelves;
     * filter() always starts from here.
     */
    Vector allshelves = new Vector(10, 10);
    Vector shelf = new Vector(6);
    Vector headers = new Vector(5);
    /**
     * Filled by mapViewColumnsToDataColumns: header position to row slot.
     */
    int[] dataColumnIndex;
    TableColumnModel columnModel;
    JTableHeader header;
    ButtonHeaderRenderer hRenderer = new ButtonHeaderRenderer();
    /**
     * Sort state encoded as col+1 when ascending and -(col+1) when descending, with 0 before any
     * sort; sort(int) reads it to toggle direction.
     */
    int sortcol = 0;
    final static String      fsep           = new String(System.getProperty( "file.separator" ));
    final static char        fsepChar       = fsep.charAt(0);
    public  String           runDir;
    public boolean headerOrder=false;
    public int headerColumnPressed=2;
    
    /**
     * Cleared after the first date parse failure so the error dialog appears only once; nothing
     * sets it back to true.
     */
    boolean validDateFormat=true;
    /**
     * Four widths, each followed by '%', parsed by the constructor.
     */
    String colWidth="what ever"; 
    int nameWidth=77;
    int dateWidth=110;
    int desWidth=200;
    int docWidth=80; 
    
    private int lastColumnSorted = 1;
    private boolean lastSortAscend = true;
    /**
     * While true, the next sort does a full insertion sort even for the same column, since the
     * current row order is not known to be sorted.
     */
    private boolean firstSort = true;
    String fontSize = new String("14");
    String fontFamily = new String("Dialog");

    /**
     * Model columns map directly to row slots, so column c shows slot c of each row.
     */
    TableModel tableModel = new AbstractTableModel() {
        // Capped at 5 so only slots 0 to 4 are visible; rows always have 12 slots, so this is 5
        // with or without rows.
        public int getColumnCount() {
            if (shelves.size() > 0) {
                if (((Vector)shelves.elementAt(0)).size() > 5) return 5;
                else return ((Vector)shelves.elementAt(0)).size();
            }
            else return 5;
        }
        public int getRowCount() {
            return shelves.size();
        }
        public Object getValueAt(int row, int col) {
            return ((Vector)shelves.elementAt(row)).elementAt(col);
        }
        public String getColumnName(int c) {
            return headers.elementAt(c).toString();
        }
    };
    
    /**
     * Position 0 is left at 0 because the loop starts at 1; any unknown header maps to -999.
     */
    public void mapViewColumnsToDataColumns() {
    	int size = headers.size();
    	dataColumnIndex = new int[size];
    	for (int i=1; i < size; i++) {
    		String currentHeader = (String) headers.elementAt(i);
    		if (currentHeader.equals("Title")) {
    			dataColumnIndex[i]=3;
    		} else if (currentHeader.equals("Document")) {
    			dataColumnIndex[i]=4;
    		} else if (currentHeader.equals("Name")) {
    			dataColumnIndex[i]=1;    			
    		} else if (currentHeader.equals("Date")) {
    			dataColumnIndex[i]=2;    			
    		} else {
    			dataColumnIndex[i]=-999;
    		}
    	}
    }

    /**
     * The size string must parse as an integer, or the Integer constructor throws
     * NumberFormatException; the current font name is kept.
     */
    public void resetFontSize(String x) {
        fontSize = x;
        setFont(new Font(this.getFont().getFontName(),Font.PLAIN,new Integer(fontSize).intValue()));
    }
    
    /**
     * Keeps the current point size and replaces only the family.
     */
    public void resetFontFamily(String x) {
        fontFamily = x;
        setFont(new Font(fontFamily,Font.PLAIN,this.getFont().getSize()));
    }
    
    public void setFirstSort() {
        firstSort = true;
    }
    
     public boolean getHeaderOrder() {
       	return headerOrder;
    }
    
    public int getHeaderColumnPressed() {
       	return headerColumnPressed;
    }
    
    /**
     * Only records the options; no sort runs until sort() is called.
     */
    public void setSortOptions(int col, boolean ascend){
    	headerOrder = ascend;
        headerColumnPressed = col;
    }

    /**
     * Each selection getter needs a selected row: with none, getSelectedRow gives -1 and elementAt
     * throws.
     */
    public String getSelectedDate() {
        int sr = getSelectedRow();
        return ((Vector)shelves.elementAt(sr)).elementAt(2).toString();
    }

    public String getSelectedFile() {
        int sr = getSelectedRow();
        return ((Vector)shelves.elementAt(sr)).elementAt(5).toString();
    }

    public String getSelectedDescription() {
        int sr = getSelectedRow();
        return ((Vector)shelves.elementAt(sr)).elementAt(3).toString();
    }

    public String getSelectedName() {
        int sr = getSelectedRow();
        return ((Vector)shelves.elementAt(sr)).elementAt(1).toString();
    }

    public String getSelectedName(int selRow) {
        return ((Vector)shelves.elementAt(selRow)).elementAt(1).toString();
    }

    public int getSortCol() {
        return sortcol;
    }
    /**
     * Tries the name as a full path first, then each directory. Off Linux the match is exact. On
     * Linux, after the exact try, any entry whose upper-cased name equals the upper-cased file
     * name is accepted.
     */
    public String getFileNameForIndexOld(Vector locations, int q) {
        String directory = new String();
        int size = locations.size();
        String bookName = ((Vector)shelves.elementAt(q)).elementAt(1).toString();
        String fileName = "";
		File bookFile = null;
        // first see if the bookName is a full system path
	if (! bookName.equals("")) {
	    // A non-empty name that already names an existing file is returned as given.
	    bookFile = new File(bookName);
	    if (bookFile.exists()) return bookName;
	} 
	// 1 see if the fileName is found in the current file system if not Linux 
	if (!System.getProperty("os.name").toUpperCase().startsWith("LINUX")) {
	    fileName = ((Vector)shelves.elementAt(q)).elementAt(5).toString();
	    // An empty file-name slot falls back to the book name plus ".boo", for example "guide"
	    // becomes "guide.boo".
	    if (fileName.equals("")) fileName  = ((Vector)shelves.elementAt(q)).elementAt(1).toString() + ".boo";
	    for (int i=0; i < size; i++) {
		directory = (String) locations.elementAt(i);
		if (! directory.endsWith(fsep))
		    directory += fsep;
		bookFile = new File (directory + fileName);
		if (bookFile.exists()) {
		   return directory+fileName;
		}
	    }
	    return "";
	    
	} else {
	    // 2 check to see if the file can be found on the file system using case sensitivity
	    String fileName2 = ((Vector)shelves.elementAt(q)).elementAt(5).toString();
	    if (fileName2.equals("")) fileName2 = ((Vector)shelves.elementAt(q)).elementAt(1).toString() + ".boo";
	    for (int i=0; i < size; i++) {
		directory = (String) locations.elementAt(i);
		if (! directory.endsWith(fsep))
		    directory += fsep;
		bookFile = new File (directory + fileName2);
		if (bookFile.exists()) {
		    // Unlike the non-Linux branch, which returns directory plus name as built, this
		    // returns the absolute path.
		    return bookFile.getAbsolutePath();
		}
	    }
	    // 3 Linux file system,  possibly only all upper case
	    // first get filename
	    
	    fileName = fileName2.toUpperCase();
	    boolean found = false;
	    for (int i=0; i < size && !found; i++) {
		directory = (String) locations.elementAt(i);
		if (! directory.endsWith(fsep))
		    directory += fsep;
		File directoryFile = new File (directory);
		if (directoryFile.exists()) {
		    if (directoryFile.isDirectory()) {
			// list() returns null if the directory cannot be read; such a directory is passed by.
			String [] directoryEntries = directoryFile.list();
			boolean end = directoryEntries == null;
			int ii = 0;
			// The scan has no length check; it stops when indexing past the array end throws and
			// the catch sets end.
			while (! end) {
			    try {
				if (directoryEntries[ii].toUpperCase().equals(fileName)) {
				    return directory + directoryEntries[ii];
				}
			    } catch (ArrayIndexOutOfBoundsException e) {
				end = true;
			    }
			    ii++;
			}
		    }
		}
	    }
	    return "";
	}
    }
    // search in list of directories for the base name of the file associated with the selected table row (by hlcbookTable)
    // first check each directory directly, then binary search the sorted directory listings
    public String getFileNameForIndex(Vector directoriesToSearchIn, int shelfTableRowIn) {
        String result = "";
        int size = directoriesToSearchIn.size();
        String baseName = ((Vector)shelves.elementAt(shelfTableRowIn)).elementAt(5).toString();
        // An empty file-name slot falls back to the book name plus ".boo".
        if (baseName.equals("")) baseName  = ((Vector)shelves.elementAt(shelfTableRowIn)).elementAt(1).toString() + ".boo";
        // 1. Use standard File interface just to be quick
        String currentDirectory = "";
        // The loop does not stop at a hit, so a later directory overrides an earlier one: if both
        // A and B hold the file, B's path is returned.
        for (int i=0; i < size; i++) {
            currentDirectory = (String) directoriesToSearchIn.elementAt(i);
            if (! currentDirectory.endsWith(fsep))
                currentDirectory += fsep;
            File currentFullPublication = new File (currentDirectory + baseName);
            if (currentFullPublication.exists()) {
                result = currentFullPublication.getAbsolutePath();
            }
        }
        if (result.equals("")) {
            // 2. The above approach did not work, search the directory listings with a binary search
            boolean found = false;
            for (int i=0; i < size && !found; i++) {
                currentDirectory = (String) directoriesToSearchIn.elementAt(i);
                if (! currentDirectory.endsWith(fsep))
                    currentDirectory += fsep;
                File currentDirectoryFile = new File (currentDirectory);
                if (currentDirectoryFile.exists()) {
                    if (currentDirectoryFile.isDirectory()) {
                        String [] baseNames = currentDirectoryFile.list();
                        // list() gives null for a directory that cannot be read
                        if (baseNames == null) continue;
                        // binarySearch with a custom comparator needs the array sorted in that
                        // comparator's order.
                        Arrays.sort(baseNames, new hlcFileNameComparator());
                        int foundNumber = Arrays.binarySearch(baseNames,baseName,new hlcFileNameComparator());
                        // binarySearch returns a negative value when the name is absent, so only a
                        // non-negative index is a hit.
                        if (foundNumber >= 0) {
                            // Uses the spelling from the directory listing, which can differ from
                            // baseName when the comparator treats them as equal.
                            result = currentDirectory + baseNames[foundNumber];
                            found=true;
                        }
                        System.out.println("found number "+foundNumber);
                        System.out.println("found full path "+result);
                    }
                }
            }
        }
        return result;
    }

    public int getSelection() {
        return getSelectedRow();
    }

    public int[] getSelections() {
        return getSelectedRows();
    }

    public synchronized void sort(int col) {
        int sc = getSortCol();
        boolean ascend;

        // Repeating an ascending sort of the same column flips it: after sorting column 2
        // ascending sortcol is 3, so sort(2) gets ascend false. Column 0 holds only the icon and
        // is never sorted.
        ascend = (sc != col+1);
        if (col > 0) sort(col, ascend);
    }

    public synchronized void sort() {
        sort(lastColumnSorted, lastSortAscend);
    }

    public synchronized void sort(int col, boolean ascend) {
        int size = shelves.size();
        Vector newShelves = new Vector(size);

        // Column 2 ascending stores 3, descending stores -3.
        sortcol = (ascend) ? col+1 : -(col+1);
        headerColumnPressed=col;
        headerOrder=ascend;
       
         // On the same column in the other direction after the first sort, the order is simply
         // reversed; the same direction sorts again.
         if (col == lastColumnSorted && ascend != lastSortAscend && !firstSort) {
            reverseOrder(newShelves, shelves);
        } else {
            // Each call inserts exactly one row, so i always equals the current size of newShelves
            // and is the right end bound.
            for (int i=0; i < size; i++)
                insertShelfInOrder(col, ascend, newShelves, (Vector)shelves.elementAt(i), 0, i);
        }
        lastColumnSorted = col;
        lastSortAscend = ascend;
        // Replaced rather than edited in place, so rows keep their identity and allshelves still
        // shares them.
        shelves = newShelves;
        if (firstSort) firstSort = false;
        ((AbstractTableModel)tableModel).fireTableRowsUpdated(0, shelves.size());
      
       // Old and new values differ so the property change is actually fired; equal non-null values
       // would be skipped.
       firePropertyChange("SORT_PROPERTY", "A", "B");

    }

    /**
     * Binary insertion into the sorted range start..end of newShelves. Example with names [A, C]
     * and B inserted: start 0, end 2, middle 1; B is less than C, so the range becomes 0..1; B is
     * greater than A, so B goes in at 1, giving [A, B, C].
     */
    private void insertShelfInOrder(int col, boolean ascend,
                                    Vector newShelves,
                                    Vector oldShelf,
                                    int start,
                                    int end) {

        int difference = end - start;

    // Is there more than one element to compare against?
    if (difference > 1) {

        // vectorCompare gets the middle row first and the row being inserted second, so compare >
        // 0 means the new row sorts after the middle row.
        int middle = (start + end) / 2;

        int compare = vectorCompare(col, ascend, ((Vector)(newShelves.elementAt(middle))), oldShelf);

        // The new book is greater than the middle book
        if (compare > 0) {
                insertShelfInOrder(col, ascend, newShelves, oldShelf, middle, end);
        }

        // The new book is less than the middle book
        else if (compare < 0) {
                insertShelfInOrder(col, ascend, newShelves, oldShelf, start, middle);
        }

        // The new book is the same as the middle book
        else {
            // A row equal to the middle one goes right after it.
            newShelves.insertElementAt(oldShelf, middle + 1);
        }                  

    }

    // Is there only one element to compare against?
    else if (difference == 1) {

        // The new book is less than the start book
        if (vectorCompare(col, ascend, (Vector)(newShelves.elementAt(start)), oldShelf) < 0){
            newShelves.insertElementAt(oldShelf, start);
        }

        // The new book is not less than the start book
        else {
            newShelves.insertElementAt(oldShelf, end);                
        }

    }

    // Is the insertion point at the start or the end?
    else {
        // An empty range, such as the very first row, inserts at start.
        newShelves.insertElementAt(oldShelf,start);
    }

    }    

    private void reverseOrder(Vector newShelves, Vector oldShelves) {
        int size = oldShelves.size();
        for (int i=0; i < size; i++) {
            newShelves.insertElementAt(oldShelves.elementAt(i), 0);
        }
    } 

    /**
     * Returns how shelf, the row being placed, compares with newShelf, the row already placed,
     * negated when descending.
     */
    private int vectorCompare(int col, boolean ascend, Vector newShelf, Vector shelf) {
        int returnValue=0;
        // Date column compare
     
        if ((col==2)){
			 try{
				 // Dates are parsed as US short dates such as "3/14/99", so they compare
				 // chronologically rather than as text.
				 returnValue = DateFormat.getDateInstance(DateFormat.SHORT,Locale.US).parse((String)shelf.elementAt(col)).compareTo(DateFormat.getDateInstance(DateFormat.SHORT,Locale.US).parse((String)newShelf.elementAt(col)));
	         }catch(ParseException p){
				        // On a parse failure returnValue stays 0, so the two rows count as equal.
				        if (validDateFormat)
				            JOptionPane.showMessageDialog(null,"Date format not recognized.","Shelf Reader",JOptionPane.ERROR_MESSAGE);
						validDateFormat=false;
			 }
	}else{
        	// All columns other than Date compare as text, ignoring case.
        	returnValue= ((String)shelf.elementAt(col)).compareToIgnoreCase((String)newShelf.elementAt(col));
		}
        if (ascend) {
            return returnValue;
        } else {
            return -returnValue;
        }
    } 

     /** Filters Section **/

    private static boolean regExMatch (String itext, String ipattern, boolean matchCase) {

        // Wildcard matcher, not a regular expression: '?' matches one character, '*' any run of
        // characters, and a leading '!' inverts the result. The pattern must be non-empty because
        // charAt(0) is read. Example "*C" against "AXBC": state stays on '*' through A, X and B,
        // then C matches the next pattern character and state becomes 2, which equals plen, so the
        // whole text matches.
        int i = 0, state = 0, lastWC = -1;

        char singWC = '?', multWC = '*';

        boolean matched = true, invert = false;

        String pattern, text;

        if (!matchCase) {
            pattern = new String(ipattern.toUpperCase());
            text = new String(itext.toUpperCase());
        } else {
            pattern = new String (ipattern);
            text = new String (itext);
        }

        if (pattern.charAt(0) == '!') {
            invert = true;
            pattern = new String(pattern.substring(1));
        }

        int tlen = text.length(), plen = pattern.length(), matchstate;

        // A trailing '*' is never stepped past, so success means the state rests on it: "AB*"
        // against "ABC" ends at state 2, which equals matchstate.
        if (pattern.endsWith("*")) matchstate = plen - 1;
        else matchstate = plen;

        while (i < tlen) {
               if (state >= plen) {
               if (lastWC >= 0) state = lastWC;
               else matched = false;
           }
           // Each following else binds to the nearest if, so the whole chain runs only while
           // matched is true. On a mismatch after a '*', the state falls back to that star and
           // retries.
           if (matched)
               if (pattern.charAt(state) == multWC) {
                   lastWC = state;
                   if (state < plen - 1 && text.charAt(i) == pattern.charAt(state + 1)) state += 2;
               }
               else if (text.charAt(i) == pattern.charAt(state) || pattern.charAt(state) == singWC) state++;
           else if (lastWC >= 0) {
                state = lastWC;
                if (state < plen - 1 && text.charAt(i) == pattern.charAt(state + 1)) state += 2;
            }
            else matched = false;
           i++;
        }

        // With '!', any result that is not a full match counts as a match.
        if (invert) return (!matched || (state != matchstate || i != tlen));
        else return (matched && (state == matchstate && i == tlen));
    }

      public void filter (int col, String pattern) {

        // Reset because the filtered order is not known to be sorted, so the next sort must not
        // just reverse it.
        firstSort = true;

        if (pattern.trim().equals("*") || pattern.trim().equals("")) {
            // Shallow clone: the same row Vectors as allshelves, in their stored order.
            shelves = (Vector)allshelves.clone();
        } else {
            // shelves is never the same Vector object as allshelves, so clearing it leaves every
            // row available to later filters.
            shelves.removeAllElements();
            for (int i=0; i<allshelves.size(); i++) {
                if (regExMatch(((Vector)allshelves.elementAt(i)).elementAt(col).toString().trim(),pattern.trim(),false)) {
                    shelves.addElement(allshelves.elementAt(i));
                }
            }
        }
        ((AbstractTableModel)tableModel).fireTableDataChanged();
    }

    /**
     * All the Vectors are read in parallel by index and must be at least names.size() long. Rows
     * are built exactly as in the constructor.
     */
    public void update (Vector fileNames, Vector names, Vector dates, Vector descriptions, Vector docnumbers, Vector returnedNames, Vector indexes) {

        shelves.clear();
        allshelves.clear();

        int j=0;
        Vector blankRow = new Vector(12);
        for (int fc=0;fc<12;fc++)
            blankRow.addElement("");

        for (int i=0;i<names.size();i++) {
            shelf = (Vector)blankRow.clone();
            shelf.setElementAt(fileNames.elementAt(i),5);
            shelf.setElementAt(names.elementAt(i),1);
            shelf.setElementAt(dates.elementAt(i),2);
            shelf.setElementAt(descriptions.elementAt(i),3);
            shelf.setElementAt(docnumbers.elementAt(i),4);
            shelf.setElementAt("",7);
            shelf.setElementAt("",8);
            shelf.setElementAt("",7);
            shelf.setElementAt("",9);

            // get mime type
                String fileName = (String) fileNames.elementAt(i) ;
                // Takes the text after the last '.', or the whole name when there is none:
                // "guide.PDF" gives "PDF" and so APPLICATION/PDF.
                String fileExtension = fileName.substring(fileName.lastIndexOf('.') + 1) ;
                String mimeType = "" ;
                if (fileExtension.equalsIgnoreCase("BOO")) {
                    mimeType = "APPLICATION/X-BOO";
                } else if (fileExtension.equalsIgnoreCase("PDF")) {
                    mimeType = "APPLICATION/PDF";
                }

                // Slot 10 gets the entry of indexes at the name's position in returnedNames, or
                // "0" when the name is absent; the renderer treats "1" as indexed.
                shelf.setElementAt(mimeType,11);

            // set index option
            if ((j=returnedNames.indexOf(names.elementAt(i)))!=-1)
                shelf.setElementAt(indexes.elementAt(j),10);
            else
                shelf.setElementAt("0",10);


            // The same row object goes into both lists, so edits to it show in both.
            shelves.addElement(shelf);
            allshelves.addElement(shelf);
        }
        ((AbstractTableModel)tableModel).fireTableDataChanged();
        // Keeps the selection inside the new row count: a selection past the end moves to the last
        // row, or is cleared when there are no rows. No selection (-1) is left as is.
        int si = this.getSelectedRow();
        if (si >= shelves.size()) {
            if (shelves.size()<1)
                this.clearSelection();
            else
                setRowSelectionInterval(shelves.size()-1,shelves.size()-1);
        }
    }

      /**
       * Rows go into shelves only; allshelves does not get them, so the next filter() call, which
       * rebuilds from allshelves, leaves them out.
       */
      public void pasteBooks(Vector booksToPaste) {
        for (int i=0; i<booksToPaste.size(); i++)
            shelves.addElement(booksToPaste.elementAt(i));

        ((AbstractTableModel)tableModel).fireTableDataChanged();
    }

    /** Cut Section **/

    public Vector cutSelectedBooks() {
        int[] sel = getSelectedRows();
        Vector bookVec = new Vector();
        // Walks from the highest selected index down, so removing a row never shifts a row still
        // to be removed. Selecting rows 1 and 3 removes 3 and then 1 and returns them in that
        // order.
        for (int i=sel.length-1; i>=0; i--) {
            bookVec.addElement(shelves.elementAt(sel[i]));
            shelves.removeElementAt(sel[i]);
        }
        ((AbstractTableModel)tableModel).fireTableDataChanged();
        return bookVec;
    }

    /** Copy Section **/

    public Vector copySelectedBooks() {
        int[] sel = getSelectedRows();
        Vector bookVec = new Vector();
        // Returns the same row objects, not copies, in selection order.
        for (int i=0; i<sel.length; i++)
            if (i<shelves.size())
            bookVec.addElement(shelves.elementAt(sel[i]));
        return bookVec;
    }

    public hlcbookTable(Vector fileNames, Vector names, Vector dates, Vector descriptions, Vector docnumbers, Vector returnedNames, Vector indexes,
                        int tsize, String rDir, Vector bookHeaderOrder, String bookColWidth) {
        runDir = new String (rDir);
        int j=0;
        colWidth = bookColWidth;
        int start=0, end=0;
        // Example "77%110%200%80%": "77" up to the first '%', then start moves past it, then
        // "110", "200", "80". The fourth value also needs a '%' after it, otherwise indexOf gives
        // -1 and substring throws. This parsing must come before column creation, because
        // colModel.addColumn reads these widths.
        nameWidth = new Integer(colWidth.substring(start , end = colWidth.indexOf("%",start) )).intValue();
        end++; start = end;
        dateWidth = new Integer(colWidth.substring(start , end = colWidth.indexOf("%",start) )).intValue();
        end++; start = end;
        desWidth = new Integer(colWidth.substring(start , end = colWidth.indexOf("%",start) )).intValue();
        end++; start = end;
        docWidth = new Integer(colWidth.substring(start , end = colWidth.indexOf("%",start) )).intValue();


        // Create the columns and rows for JTable View
        Vector blankRow = new Vector(12);
        for (int fc=0;fc<12;fc++)
            blankRow.addElement("");

        // Header position 0 is the empty-titled icon column; positions 1 to 4 match row slots 1 to
        // 4.
        headers.addElement("");
        headers.addElement("Name");
        headers.addElement("Date");
        headers.addElement("Title");
        headers.addElement("Document");

        for (int i=0;i<names.size();i++) {
            shelf = (Vector)blankRow.clone();
            shelf.setElementAt(fileNames.elementAt(i),5);
            shelf.setElementAt(names.elementAt(i),1);
            shelf.setElementAt(dates.elementAt(i),2);
            shelf.setElementAt(descriptions.elementAt(i),3);
            shelf.setElementAt(docnumbers.elementAt(i),4);
            shelf.setElementAt("",7);
            shelf.setElementAt("",8);
            shelf.setElementAt("",7);
            shelf.setElementAt("",9);

            // get mime type
                String fileName = (String) fileNames.elementAt(i) ;
                String fileExtension = fileName.substring(fileName.lastIndexOf('.') + 1) ;
                String mimeType = "" ;
                if (fileExtension.equalsIgnoreCase("BOO")) {
                    mimeType = "APPLICATION/X-BOO";
                } else if (fileExtension.equalsIgnoreCase("PDF")) {
                    mimeType = "APPLICATION/PDF";
                }

                shelf.setElementAt(mimeType,11);

            // set index option
            if ((j=returnedNames.indexOf(names.elementAt(i)))!=-1) // true if names.element(i) exist in returnedNames vector
                shelf.setElementAt(indexes.elementAt(j),10);
            else
                shelf.setElementAt("0",10);

            shelves.addElement(shelf);
            allshelves.addElement(shelf);
        }

        // Set before the column model is installed and columns are created, because addColumn
        // gives each column this renderer.
        renderer = new bIconRenderer(runDir);
        setModel(tableModel);
        setColumnModel(colModel);
        setShowHorizontalLines(false);
        setFont(new Font(fontFamily,Font.PLAIN,new Integer(fontSize).intValue()));
        setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
        // Runs colModel.addColumn once per model column in model order, so the icon column is the
        // first one added.
        createDefaultColumnsFromModel();
        header = getTableHeader();
        header.addMouseListener(new HeaderListener(header,hRenderer));

        // change table column order
        int firstModelIndex=getColumn(bookHeaderOrder.elementAt(0)).getModelIndex();
        int secondModelIndex=getColumn(bookHeaderOrder.elementAt(1)).getModelIndex();
        int thirdModelIndex=getColumn(bookHeaderOrder.elementAt(2)).getModelIndex();
        int fourthModelIndex=getColumn(bookHeaderOrder.elementAt(3)).getModelIndex();
        int firstViewIndex = this.convertColumnIndexToView(firstModelIndex);
        if (firstViewIndex!= 1) {
            this.moveColumn(firstViewIndex,1);
        }

        int secondViewIndex = this.convertColumnIndexToView(secondModelIndex);
        if (secondViewIndex!= 2) {
            this.moveColumn(secondViewIndex,2);
        }

        int thirdViewIndex = this.convertColumnIndexToView(thirdModelIndex);
        if (thirdViewIndex!= 3) {
            this.moveColumn(thirdViewIndex,3);
        }

        int fourthViewIndex = this.convertColumnIndexToView(fourthModelIndex);
        if (fourthViewIndex != 4) {
            this.moveColumn(fourthViewIndex,4);
        }

    }

    public int getNumRows() {
        return getRowCount();
    }

    /**
     * Field initializers run before the constructor body whatever their position in the text, so
     * this exists when setColumnModel is called.
     */
    TableColumnModel colModel = new DefaultTableColumnModel() {
        int tn=0;
        // Each named column gets a fixed minimum and a preferred width parsed from colWidth; tn
        // counts columns added so far, so tn == 0 singles out the icon column, which is fixed at
        // 20 pixels.
        public void addColumn(TableColumn tc) {
            // set table column width
            if (tc.getHeaderValue().toString().compareTo("Document")==0)
            {
                tc.setMinWidth(80);
                tc.setPreferredWidth(docWidth);
            }

            // the first column only holds the icon
            if (tn==0) {
                tc.setMaxWidth(20);
                tc.setMinWidth(20);
                tc.setPreferredWidth(20);
            }

            if (tc.getHeaderValue().toString().compareTo("Name")==0)
            {
                tc.setMinWidth(77);
                tc.setPreferredWidth(nameWidth);
            }

            if (tc.getHeaderValue().toString().compareTo("Date")==0)
            {
                tc.setMinWidth(110);
                tc.setPreferredWidth(dateWidth);
            }

            if (tc.getHeaderValue().toString().compareTo("Title")==0)
            {
                tc.setMinWidth(200);
                tc.setPreferredWidth(desWidth);
            }
            // end of set table column width

            tc.setCellRenderer(renderer);
            tc.setHeaderRenderer(hRenderer);            
            super.addColumn(tc);
            tn++;
        }
    };

    private class bIconRenderer extends DefaultTableCellRenderer {
        String runDir;

        public bIconRenderer(String rDir) {
            runDir = new String(rDir);
        }
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            JLabel cellComponent = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // column is a view index; reordering in the constructor always keeps the icon column
            // at view position 0. row indexes shelves directly, because sorting reorders shelves
            // itself.
            if (column == 0) {
                cellComponent.setText("");
                String currentFileName = (String)((Vector)shelves.elementAt(row)).elementAt(5);
                if (currentFileName.toUpperCase().endsWith(".PDF")) {
                        // The image path is runDir plus a file name, so runDir must end with a
                        // separator.
                        cellComponent.setIcon(new ImageIcon(runDir+"plugpdf.gif"));
                } else {
                    if (currentFileName.toString().toUpperCase().endsWith(".BOO")) {
                        // Only .boo files whose slot 10 holds "1" get the indexed-book icon; every
                        // other non-PDF file gets the plain book icon.
                        if (((String)((Vector)shelves.elementAt(row)).elementAt(10)).equals("1")) {
                            cellComponent.setIcon(new ImageIcon(runDir+"indexedBook.gif"));
                        } else {
                            cellComponent.setIcon(new ImageIcon(runDir+"abook.gif"));
                        }
                    } else {
                        cellComponent.setIcon(new ImageIcon(runDir+"abook.gif"));
                    }
                }
            } else cellComponent.setIcon(null);
            return cellComponent;
        }
    }

    /**
     * Any index other than 1, 2 or 3, including 0, gives "Document".
     */
    public String getModelColumnName(int c) {
        if (c == 1) return "Name";
        else if (c == 2) return "Date";
        else if (c == 3) return "Title";
        else return "Document";
    }
}
