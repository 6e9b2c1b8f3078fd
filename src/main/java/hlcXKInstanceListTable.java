/*
 * Shows a Swing table of document files found in a set of directories, one row per .BOO book or
 * .PDF file, with fourteen columns of metadata. A refresh runs through updateInstanceDetails:
 * getInstanceDetails scans each directory and fills thirteen parallel field lists, then index i
 * across those lists is copied into one row vector in shelves, and the model is told its data
 * changed. The anonymous table model reads and writes those row vectors directly, the column model
 * sets widths and the shared IconRenderer, and the getDocument* methods read the selected rows
 * back out. A popup-trigger click offers a Properties item that opens a dialog for the row under
 * the pointer and writes its edited values back into that row.
 */
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A JTable that is also the listener for its own mouse events and for the action of each popup
 * menu item it creates.
 */
public class hlcXKInstanceListTable 
	extends JTable
	implements ActionListener, MouseListener
{

	/**
	 * Static, so every instance shares one renderer, and each buildView call replaces it with a
	 * new one.
	 */
	static IconRenderer				theRenderer;

	/**
	 * Rows shown by the model; each element is a 14-element Vector in column-constant order, and
	 * getRowCount is its size.
	 */
	protected Vector				shelves;
	/**
	 * Holds the very same row objects as shelves, so an edit made through setValueAt is seen
	 * through both lists.
	 */
	protected Vector				allshelves;
	/**
	 * Reassigned to a fresh Vector for each row built in updateInstanceDetails; after the loop it
	 * is the last row.
	 */
	protected Vector				theShelf;
	/**
	 * Column titles read by getColumnName; they must be filled before setModel, because the table
	 * asks for names as soon as columns are made.
	 */
	protected Vector				theHeaders;
	protected Font					theMenuFont;
	protected JMenuItem				theInstancePropertiesMenuItem;
	protected JPopupMenu			theContextMenu;

	/**
	 * Indexes into each row vector; they must match the order in which updateInstanceDetails adds
	 * row elements and buildViewHeaders adds titles.
	 */
	protected final int				DOCUMENT_ICON_COLUMN = 0;
	protected final int				DOCUMENT_ID_COLUMN = 1;
	protected final int				DOCUMENT_FILE_NAME_COLUMN = 2;
	protected final int				DOCUMENT_FILE_TYPE_COLUMN = 3;
	protected final int				DOCUMENT_NAME_COLUMN = 4;
	protected final int				DOCUMENT_TITLE_COLUMN = 5;
	protected final int				DOCUMENT_UPDATE_TIMESTAMP_COLUMN = 6;
	protected final int				DOCUMENT_UPDATE_COMMENT_COLUMN = 7;
	protected final int				DOCUMENT_SUBJECT_COLUMN = 8;
	protected final int				DOCUMENT_AUTHOR_COLUMN = 9;
	protected final int				DOCUMENT_KEYWORDS_COLUMN = 10;
	protected final int				DOCUMENT_EXPIRATION_TIMESTAMP_COLUMN = 11;
	protected final int				DOCUMENT_URI_COLUMN = 12;
	protected final int				DOCUMENT_INSTANCE_MIME_TYPES_COLUMN = 13;

	/**
	 * Parallel lists filled by getInstanceDetails: entry i of every list describes the same file.
	 * They are null until the first scan, when depopulate creates them.
	 */
	protected Vector				theDocumentIDs;
	protected Vector				theDocumentInstanceFileNames;
	protected Vector				theDocumentInstanceFileTypes;
	protected Vector				theDocumentInstanceNames;
	protected Vector				theDocumentInstanceTitles;
	protected Vector				theDocumentInstanceUpdateTimestamps;
	protected Vector				theDocumentInstanceUpdateComments;
	protected Vector				theDocumentInstanceSubjects;
	protected Vector				theDocumentInstanceAuthors;
	protected Vector				theDocumentInstanceKeywords;
	protected Vector				theDocumentInstanceExpirationTimestamps;
	protected Vector				theDocumentInstanceURIs;
	protected Vector				theDocumentInstanceMimeTypes;

	/**
	 * Used to open books, passed to the properties dialog, and used as the prefix of the icon
	 * image paths.
	 */
	protected String				theRunDirectory;
	protected String				theUserDataDirectory;

	protected TableModel tableModel = new AbstractTableModel()
	{
		public int getColumnCount()
		{
			// Must equal both the length of each row vector and the number of headers, or
			// getValueAt or getColumnName would run past the end.
			return 14;
		}

		public int getRowCount()
		{
			return shelves.size();
		}

		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			// The icon, file name and file type columns are read-only; every other cell can be
			// edited in place, and the edit lands in the row vector.
			boolean result =
				columnIndex != DOCUMENT_ICON_COLUMN &&
				columnIndex != DOCUMENT_FILE_NAME_COLUMN &&
				columnIndex != DOCUMENT_FILE_TYPE_COLUMN;
			return result;
		}

		public Object getValueAt( int row, int col )
		{
			// Row first, then the column's model index into that row's vector.
			return ( (Vector ) shelves.elementAt( row ) ).elementAt( col );
		}

		public String getColumnName( int c )
		{
			return theHeaders.elementAt( c ).toString();
		}

		// Writes straight into the shared row vector and fires no change event itself, which is
		// why launchPropertiesDialog fires fireTableRowsUpdated after its writes.
		public void setValueAt( Object valueIn, int rowIn, int columnIn )
		{
			( (Vector) shelves.elementAt( rowIn ) ).setElementAt( valueIn, columnIn );
		}
	};

	/**
	 * Sets widths by the order in which columns are added, not by their identifiers.
	 */
	protected TableColumnModel colModel = new DefaultTableColumnModel()
	{
		// Counts addColumn calls; since createDefaultColumnsFromModel adds columns in model order
		// 0 to 13, tn equals the model column index on the first build.
		int tn = 0;

		public void addColumn( TableColumn tc )
 		{
			// Equal min, max and preferred widths pin the icon column at 20 pixels so resizing
			// never widens it.
			if ( tn == 0 )
			{
				tc.setMaxWidth( 20 );
				tc.setMinWidth( 20 );
				tc.setPreferredWidth( 20 );
			}
			if ( tn == 2 )
			{
				tc.setPreferredWidth( 100 );
			}
			if ( tn == 3 )
			{
				tc.setPreferredWidth( 90 );
			}
			if ( tn == 4 )
			{
				tc.setPreferredWidth( 90 );
			}
			if ( tn == 5 )
			{
				tc.setPreferredWidth( 328 );
			}
			if ( tn == 1 )
			{
				tc.setPreferredWidth( 90 );
			}
			// Columns 6 through 13 all start at 20 pixels with a 20-pixel minimum but no maximum,
			// so they open narrow and the user can widen them.
			if ( tn == 8 )
			{
				tc.setMinWidth( 20 );
				tc.setPreferredWidth( 20 );
			}
			if ( tn == 9 )
			{
				tc.setMinWidth( 20 );
				tc.setPreferredWidth( 20 );
			}
			if ( tn == 10 )
			{
				tc.setMinWidth( 20 );
				tc.setPreferredWidth( 20 );
			}
			if ( tn == 6 )
			{
				tc.setMinWidth( 20 );
				tc.setPreferredWidth( 20 );
			}
			if ( tn == 7 )
			{
				tc.setMinWidth( 20 );
				tc.setPreferredWidth( 20 );
			}
			if ( tn == 11 )
			{
				tc.setMinWidth( 20 );
				tc.setPreferredWidth( 20 );
			}
			if ( tn == 12 )
			{
				tc.setMinWidth( 20 );
				tc.setPreferredWidth( 20 );
			}
			if ( tn == 13 )
			{
				tc.setMinWidth( 20 );
				tc.setPreferredWidth( 20 );
			}
			// Every column uses the one shared renderer, so theRenderer must exist before any
			// column is added; buildView creates it first.
			tc.setCellRenderer( theRenderer );
			super.addColumn( tc );
			tn++;
		}
	};

	/**
	 * Returns the mime type of each selected row, in row order. A null cell becomes "". The loop
	 * bound comes from the field list's size, while values are read through the table model's
	 * getValueAt, so a column the user moved still gives its own field.
	 */
	public Vector getDocumentInstanceMimeTypes()
	{
		Vector result = new Vector();
		int size = theDocumentInstanceMimeTypes.size();
		for ( int c = 0; c < size; c++ )
		{
			if ( isRowSelected( c ) )
			{
				String temp = ( String ) tableModel.getValueAt( c, DOCUMENT_INSTANCE_MIME_TYPES_COLUMN );
				result.addElement( temp == null ? "" : temp );
			}
		}
		return result;
	}

	/**
	 * Works like getDocumentInstanceMimeTypes on the file name column; each value is a full path,
	 * the directory path plus separator plus the listed name.
	 */
	public Vector getDocumentInstanceFileNames()
	{
		Vector result = new Vector();
		int size = theDocumentInstanceFileNames.size();
		for ( int c = 0; c < size; c++ )
		{
			if ( isRowSelected( c ) )
			{
				String temp = ( String ) tableModel.getValueAt( c, DOCUMENT_FILE_NAME_COLUMN );
				result.addElement( temp == null ? "" : temp );
			}
		}
		return result;
	}

	/**
	 * Values are "PDF File" or "Softcopy Reader Book" from the scan, unless the properties dialog
	 * wrote another type into the row.
	 */
	public Vector getDocumentInstanceFileTypes()
	{
		Vector result = new Vector();
		int size = theDocumentInstanceFileTypes.size();
		for ( int c = 0; c < size; c++ )
		{
			if ( isRowSelected( c ) )
			{
				String temp = ( String ) tableModel.getValueAt( c, DOCUMENT_FILE_TYPE_COLUMN );
				result.addElement( temp == null ? "" : temp );
			}
		}
		return result;
	}

	/**
	 * Values are upper-cased base names without their four-character extension, unless edited.
	 */
	public Vector getDocumentInstanceNames()
	{
		Vector result = new Vector();
		int size = theDocumentInstanceNames.size();
		for ( int c = 0; c < size; c++ )
		{
			if ( isRowSelected( c ) )
			{
				String temp = ( String ) tableModel.getValueAt( c, DOCUMENT_NAME_COLUMN );
				result.addElement( temp == null ? "" : temp );
			}
		}
		return result;
	}

	/**
	 * Overrides JTable's count by testing each index below the title list's size; the null check
	 * makes it return 0 before any scan has created the field lists.
	 */
	public int getSelectedRowCount()
	{
		int result = 0;
		if ( theDocumentInstanceTitles != null )
		{
			int size = theDocumentInstanceTitles.size();
			for ( int c = 0; c < size; c++ )
			{
				if ( isRowSelected( c ) )
				{
					result++;
				}
			}
		}
		return result;
	}

	/**
	 * Titles come from the book's title, its short title as fallback, or an empty string for a PDF
	 * with no matching book.
	 */
	public Vector getDocumentInstanceTitles()
	{
		Vector result = new Vector();
		int size = theDocumentInstanceTitles.size();
		for ( int c = 0; c < size; c++ )
		{
			if ( isRowSelected( c ) )
			{
				String temp = ( String ) tableModel.getValueAt( c, DOCUMENT_TITLE_COLUMN );
				result.addElement( temp == null ? "" : temp );
			}
		}
		return result;
	}

	/**
	 * The scan always stores "" here, so a non-empty value can only come from a cell edit or the
	 * properties dialog.
	 */
	public Vector getDocumentInstanceExpirationTimestamps()
	{
		Vector result = new Vector();
		int size = theDocumentInstanceExpirationTimestamps.size();
		for ( int c = 0; c < size; c++ )
		{
			if ( isRowSelected( c ) )
			{
				String temp = ( String ) tableModel.getValueAt( c, DOCUMENT_EXPIRATION_TIMESTAMP_COLUMN );
				result.addElement( temp == null ? "" : temp );
			}
		}
		return result;
	}

	/**
	 * For books and PDFs with a matching book this is the book's build date; for PDFs without one
	 * it is the file's modification time in the scan's format.
	 */
	public Vector getDocumentInstanceUpdateTimestamps()
	{
		Vector result = new Vector();
		int size = theDocumentInstanceUpdateTimestamps.size();
		for ( int c = 0; c < size; c++ )
		{
			if ( isRowSelected( c ) )
			{
				String temp = ( String ) tableModel.getValueAt( c, DOCUMENT_UPDATE_TIMESTAMP_COLUMN );
				result.addElement( temp == null ? "" : temp );
			}
		}
		return result;
	}

	/**
	 * Like the expiration column, the scan stores "" and only edits fill it.
	 */
	public Vector getDocumentInstanceUpdateComments()
	{
		Vector result = new Vector();
		int size = theDocumentInstanceUpdateComments.size();
		for ( int c = 0; c < size; c++ )
		{
			if ( isRowSelected( c ) )
			{
				String temp = ( String ) tableModel.getValueAt( c, DOCUMENT_UPDATE_COMMENT_COLUMN );
				result.addElement( temp == null ? "" : temp );
			}
		}
		return result;
	}

	/**
	 * The scan stores "" for every file, so values come only from edits.
	 */
	public Vector getDocumentInstanceKeywords()
	{
		Vector result = new Vector();
		int size = theDocumentInstanceKeywords.size();
		for ( int c = 0; c < size; c++ )
		{
			if ( isRowSelected( c ) )
			{
				String temp = ( String ) tableModel.getValueAt( c, DOCUMENT_KEYWORDS_COLUMN );
				result.addElement( temp == null ? "" : temp );
			}
		}
		return result;
	}

	/**
	 * Author comes from the book, or from the matching book for a PDF, else "".
	 */
	public Vector getDocumentInstanceAuthors()
	{
		Vector result = new Vector();
		int size = theDocumentInstanceAuthors.size();
		for ( int c = 0; c < size; c++ )
		{
			if ( isRowSelected( c ) )
			{
				String temp = ( String ) tableModel.getValueAt( c, DOCUMENT_AUTHOR_COLUMN );
				result.addElement( temp == null ? "" : temp );
			}
		}
		return result;
	}

	/**
	 * Subjects are "" after a scan and change only through edits.
	 */
	public Vector getDocumentInstanceSubjects()
	{
		Vector result = new Vector();
		int size = theDocumentInstanceSubjects.size();
		for ( int c = 0; c < size; c++ )
		{
			if ( isRowSelected( c ) )
			{
				String temp = ( String ) tableModel.getValueAt( c, DOCUMENT_SUBJECT_COLUMN );
				result.addElement( temp == null ? "" : temp );
			}
		}
		return result;
	}

	/**
	 * URIs are "" after a scan and change only through edits.
	 */
	public Vector getDocumentInstanceURIs()
	{
		Vector result = new Vector();
		int size = theDocumentInstanceURIs.size();
		for ( int c = 0; c < size; c++ )
		{
			if ( isRowSelected( c ) )
			{
				String temp = ( String ) tableModel.getValueAt( c, DOCUMENT_URI_COLUMN );
				result.addElement( temp == null ? "" : temp );
			}
		}
		return result;
	}

	/**
	 * IDs come from the book; for a PDF whose matching book's ID fails validation, or with no
	 * matching book, the ID is "".
	 */
	public Vector getDocumentIDs()
	{
		Vector result = new Vector();
		int size = theDocumentIDs.size();
		for ( int c = 0; c < size; c++ )
		{
			if ( isRowSelected( c ) )
			{
				String temp = ( String ) tableModel.getValueAt( c, DOCUMENT_ID_COLUMN );
				result.addElement( temp == null ? "" : temp );
			}
		}
		return result;
	}

	/**
	 * Replaces the whole selection with the single row indx; JTable throws
	 * IllegalArgumentException if indx is outside the rows.
	 */
	public void setSelectionIndex( int indx )
	{
		setRowSelectionInterval( indx, indx );
	}

	/**
	 * Returns the toString of element field of the first selected row's vector, where field is a
	 * model column index; with no selection or no rows it returns "".
	 */
	public String getSelection( int field )
	{
		int sel = getSelectedRow();
		if ( sel >= 0 && shelves.size() > 0 )
			return ( ( Vector ) shelves.elementAt( sel ) ).elementAt( field ).toString();
		else
			return "";
	}

	/**
	 * Builds the view with no rows; rows appear only once updateInstanceDetails, populateView or
	 * buildView with paths is called.
	 */
	public hlcXKInstanceListTable( String runDirectoryIn, String userDataDirectoryIn, Vector pathsIn, Vector extensionTypesIn )
	{

		// These must exist before buildView, since the model's getRowCount and getColumnName read
		// them as soon as the model is installed.
		shelves = new Vector();
		allshelves = new Vector();
		theShelf = new Vector();
		theHeaders = new Vector();
		theRunDirectory = runDirectoryIn;
		theUserDataDirectory = userDataDirectoryIn;
		buildView();
	}

	public void updateInstanceDetails( Vector instanceDirectoriesIn )
	{
		// Drops the old selection before the rows it refers to are removed and replaced.
		clearSelection();
		shelves.removeAllElements();
		allshelves.removeAllElements();
		getInstanceDetails( instanceDirectoriesIn );
		// The old rows are gone and the new ones are in, so the whole table is told.
		int i = 0;
		for ( i = 0; i < theDocumentInstanceFileNames.size(); i++ )
		{
			// A new Vector per row is needed; reusing one would make every row the same object and
			// show the last file in every row.
			theShelf = new Vector();
			// Placeholder for the icon column; IconRenderer draws the icon and clears this text.
			theShelf.addElement( "" );
			theShelf.addElement( theDocumentIDs.elementAt( i ) );
			theShelf.addElement( theDocumentInstanceFileNames.elementAt( i ) );
			theShelf.addElement( theDocumentInstanceFileTypes.elementAt( i ) );
			theShelf.addElement( theDocumentInstanceNames.elementAt( i ) );
			theShelf.addElement( theDocumentInstanceTitles.elementAt( i ) );
			theShelf.addElement( theDocumentInstanceUpdateTimestamps.elementAt( i ) );
			theShelf.addElement( theDocumentInstanceUpdateComments.elementAt( i ) );
			theShelf.addElement( theDocumentInstanceSubjects.elementAt( i ) );
			theShelf.addElement( theDocumentInstanceAuthors.elementAt( i ) );
			theShelf.addElement( theDocumentInstanceKeywords.elementAt( i ) );
			theShelf.addElement( theDocumentInstanceExpirationTimestamps.elementAt( i ) );
			theShelf.addElement( theDocumentInstanceURIs.elementAt( i ) );
			theShelf.addElement( theDocumentInstanceMimeTypes.elementAt( i ) );
			shelves.addElement( theShelf );
			allshelves.addElement( theShelf );
		}
		( (AbstractTableModel) tableModel ).fireTableDataChanged();
	}

	protected void depopulate()
	{
		theDocumentIDs = new Vector();
		theDocumentInstanceFileNames = new Vector();
		theDocumentInstanceFileTypes = new Vector();
		theDocumentInstanceNames = new Vector();
		theDocumentInstanceTitles = new Vector();
		theDocumentInstanceUpdateTimestamps = new Vector();
		theDocumentInstanceUpdateComments = new Vector();
		theDocumentInstanceSubjects = new Vector();
		theDocumentInstanceAuthors = new Vector();
		theDocumentInstanceKeywords = new Vector();
		theDocumentInstanceExpirationTimestamps = new Vector();
		theDocumentInstanceURIs = new Vector();
		theDocumentInstanceMimeTypes = new Vector();
	}

	/**
	 * Rebuilds all field lists from scratch, then walks each directory and adds one entry to every
	 * list for each .BOO file that opens and for every .PDF file.
	 */
	protected void getInstanceDetails( Vector instanceDirectoriesIn )
	{
		depopulate();
		int size = instanceDirectoriesIn.size();
		// Shows a wait cursor for the length of the scan, which opens every book it finds.
		setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
		// Two-digit year and 24-hour time, e.g. "MM/dd/yy HH:mm:ss".
		DateFormat bksTimestampFormatter = new SimpleDateFormat( "MM/dd/yy HH:mm:ss" );
		for ( int k = 0; k < size; k++ )
		{
			// Each entry is turned into a path with toString, so entries may be Strings or Files.
			File directory = new File( instanceDirectoriesIn.elementAt( k ).toString() );
			// Directories that do not exist add nothing and raise nothing.
			if ( directory.exists() )
			{
				String[] allFiles = directory.list();
				String theShelfPath = directory.getPath() + File.separator;
				String fileName = new String();
				// list() gives null for a path that is a file or cannot be read
				int length = allFiles == null ? 0 : allFiles.length;
				for ( int i = 0; i < length; i++ )
				{
					fileName = theShelfPath + allFiles[ i ];
					File currentFile = new File( fileName );
					// Both suffix tests ignore case: this one tests the full path, the PDF test
					// tests the bare listed name.
					if ( fileName.toUpperCase().endsWith( ".BOO" ) )
					{
						// Takes the text after the last separator and drops the last four
						// characters, so "/data/shelf/abc.boo" gives "abc", stored below as "ABC".
						String baseFileName = fileName.substring( fileName.lastIndexOf( File.separatorChar ) + 1, fileName.length() - 4 );
						hlcjbook jb = new hlcjbook( fileName, theRunDirectory, theUserDataDirectory );
						// A status of 0 means the book opened; any other status adds no row for
						// this file.
						int status = jb.jbOpen();
						if ( status == 0 )
						{
							theDocumentIDs.addElement( jb.jbGetjDocnum() );
							theDocumentInstanceFileNames.addElement( fileName );
							theDocumentInstanceFileTypes.addElement( "Softcopy Reader Book" );
							theDocumentInstanceNames.addElement( baseFileName.toUpperCase() );
							// An empty title falls back to the book's short title.
							String title = jb.jbGetjTitle();
							if ( title.equals( "" ) )
							{
								title = jb.jbGetjStitle();
							}
							theDocumentInstanceTitles.addElement( title );
							theDocumentInstanceUpdateTimestamps.addElement( jb.jbGetjBuildDate() );
							theDocumentInstanceUpdateComments.addElement( "" );
							theDocumentInstanceSubjects.addElement( "" );
							theDocumentInstanceAuthors.addElement( jb.jbGetjAuthor() );
							theDocumentInstanceKeywords.addElement( "" );
							theDocumentInstanceExpirationTimestamps.addElement( "" );
							theDocumentInstanceURIs.addElement( "" );
							theDocumentInstanceMimeTypes.addElement( "APPLICATION/X-BOO" );
							// Closed only on the path where it was opened successfully.
							jb.jbClose();
						}
					}
					else if ( allFiles[ i ].toUpperCase().endsWith( ".PDF" ) )
					{
						String baseFileName = fileName.substring( fileName.lastIndexOf( File.separatorChar ) + 1, fileName.length() - 4 );
						String tempDocumentID = "";
						String tempDocumentTitle = "";
						String tempDocumentUpdateTimestamp = "";
						String tempDocumentAuthor = "";
						// Replaces the last four characters with ".BOO", so "/data/shelf/abc.pdf"
						// looks for "/data/shelf/abc.BOO" in the same directory.
						String matchingBookFileName = fileName.substring( 0, fileName.length() - 4 ) + ".BOO";
						File matchingBookFile = new File( matchingBookFileName );
						if ( matchingBookFile.exists() )
						{
							hlcjbook jb = new hlcjbook( matchingBookFileName, theRunDirectory, theUserDataDirectory );
							final int status = jb.jbOpen();
							if ( status == 0 )
							{
								tempDocumentID = jb.jbGetjDocnum();
								// Any nonzero result from validateDocumentID blanks the ID while
								// the other book fields are still used.
								if ( XKShelf.validateDocumentID( tempDocumentID, matchingBookFileName ) != 0 )
								{
									tempDocumentID = "";
								}
								// Unlike a .BOO row, a PDF row takes only the short title, with no
								// fallback.
								tempDocumentTitle = jb.jbGetjStitle();
								tempDocumentUpdateTimestamp = jb.jbGetjBuildDate();
								tempDocumentAuthor = jb.jbGetjAuthor();
								jb.jbClose();
							}
						}
						else
						{
							// Reached only when no matching book exists; if the book exists but
							// fails to open, the timestamp stays "".
							tempDocumentUpdateTimestamp = bksTimestampFormatter.format( new Date( currentFile.lastModified() ) );
						}
						// A PDF row is added whether or not a matching book was found or opened,
						// so every listed PDF appears.
						theDocumentIDs.addElement( tempDocumentID );
						theDocumentInstanceFileNames.addElement( fileName );
						theDocumentInstanceFileTypes.addElement( "PDF File" );
						theDocumentInstanceNames.addElement( baseFileName.toUpperCase() );
						theDocumentInstanceTitles.addElement( tempDocumentTitle );
						theDocumentInstanceUpdateTimestamps.addElement( tempDocumentUpdateTimestamp );
						theDocumentInstanceUpdateComments.addElement( "" );
						theDocumentInstanceSubjects.addElement( "" );
						theDocumentInstanceAuthors.addElement( tempDocumentAuthor );
						theDocumentInstanceKeywords.addElement( "" );
						theDocumentInstanceExpirationTimestamps.addElement( "" );
						theDocumentInstanceURIs.addElement( "" );
						theDocumentInstanceMimeTypes.addElement( "APPLICATION/PDF" );
					}
				}
			}
		}
		setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
	}

	/**
	 * Order matters: the renderer and headers exist before the model is set, and the explicit
	 * createDefaultColumnsFromModel after setColumnModel is what fills colModel, calling its
	 * addColumn once per model column.
	 */
	public void buildView()
	{
		theRenderer = new IconRenderer();
		buildViewHeaders();
		addContextListeners();
		setModel( tableModel );
		setColumnModel( colModel );
		setFont( new Font( "Dialog", Font.PLAIN, 11 ) );
		setShowHorizontalLines( false );
		setAutoResizeMode( JTable.AUTO_RESIZE_NEXT_COLUMN );
		createDefaultColumnsFromModel();
		resizeAndRepaint();
	}

	/**
	 * Same steps as buildView, except that rows are filled from pathsIn before the model is
	 * installed.
	 */
	public void buildView( Vector pathsIn )
	{
		theRenderer = new IconRenderer();
		buildViewHeaders();
		populateView( pathsIn );
		addContextListeners();
		setModel( tableModel );
		setColumnModel( colModel );
		setFont( new Font( "Dialog", Font.PLAIN, 11 ) );
		setShowHorizontalLines( false );
		setAutoResizeMode( JTable.AUTO_RESIZE_NEXT_COLUMN );
		createDefaultColumnsFromModel();
		resizeAndRepaint();
	}

	/**
	 * Titles in column-constant order; the asterisk marks the columns the properties dialog writes
	 * back after an edit, except File Name.
	 */
	public void buildViewHeaders()
	{
		theHeaders.addElement( "" );
		theHeaders.addElement( "ID*" );
		theHeaders.addElement( "File Name*" );
		theHeaders.addElement( "File Type" );
		theHeaders.addElement( "Name*" );
		theHeaders.addElement( "Title*" );
		theHeaders.addElement( "Update Timestamp*" );
		theHeaders.addElement( "Update Comment" );
		theHeaders.addElement( "Subject" );
		theHeaders.addElement( "Author" );
		theHeaders.addElement( "Keywords" );
		theHeaders.addElement( "Expiration Timestamp" );
		theHeaders.addElement( "URI" );
		theHeaders.addElement( "Mime Type" );
	}

	public void populateView( Vector pathsIn )
	{
		updateInstanceDetails( pathsIn );
	}

	/**
	 * Creates the menu font before any PropertiesMenuItem reads it, and makes this table receive
	 * its own mouse events.
	 */
	public void addContextListeners()
	{
		theMenuFont = new Font( "Lucida Sans", Font.PLAIN, 10 );
		addMouseListener( this );
	}

	/**
	 * Only PropertiesMenuItem sources act; the item carries the point that was clicked when the
	 * menu opened.
	 */
	public void actionPerformed( ActionEvent e )
	{
		if ( e.getSource() instanceof PropertiesMenuItem )
		{
			PropertiesMenuItem p = ( PropertiesMenuItem ) e.getSource();
			launchPropertiesDialog( p.getClickPoint() );
		}
	}

	public void mouseClicked( MouseEvent e )
	{}

	/**
	 * Both press and release are checked, because platforms differ on which event is the popup
	 * trigger.
	 */
	public void mousePressed( MouseEvent e )
	{
		if ( e.isPopupTrigger() )
		{
			popupDialog( e );
		}
	}

	public void mouseReleased( MouseEvent e )
	{
		if ( e.isPopupTrigger() )
		{
			popupDialog( e );
		}
	}

	public void mouseEntered( MouseEvent e )
	{}

	public void mouseExited( MouseEvent e )
	{}

	/**
	 * Builds a new menu and item for each popup, storing the click point in table coordinates so
	 * the action later knows which row was clicked.
	 */
	public void popupDialog( MouseEvent evt )
	{
		PropertiesMenuItem p = new PropertiesMenuItem( evt.getPoint() );
		p.addActionListener( this );
		JPopupMenu aContextMenu = new JPopupMenu();
		aContextMenu.add( p );
		aContextMenu.show( evt.getComponent(), evt.getX(), evt.getY() );
	}

	public void launchPropertiesDialog( Point clickPointIn )
	{
		// rowAtPoint gives -1 for a click below the last row, and then no dialog opens.
		int selectedRow = rowAtPoint( clickPointIn );
		if ( selectedRow >= 0 )
		{
			// Passes the row's current values to the dialog; the file name and mime type are not
			// passed.
			hlcDocumentInstanceProperties propertiesDialog =
				new hlcDocumentInstanceProperties(
					theRunDirectory,
					( String ) tableModel.getValueAt( selectedRow, DOCUMENT_ID_COLUMN ),
					( String ) tableModel.getValueAt( selectedRow, DOCUMENT_FILE_TYPE_COLUMN ),
					( String ) tableModel.getValueAt( selectedRow, DOCUMENT_NAME_COLUMN ),
					( String ) tableModel.getValueAt( selectedRow, DOCUMENT_TITLE_COLUMN ),
					( String ) tableModel.getValueAt( selectedRow, DOCUMENT_UPDATE_TIMESTAMP_COLUMN ),
					( String ) tableModel.getValueAt( selectedRow, DOCUMENT_UPDATE_COMMENT_COLUMN ),
					( String ) tableModel.getValueAt( selectedRow, DOCUMENT_SUBJECT_COLUMN ),
					( String ) tableModel.getValueAt( selectedRow, DOCUMENT_KEYWORDS_COLUMN ),
					( String ) tableModel.getValueAt( selectedRow, DOCUMENT_AUTHOR_COLUMN ),
					( String ) tableModel.getValueAt( selectedRow, DOCUMENT_EXPIRATION_TIMESTAMP_COLUMN ),
					( String ) tableModel.getValueAt( selectedRow, DOCUMENT_URI_COLUMN ) );
			// Read as soon as the constructor returns; when true, eleven columns are written back,
			// never the file name or mime type, followed by one row-update event, since setValueAt
			// fires none.
			if ( propertiesDialog.isChanged() )
			{
				tableModel.setValueAt( propertiesDialog.getDocumentID(),
					selectedRow,
					DOCUMENT_ID_COLUMN );
				tableModel.setValueAt( propertiesDialog.getType(),
					selectedRow,
					DOCUMENT_FILE_TYPE_COLUMN );
				tableModel.setValueAt( propertiesDialog.getName(),
					selectedRow,
					DOCUMENT_NAME_COLUMN );
				tableModel.setValueAt( propertiesDialog.getTitle(),
					selectedRow,
					DOCUMENT_TITLE_COLUMN );
				tableModel.setValueAt( propertiesDialog.getUpdateTimestamp(),
					selectedRow,
					DOCUMENT_UPDATE_TIMESTAMP_COLUMN );
				tableModel.setValueAt( propertiesDialog.getUpdateComment(),
					selectedRow,
					DOCUMENT_UPDATE_COMMENT_COLUMN );
				tableModel.setValueAt( propertiesDialog.getSubject(),
					selectedRow,
					DOCUMENT_SUBJECT_COLUMN );
				tableModel.setValueAt( propertiesDialog.getAuthor(),
					selectedRow,
					DOCUMENT_AUTHOR_COLUMN );
				tableModel.setValueAt( propertiesDialog.getKeywords(),
					selectedRow,
					DOCUMENT_KEYWORDS_COLUMN );
				tableModel.setValueAt( propertiesDialog.getExpirationTimestamp(),
					selectedRow,
					DOCUMENT_EXPIRATION_TIMESTAMP_COLUMN );
				tableModel.setValueAt( propertiesDialog.getURI(),
					selectedRow,
					DOCUMENT_URI_COLUMN );
				( (AbstractTableModel) tableModel ).fireTableRowsUpdated( selectedRow, selectedRow );
			}
		}
	}

	/**
	 * A menu item that carries the point where the popup was opened; its mouse listener methods do
	 * nothing.
	 */
	protected class PropertiesMenuItem
		extends JMenuItem
		implements MouseListener
	{

		Point 	theClickPoint;

		public PropertiesMenuItem( Point clickPointIn )
		{
			super( "Properties..." );
			theClickPoint = clickPointIn;
			// theMenuFont is set by addContextListeners during buildView, before any popup can be
			// built.
			setFont( theMenuFont );
			addMouseListener( this );
		}

		public Point getClickPoint()
		{
			return theClickPoint;
		}

		public void mouseClicked( MouseEvent e )
		{}

		public void mousePressed( MouseEvent e )
		{}

		public void mouseReleased( MouseEvent e )
		{}

		public void mouseEntered( MouseEvent e )
		{}

		public void mouseExited( MouseEvent e )
		{}

	}

	/**
	 * Draws a file-type icon in column 0 and plain text in every other column.
	 */
	protected class IconRenderer
		extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column )
		{
			// The superclass sets the text, colors and focus border; only the icon is chosen here.
			JLabel cellComponent = ( JLabel ) super.getTableCellRendererComponent( table,
				value, isSelected, hasFocus, row, column );
			if ( column == DOCUMENT_ICON_COLUMN )
			{
				// The icon cell's value is "", so the text is cleared and the file type cell of
				// the same row picks the icon.
				cellComponent.setText( "" );
				String fileType = ( String ) tableModel.getValueAt( row, DOCUMENT_FILE_TYPE_COLUMN );
				if ( fileType.equals( "PDF File" ) )
				{
					// The image name is appended with no separator, so the icon is found only when
					// theRunDirectory ends with one.
					cellComponent.setIcon( new ImageIcon( theRunDirectory + "plugpdf.gif" ) );
				}
				else if ( fileType.equals( "Softcopy Reader Book" ) )
				{
					cellComponent.setIcon( new ImageIcon( theRunDirectory + "abook.gif" ) );
				}
				else
				{
					cellComponent.setIcon( null );
				}
			}
			else
			{
				// DefaultTableCellRenderer reuses one label for every cell, so the icon must be
				// cleared or it would carry over into text columns.
				cellComponent.setIcon( null );
			}
			return cellComponent;
		}
	}

}
