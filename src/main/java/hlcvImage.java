/*
 * Runs a two-pane organizer for shelves and the books on them, with its launcher. main parses the
 * command-line options into static fields, checks for the native libraries under runDir and loads
 * them, then initializes XKShelf and builds the window. The constructor reads the per-user bo.ini,
 * chooses the shelf directories, builds a shelf table above a book table, and attaches nested
 * listeners that tell their sources apart by object identity. Selecting a shelf calls
 * updateBookFrame, which reloads the lower table from newShelf. Worker threads rebuild the shelf
 * list into scase from selectedDirs, a Vector shared with the directory dialogs. saveCustom writes
 * the settings back to bo.ini before a book viewer opens and on exit.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * GUI for IBM Softcopy Reader
 */
public class hlcvImage implements ActionListener {
    /** The window in which loading takes place */
    JFrame              progressWin = new JFrame("Loading IBM Softcopy Reader ...");

	/**
	 * Title of the main frame jf.
	 */
	private final String organizerTitle = "IBM Softcopy Reader: Shelf Organizer ";
		
	/** Toolbar for shelf frame */
	JToolBar 			j;
	/** hlcshelfTable used in pane on top */
	hlcshelfTable 		sTable;
	/** Title label of top pane */
	JLabel 				upperTitleLabel;
	/** Title pane of top pane */
	JPanel 				upperTitle;
	/** Menu bar along top of frame */
	JMenuBar 			jm;
	/** Combo box for picking which item to filter by */
	JComboBox 			jitemToFil;
	/** hlcbookTable used in pane on bottom */
	hlcbookTable 		bTable;
	/** Create button */
	JButton 			jcre;
	/** Description button */
	JButton 			jdes;
	/** Search button in shelf frame */
	JButton 			jsea;
	/** Search indexed button in shelf frame */
	JButton 			jseaIndexedSrh;
	/** Delete button */
	JButton 			jdel;
	/** Filter button in shelf frame */
	JButton 			jfil;
	/** Textfield for which filter string goes in */
	JTextField			jsearchString;
	/** As per name, item to filter by */	
	JComboBox			itemToFil;
	/** Pane containing bookshelf items on bottom, different from bottom in size to easen scrollpane */
	JPanel 				ji;
	/** Open button in bookshelf frame */
	JButton 			jiopen;
	/** Description button in bookshelf frame */
	JButton 			jides;
	/** Search button in bookshelf frame */
	JButton 			jisea;
	/** Filter button in bookshelf frame */
	JButton 			jifil;
	/** Import button in bookshelf frame */
	JButton 			jiimp;
	/** Cut button in bookshelf frame */
	JButton 			jicut;
	/** Copy button in bookshelf frame */
	JButton 			jicpy;
	/** Paste button in bookshelf frame */
	JButton 			jipst;
	/** Search string for searching in bookshelf */
	JTextField 			jisearchString;
	/** hlcsearchShelf used for non-indexed book searching */
	hlcsearchShelf			searchBookshelf;
	/** hlcsearchIndexedShelf used for indexed book searching */
	hlcsearchIndexedShelf		searchIndexedBookshelf;
	/** Used for obtaining path to Acrobat Reader */
	JTextField			acroPathInput;
	/** Browse button for choosing path to Acrobat Reader */
	JButton				browse;
	/** Ok button when providing path to Acrobat Reader */
	JButton				acroOk;
	/** Cancel button when providing path to Acrobat Reader */
	JButton				acroCancel;
	/** Label for getting Acrobat Reader path */
	JLabel				acroLabel;
	/** File to run when opening a book */
	String 				fileToRun;
	/** Dialog */
	JDialog				d;
	/**
	 * Every menu and menu item below is created in setUpMenu, which the constructor calls before
	 * it attaches listeners to them. Moving a listener registration ahead of that call would meet
	 * a null field.
	 */
	JMenu 	toolsMenu;
	JMenuItem		importBook;
	JMenuItem		cutBook;
	JMenuItem		copyBook;
	JMenuItem		pasteBook;
	JMenuItem deleteShelves;
	JMenuItem editUDD;
	JMenuItem editDocumentTypePreferences;
	JMenu	fileMenu;
	JMenuItem createShelf;
	JMenuItem	shelfDescription;
    JMenuItem   openBook;
	JMenuItem	exit;
	JMenu 	viewMenu;
	JMenu		sortShelf;
	JMenuItem			sortShelfName;
    JMenuItem			sortShelfDate;
    JMenuItem			sortShelfTitle;
	JMenu		sortBooks;
    JMenuItem			sortBooksName;
    JMenuItem			sortBooksDate;
    JMenuItem			sortBooksTitle;
    JMenuItem			sortBooksDocNo;
	JMenuItem					refreshCD;
	JMenu					filter;
    JMenuItem					filterShelf;
    JMenuItem					filterBooks;
	JMenuItem       bookFiltersMenuItem;
	JMenu 	searchMenu;
	JMenuItem searchBks;
	JMenuItem indexedSrhBks;
	JMenuItem searchBooks;
	JMenu activeDirectoriesMenu;
	JMenuItem editDirectories;
	JMenuItem changeActiveDirectories;
	JCheckBoxMenuItem autoRefreshItem;
	JMenu 	helpMenu;
	JMenuItem aboutProduct;
	JMenuItem  gettingStarted;
	JMenuItem  usersGuide;
    /**
     * Holds nothing until code elsewhere fills it; the code shown never adds to it.
     */
    Vector	fileShelves = new Vector();	/**< Shelf titles */
	/**
	 * Start directory for the open and import file choosers. readBOIni loads it from defaultCurDir
	 * and falls back to a fixed path when the key is missing or was saved as the text "null". Each
	 * chooser stores the directory last browsed here, and saveCustom writes it back.
	 */
	String					curDir;
    /** Used to hold contents of books that get cut/copied */
    Vector		cutCopyStore = new Vector();	
	/**
	 * Main window. Its bounds and the divider are saved by saveCustom, and it is the parent of
	 * every dialog it opens.
	 */
	JFrame 	jf;
	/**
	 * Vertical split: uf (toolbar, title and shelf table) on top, bf (title, book toolbar and book
	 * table) below.
	 */
	JSplitPane 	jsp;
	JPanel						uf;
	JPanel						bf;
	/** Pixels from top of JSplitPane */
	int			 				dividerLocation = 250;		
	/** Object for reading default user info */
	hlcconfig			configurations;								
    
	/** Holds options for shelf popup menu */
	final JPopupMenu 			bksPMenu = new JPopupMenu();
        /** View Description option of shelf popup menu */
	JMenuItem					viewBksDescPopup;
        /** Search shelves option of shelf popup menu */
	JMenuItem					searchBksPopup;
		/** Search indexed shelves option of shelf popup menu */
	JMenuItem					indexedSrhBksPopup;
        /** Delete Shelf option of shelf popup menu */
	JMenuItem					deleteBksPopup;
    /** Holds options for book popup menu */
	final JPopupMenu 			bookPMenu = new JPopupMenu();
        /** View Description option of book popup menu */
	JMenuItem					viewBookDescPopup;
        /** Search book option of book popup menu */
	JMenuItem					searchBookPopup;
		/** View book option of book popup menu */
	JMenuItem					openBookPopup;
        /** Cut option of book popup menu */
	JMenuItem					cutBookPopup;
        /** Copy option of book popup menu */
	JMenuItem					copyBookPopup;
	
	/* Format settings */
	
	/** Font sizes */
	JComboBox gridFontSizes; 
	/** Newly selected font size */
	String gridFontSizeNew; 
	/** Font size */
	String gridFontSize;
	
	/** Font families */
	JComboBox gridFontFamilies;
	/** Newly selected font family */
	String gridFontFamilyNew; 
	/** Font family */
	String gridFontFamily;

	/* Grid Bag Constraints */
	
	/** Grid Bag Layout */
	GridBagLayout	gridbag		= new GridBagLayout();
	/** Grid Bag Constraints */
	GridBagConstraints c 		= new GridBagConstraints();

	/**
	 * Shows the selected shelf's name and title above the book toolbar; updateBookFrame rewrites
	 * it.
	 */
	private JLabel 				bottomTitleLabel;
	/**
	 * Shelf whose books fill the lower table. updateBookFrame re-reads it or replaces it with an
	 * empty one, and paste, cut, import and the viewer's -b argument all act on it.
	 */
	private hlcjshelf   			newShelf;	/**< hlcjshelf that one has clicked */
	/**
	 * Result of the latest scan for shelves. The refresh threads and doBookSearch set it, and
	 * delete asks it for the table contents afterwards. It stays null until one of those has run.
	 */
	private hlcjcase			scase;
	private FileOutputStream		obook;		
	private PrintStream			errbook; 
	/** the systems file separater */
	private static final String 		fsep = new String(System.getProperty("file.separator"));
	/** the location from which we're saving the next time */
	public static String 		saveDialogDir = new String(System.getProperty("user.home"));
	/** the systems line separater */
	private static final String 		newline		= System.getProperty("line.separator");
	/** the delimiter for the files path names */
	static final char			fsepChar = fsep.charAt(0); 
	
    // For user app data ***************************************************************************************************
	/** the temp data directory for user */
	protected static String userDataDirectory="";
		
    /** the user's guide file */
	String usersGuideFile = new String("HLCRUG21.boo");
	/** the boo user application initialization file */
	String	boININame = new String("bo.ini");
	/**
	 * Starts empty and is not read from or written to bo.ini by the code here.
	 */
	String acroPath = new String();	/**< Path of Acrobat Reader */


	/** the absolute path to the running class -as passed in by command line */
	static String runDir;

	/** the absolute path to the bookshelf being passed in by command line */
	static String shelfName;	// One bookshelf
    

	/**
	 * Built once in the constructor as the book directories joined by ';' and returned by
	 * getPaths. updateBookFrame and the indexed search join their own local copies and do not
	 * update this field.
	 */
	String bookPathString = new String();  /**< Book path passed to search engine */
	
    /**
     * Empty list; the code shown never adds to it.
     */
    Vector indexes = new Vector();
	/** What column to sort Shelf by */
	int					bksSort;
    /** What column to sort book area by */
    int					bkSort;

	/** Width of shelf frame */
	int 					width = 570;
	/** Height of shelf frame */
	int 					height = 570;
	/** Default dimensions of user's screen */
	Dimension 				dim = Toolkit.getDefaultToolkit().getScreenSize(); 

    /** The X Position of the shelf on the screen */
	int					xPos = (dim.width - width)/2;
	/** The Y Position of the shelf on the screen */
	int					yPos = (dim.height - height)/2 ;
	/** The configuration file version of bookshelf */
	String					configurationFileVersion = "Unknown";
	/** Default width of indexed bookshelf search */	
	String					indexedSearchWIDTH = "337";
	/** Default height of indexed bookshelf search */	
	String					indexedSearchHEIGHT = "498";
	/** Default width of bookshelf search */
	String					searchWIDTH = "507";
	/** Default height of bookshelf search */
	String					searchHEIGHT = "498";


/** String that holds options used in Bookshelf Search */
	String								sOptions;	
	/** Holds whether sorting in shelf area was ascending */
	boolean							bksSortAscend = false;
	/** Holds whether sorting in book area was ascending */
	boolean							bkSortAscend = false;
	/** Holds value from the -u command line argument */
	static boolean						use = true;
	/** Holds value from the -b command line argument */
	static boolean						useBookPath = true; 
	/** Holds value from the -i command line argument */
	static boolean						ignore = false;
	/** Holds paths specified on command line for bookshelf */
	static String						userInputShelfPath = "";
	/** Holds paths specified on command line for books */
	static String						userInputBookPath = "";
	
	/**
	 * Never created or added to a panel in the code shown.
	 */
	JButton							goFilter;
	
	/** Vector used to keep track of column headers in shelf area */
	Vector							shelfHeaders = new Vector();
	/** Vector used to keep track of column headers in book area */
	Vector							bookHeaders = new Vector();
	/**
	 * Shelf column headers in display order, each ending in '%'. The constructor takes exactly
	 * three names from it, so it needs at least three '%' marks. readBOIni loads it and saveCustom
	 * rebuilds it from the live table.
	 */
	String							shelfTableOrder = "Name%Date%Title%";
	/**
	 * Book column headers in display order; the constructor takes four names from it, so it needs
	 * at least four '%' marks.
	 */
	String							bookTableOrder = "Name%Date%Title%Document%";
	/**
	 * Column pixel widths, each ending in '%', handed to the shelf table's constructor. saveCustom
	 * writes them in Name, Date, Title order, whatever the display order.
	 */
	String							shelfColWidth = "113%106%275%";
	/**
	 * Book column widths in Name, Date, Title, Document order, as saveCustom writes them.
	 */
	String							bookColWidth = "77%110%200%80%";
	/** Program used to open PDF files */
	String 							pdfProgram = "xpdf";

	/**
	 * Background directory watcher. It exists only while auto refresh is on, and the Perform Auto
	 * Refresh item replaces or clears it.
	 */
	private DrivePollerThread poller;
	/**
	 * Maps each polled directory path to whether it existed on the previous pass. It is created
	 * before the poller starts, so the poller never meets a null map.
	 */
	private HashMap rootList;
	/**
	 * Loaded from AutoRefresh= in bo.ini and written back. setUpMenu uses it as the check box's
	 * first state, which is why readBOIni has to run first.
	 */
	private boolean performAutoRefresh = true;
	/**
	 * Active directories that are scanned for shelves. The same Vector object is passed to
	 * hlcjcase and to the create, import and active-directory dialogs, so changes those dialogs
	 * make show up here.
	 */
	private Vector selectedDirs;
	/**
	 * Every user-defined directory plus the command-line shelf paths, present on disk or not. On
	 * ADD_UDD it is written back to the configuration as the new user-defined list.
	 */
	private Vector allDirs;
	
	/**
	 * Canonical command-line shelf paths that existed at start and were not already active
	 * user-defined directories. The -A prompt in saveCustom offers to make them permanent, and
	 * paths that become user-defined are taken out.
	 */
	private Vector userInputShelfPathVector = new Vector();
	
	/**
	 * Set only by -A. It makes saveCustom offer to keep the command-line paths.
	 */
	private static boolean autoRun = false;
	
	/**
	 * One listener object per menu area. Each listener compares e.getSource() against these
	 * fields, so a new control must be registered in the constructor and also matched in the right
	 * listener.
	 */
	private ShelfActionListener shelfActionListener = new ShelfActionListener();
	private BookActionListener bookActionListener = new BookActionListener();
	private UDDActionListener uddActionListener = new UDDActionListener();
	private DocumentTypePreferencesActionListener documentTypePreferencesActionListener = new DocumentTypePreferencesActionListener();
	private SortActionListener sortActionListener = new SortActionListener();
	private SearchActionListener searchActionListener = new SearchActionListener();
	private FilterActionListener filterActionListener = new FilterActionListener();
	private HlcPropertyChangeListener hlcPropertyChangeListener = new HlcPropertyChangeListener();

	/** Look & Feel Definitions */
	Font plainFont = new Font("Dialog", Font.PLAIN, 12);
	/**
	 * Cursors swapped onto jf around slow work such as scans, searches and external program
	 * launches.
	 */
	Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
	Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
	/**
	 * Startup progress from 0 to 1000; the constructor raises it by 100 after each stage.
	 */
	private JProgressBar progressBar;
	/** Indicator if usersGuide is already open */
	static boolean usersGuideOpened = false;				
	/**
	 * True when the OS name starts with LINUX. The searches then look books up with findBookPath,
	 * which matches case-insensitively.
	 */
	static boolean linux = false;
	/**
	 * Windows system root with a trailing separator, taken from %SYSTEMROOT% or, on Windows 98,
	 * from user.home. On Linux it keeps its initial text.
	 */
	static String winRoot = "NULL";
	/**
	 * Adds -debug to every viewer argument list, and makes main start XKShelf with a log file.
	 */
	private static boolean debug = false;
	/**
	 * Filter dialog created at the end of the constructor; pressing its search button reaches
	 * doBookSearch through hlcPropertyChangeListener.
	 */
	private hlcBookFilter bookFilters; 
	/** This is for debugging.
	 * 
	 * @param valueIn The input value for setting the debug variable.
	 */
	public static void setDebug(boolean valueIn) {
		// Set from main when -debug is given, before the window is built.
		debug = valueIn;
	}
	/** This is for debugging.
	 * 
	 * @return The value of the debug variable.
	 */
	public static boolean getDebug() {
		return debug;
	}
  /**
   * Builds and shows the window. Order matters. main must already have set runDir and
   * userDataDirectory. readBOIni runs before the headers are split and the fonts chosen.
   * setUpPopupMenu and setUpMenu run before listeners are attached. The tables exist before any
   * control that resets them can fire. The progress window is disposed just before the startup
   * thread starts filling the shelf list.
   */
  public hlcvImage() {

  	// Find the user data directory once, for Unix vs. Windows
	if (System.getProperty("os.name").toUpperCase().startsWith("LINUX")) {
		// Filled only if still empty; main normally sets it first through -c, -z or its own
		// fallback.
		if (userDataDirectory.equals("")) {
			// For example, a user.home of /home/user gives /home/user/.IBM/SCR/ with a trailing
			// separator, ready for file names to be appended.
			userDataDirectory = System.getProperty("user.home") + fsep + ".IBM" + fsep + "SCR" + fsep;
		}
		linux = true;
	}
	else {
		if (userDataDirectory.equals("")) {
				userDataDirectory = hlcBFrame.getUserDataDirectory("");
		}
		// Windows only: setup of the native drive helper and of the system root path.
		System.out.println("\nHlcvImage: userDataDirectory=" + userDataDirectory);	
		// Turn off the drive not ready message by calling a native method
		hlcDriveNotReady driveNotReady = new hlcDriveNotReady();
		driveNotReady.turnOffDriveNotReadyMessage();
		// Get the SYSTEMROOT path for Windows from the environment variable
		if (!System.getProperty("os.name").toUpperCase().startsWith("WINDOWS 98")) {
			Process process;
			try {
				// Asks the command shell to expand SYSTEMROOT and reads the first line of output;
				// for example C:\WINDOWS is stored as C:\WINDOWS\.
				process = Runtime.getRuntime().exec("cmd /c echo %SYSTEMROOT%");
				BufferedReader stream = new BufferedReader(new InputStreamReader(process.getInputStream()));
				String s = stream.readLine();
				stream.close();
				process.destroy();
				winRoot = s + "\\" ;
			} catch (IOException e) {
				System.out.println("Error finding the system root in windows");
			}
		} else {
			// Windows 98 takes the home directory instead and adds a separator if missing.
			winRoot = System.getProperty("user.home");
			if (!winRoot.endsWith(fsep)) {
				winRoot += fsep;
			}
		}

	}
	// One-pixel margins shared by every toolbar button so the icons sit tightly.
	Insets insets = new Insets(1, 1,1,1);
	
	
	progressBar = new JProgressBar( 0, 1000 );
	progressBar.setValue(0);
	progressBar.setStringPainted(true);

	// Small progress window shown while the rest of the constructor runs.
	progressWin.setSize(400, 90);
	progressWin.setLocation(300, 300);
	progressWin.setVisible(true);

	JPanel contentPane = new JPanel();
	contentPane.setLayout(new BorderLayout());
	contentPane.add(progressBar, BorderLayout.CENTER);
	contentPane.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
	progressWin.setContentPane(contentPane);
	// paintAll draws the window at once with the current bar value; every later progress step
	// repeats setValue and paintAll the same way.
	progressWin.paintAll(progressWin.getGraphics());

	// runDir always ends with a separator after main, so this is a plain concatenation.
	usersGuideFile = runDir + usersGuideFile;
		
	// Sizes offered in the font-size box; 11 is used until bo.ini supplies FONTSIZE.
	String[] fontSizes = {"9", "10", "11", "12","13", "14", "15", "16","17", "18", "19", "20"}; 
	gridFontSizes = new JComboBox (fontSizes);
	gridFontSizeNew = "11";
	gridFontSize = "11";
	// All available font family names
	String[] fontFamilies = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(); 
	gridFontFamilies = new JComboBox(fontFamilies);
	gridFontFamilyNew = "Dialog";
	gridFontFamily = "Dialog";
	
    //get initialization values
	readBOIni();
	
	// Splits shelfTableOrder at each '%'. For example "Name%Date%Title%" gives Name, Date and
	// Title.
	int shelfHeaderStart = 0;
	for(int m = 0; m < 3; m++)	{
		shelfHeaders.addElement(shelfTableOrder.substring(shelfHeaderStart, shelfTableOrder.indexOf("%", shelfHeaderStart)));
		shelfHeaderStart = shelfTableOrder.indexOf("%", shelfHeaderStart) + 1;
	}
	
	// Same split for the four book headers; for example "Name%Date%Title%Document%" gives four
	// entries.
	int bookHeaderStart = 0;
	for(int m = 0; m < 4; m++)	{
		bookHeaders.addElement(bookTableOrder.substring(bookHeaderStart, bookTableOrder.indexOf("%", bookHeaderStart)));
		bookHeaderStart = bookTableOrder.indexOf("%", bookHeaderStart) + 1;
	}
	jf = new JFrame(organizerTitle);
	// Copies the values read from bo.ini into the New fields, which the tables are reset with
	// later on.
	gridFontFamilyNew = gridFontFamily;
	gridFontSizeNew = gridFontSize;
	uf = new JPanel();
	bf = new JPanel();
	jsp = new JSplitPane(JSplitPane.VERTICAL_SPLIT, uf, bf);
	// Must exist before the directory lists below, which come from its getBookPath(false) for all
	// configured directories and getBookPath(true) for the active ones.
	configurations = new hlcconfig(runDir, userDataDirectory, shelfName, jf);	
	progressBar.setValue(100);
	progressWin.paintAll(progressWin.getGraphics());

 	// Chooses allDirs (every known directory) and selectedDirs (those scanned) from the -s, -s -u
 	// and -A options.
 	selectedDirs = new Vector();
 	// -s without -u uses only the command-line paths, dropping exact duplicate strings. All are
 	// remembered, but only those present on disk are scanned. For example "C:\a;D:\b;C:\a" with
 	// D:\b missing gives allDirs [C:\a, D:\b] and selectedDirs [C:\a].
 	if (!use) {
		allDirs = new Vector();
	 	StringTokenizer userInputShelfPathStringTokenizer = new StringTokenizer(userInputShelfPath, ";");
		String temp = "";
	 	HashSet uniqueDirectories = new HashSet();
 		while (userInputShelfPathStringTokenizer.hasMoreTokens()) {
			temp = userInputShelfPathStringTokenizer.nextToken();
			if (uniqueDirectories.add(temp)) {
				allDirs.addElement(new String(temp));
				File testFile = new File(temp);
				if (testFile.exists()) {
					selectedDirs.addElement(new String(temp));
				}	
			}
		}
	} else {
		// -s -u and -A start from the configured directories and add each new command-line path.
		// Duplicates are judged on the path as typed, against the active configured set and the
		// earlier tokens.
		if (!(userInputShelfPath.length() <= 0)) {
			allDirs =  new Vector(configurations.getBookPath(false));
			Vector allUniqueExistingUDD = new Vector(configurations.getBookPath(true));
			selectedDirs.addAll((Vector)allUniqueExistingUDD.clone());

			StringTokenizer userInputShelfPathStringTokenizer = new StringTokenizer(userInputShelfPath, ";");
			String temp = "";
	 		HashSet uniqueDirectories = new HashSet(allUniqueExistingUDD);
			File userPathFile;
			while (userInputShelfPathStringTokenizer.hasMoreTokens()) {
				temp = userInputShelfPathStringTokenizer.nextToken();
				if (uniqueDirectories.add(temp)) {
					userPathFile = new File(temp);
					if (userPathFile.exists()) {
						try {
							// Existing paths are stored in canonical form. They are also recorded
							// in userInputShelfPathVector for the -A prompt in saveCustom. If
							// canonicalizing fails, the path is only remembered, not scanned.
							temp = userPathFile.getCanonicalPath();
							allDirs.addElement(new String(temp));
							selectedDirs.addElement(new String(temp));
							userInputShelfPathVector.addElement(new String(temp));
						} catch (IOException userDefinedDirectoriesException) {
							allDirs.addElement(new String(temp));
							userDefinedDirectoriesException.printStackTrace();
						}
					} else {
						// A missing path is remembered in allDirs, in canonical form when
						// possible, but it is not scanned.
						try {
							temp = userPathFile.getCanonicalPath();
						} catch (IOException userDefinedDirectoriesException) {
							userDefinedDirectoriesException.printStackTrace();
						}
						allDirs.addElement(new String(temp));
					}
				}
			}
		} else {
			// Without command-line paths the configuration alone decides both lists.
			allDirs =  new Vector(configurations.getBookPath(false));
			selectedDirs = new Vector(configurations.getBookPath(true));
		}
	}
 	
	jf.setResizable(true);
	// Window icon is loaded from runDir, as all the images here are.
	jf.setIconImage(Toolkit.getDefaultToolkit().
	                    getImage(runDir + "shelveswin.gif"));
						
	// create a JPopupMenu
	setUpPopupMenu();
	progressBar.setValue(200);
	progressWin.paintAll(progressWin.getGraphics());

	// Define window generics using GridBagConstraints
	// changeC(gridx,gridy, gridwidth,gridheight, weightx,weighty, ipadx,ipady, insets
	//         (left-top-right-bottom), fill, anchor
	changeC(-1,-1, 0, 1, 1.0, 0.0, 0, 0, 0, 0, 0, 0,  1, 18);
	
	// toolbar for the shelf window
	FlowLayout toolbarFlow = new FlowLayout(FlowLayout.LEFT, 3, 1);
	j = new JToolBar();
	// setConstraints stores a copy of c, so the later edits to c's weights leave the toolbar's
	// settings alone. The constructor relies on this while it tweaks weighty between
	// registrations.
	gridbag.setConstraints(j, c);
	j.setSize(545, 30);
	
	// Shelf toolbar buttons are icon-only, with their action described in the tooltip.
	jcre = new JButton();
	jcre.setSize(25, 25);
	jcre.setMargin(insets);
	jcre.setIcon(new ImageIcon(runDir + "newbookshelf.gif")); 
	jcre.setToolTipText("Create Shelf");
	jcre.setMargin(insets);
	
	jdes = new JButton();
	jdes.setIcon(new ImageIcon(runDir + "bullets.gif"));
	jdes.setSize(25, 25);
	jdes.setToolTipText("Shelf Title");
	jdes.setMargin(insets);
	
	jsea = new JButton();
	jsea.setIcon(new ImageIcon(runDir + "smallsearch.gif"));
	jsea.setSize(25, 25);
	jsea.setToolTipText("Search Shelves");
	jsea.setMargin(insets);
	
	jseaIndexedSrh = new JButton();
	jseaIndexedSrh.setIcon(new ImageIcon(runDir + "indexedSearch.gif"));
	jseaIndexedSrh.setSize(25, 25);
	jseaIndexedSrh.setToolTipText("Search Indexed Shelves (Quick Search)");
	jseaIndexedSrh.setMargin(insets);
	
	jdel = new JButton();
	jdel.setIcon(new ImageIcon(runDir + "delete.gif"));
	jdel.setSize(25, 25);
	jdel.setToolTipText("Delete Shelves");
	jdel.setMargin(insets);
	
	jfil = new JButton();
	jfil.setIcon(new ImageIcon(runDir + "star.gif"));
	jfil.setSize(25, 25);
	jfil.setToolTipText("Filter Shelves");
	jfil.setMargin(insets);

	// The font boxes start at the values read from bo.ini.
	gridFontSizes.setEditable(false); 
	gridFontSizes.setSelectedItem(gridFontSize);
	gridFontSizes.setAlignmentX(Component.LEFT_ALIGNMENT);
	gridFontSizes.setPreferredSize(new Dimension(45, 22));
	gridFontFamilies.setEditable(false); 
	gridFontFamilies.setSelectedItem(gridFontFamily);
	gridFontFamilies.setAlignmentX(Component.LEFT_ALIGNMENT);
	gridFontFamilies.setPreferredSize(new Dimension(150, 22));
	
	// Right-aligned panel holding the font family and size choosers; it is added to the shelf
	// toolbar after the filter controls.
	JPanel fontPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT,0,0)); 
	JLabel gridFontFamilyLabel = new JLabel("          Font  ");
	fontPanel.add(gridFontFamilyLabel);
	fontPanel.add(gridFontFamilies);
	JLabel gridFontSizeLabel = new JLabel("  Font Size  "); 
	fontPanel.add(gridFontSizeLabel);
	fontPanel.add(gridFontSizes);
		
	j.add(jcre);
	j.add(jdes);
	j.add(jsea);
	j.add(jseaIndexedSrh);
	j.add(jdel);
	j.add(jfil);
	// A size change applies to both tables at once and updates gridFontSize, which saveCustom
	// writes as FONTSIZE. Both tables exist by the time the window is visible and a choice can be
	// made.
	gridFontSizes.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) { 
            	JComboBox cb = (JComboBox)e.getSource(); 
            	gridFontSizeNew = (String)cb.getSelectedItem(); 
            	gridFontSize = gridFontSizeNew; 
            	sTable.resetFontSize(gridFontSizeNew); 
            	bTable.resetFontSize(gridFontSizeNew); 
            }
	});
	// A family change applies to both tables and is saved as FAMILYFONT.
	gridFontFamilies.addActionListener(new ActionListener() {
         	public void actionPerformed(ActionEvent e) { 
               	JComboBox cb = (JComboBox)e.getSource(); 
               	gridFontFamilyNew = (String)cb.getSelectedItem(); 
               	gridFontFamily = gridFontFamilyNew; 
				sTable.resetFontFamily(gridFontFamilyNew); 
            	bTable.resetFontFamily(gridFontFamilyNew); 
			}
	});
	
	progressBar.setValue(300);
	progressWin.paintAll(progressWin.getGraphics());

	// List of Book Shelves (Top) Title:
	FlowLayout titleFlow = new FlowLayout();
	// No vertical gap, so the title strips stay thin.
	titleFlow.setVgap(0);
	upperTitle = new JPanel(titleFlow);
	upperTitle.setSize(537, 10);
	upperTitle.setBackground(new Color(204,204,255));
	upperTitle.setBorder(BorderFactory.createEtchedBorder());
	gridbag.setConstraints(upperTitle, c);	
	
	// PerformRefreshThread and doBookSearch rewrite this text while they work.
	upperTitleLabel = new JLabel("List of Shelves");
	upperTitleLabel.setForeground(Color.black);
	upperTitleLabel.setFont(plainFont);
	
	upperTitle.add(upperTitleLabel);
	
	// Must come after readBOIni, because the auto-refresh check box takes its initial state from
	// performAutoRefresh.
	setUpMenu();
	
	// Set up the empty shelf table in the top panel
	sTable = new hlcshelfTable(null,null,null,null,null,null, null, null, runDir, shelfHeaders, shelfColWidth);
	progressBar.setValue(400);
	progressWin.paintAll(progressWin.getGraphics());
	JScrollPane jlsp = new JScrollPane(sTable);
	jlsp.setSize(537, 120);
	
	// Top pane
    	changeC(-1,-1, 0, 1, 1.0, 10.0, 0, 0, 0, 0, 0, 0,  1, 18);
    	gridbag.setConstraints(jlsp, c);	
	c.weighty = 1.0;
	
	// Shelf filter text field. It stays hidden until the Filter Shelves action toggles it, and
	// pressing Enter in it runs the filter.
	jsearchString = new JTextField("*", 10);
	jsearchString.setMargin(insets);
	jsearchString.setToolTipText("Filter Bookshelves");
	jsearchString.setVisible(false);
	
	// Add a combo box to the filter text box
	Vector					FilItems = new Vector();
	FilItems.addElement("Name");
	FilItems.addElement("Date");
	FilItems.addElement("Title");
	// FilterActionListener maps these choices to columns: Name 1, Date 2, Title 3.
	itemToFil = new JComboBox(FilItems);
	itemToFil.setFont(new Font("Dialog", Font.PLAIN, 9));
	itemToFil.setLocation(340, 8);
	itemToFil.setSize(77, 21);
	itemToFil.setVisible(false); // Shouldn't be visible, used in filtering
	// Starts on whichever column is displayed first.
	itemToFil.setSelectedItem(shelfHeaders.elementAt(0));
	
	
	// New Layout for top bar of bottom pane
	ji = new JPanel(toolbarFlow);
	ji.setSize(737, 30);
	ji.setBorder(BorderFactory.createEtchedBorder());

	// weighty 0 keeps the book toolbar at its natural height; 1 is restored for the next
	// registration.
	c.weighty = 0.0;
    	gridbag.setConstraints(ji, c);
    	c.weighty = 1.0;
    	
      // Bookshelf Title (Bottom)
	JPanel bottomTitle = new JPanel(titleFlow); 
	bottomTitle.setSize(537, 25);
	bottomTitle.setBackground(new Color(204,204,255));
	bottomTitle.setBorder(BorderFactory.createEtchedBorder());
	// The lower title strip also gets no extra height.
	c.weighty = 0.0;
	gridbag.setConstraints(bottomTitle, c);
	c.weighty = 1.0;
	
	bottomTitleLabel = new JLabel("Shelf: ");
	bottomTitleLabel.setForeground(Color.black);
	bottomTitleLabel.setFont(plainFont);
	bottomTitle.add(bottomTitleLabel);

	// Book toolbar buttons, all icon-only with tooltips.
	jiopen = new JButton();
	jiopen.setSize(25, 25);
	jiopen.setMargin(insets);
	jiopen.setIcon(new ImageIcon(runDir + "openbook.gif"));
	jiopen.setToolTipText("Open Publication");
	
	// These three buttons are created and sent to this object's actionPerformed, but they are
	// never added to a panel here.
	browse = new JButton("Browse...");
	browse.setToolTipText("Click to find the path to Acrobat Reader");
	acroOk = new JButton("OK");
	acroOk.setToolTipText("Click to set Acrobat Reader path");
	acroCancel = new JButton("Cancel");
	acroCancel.setToolTipText("Click here if you do not care or want to set it later");
	
	jides = new JButton();
	jides.setIcon(new ImageIcon(runDir + "bullets.gif"));
	jides.setSize(25, 25);
	jides.setMargin(insets);
	jides.setToolTipText("Book Description");

	jisea = new JButton();
	jisea.setIcon(new ImageIcon(runDir + "smallsearch.gif"));
	jisea.setSize(25, 25);
	jisea.setLocation(68, 4);
	jisea.setToolTipText("Search Selected Books");	
	jisea.setMargin(insets);
	
	jifil  = new JButton();
	jifil.setIcon(new ImageIcon(runDir + "star.gif"));
	jifil.setSize(25, 25);
	jifil.setLocation(96,4);
	jifil.setToolTipText("Filter Books and PDF Files");
	jifil.setMargin(insets);
			
	jiimp  = new JButton();
	jiimp.setIcon(new ImageIcon(runDir + "import.gif"));
	jiimp.setSize(25, 25);
	jiimp.setLocation(136, 4);
	jiimp.setToolTipText("Import Publication");	
	jiimp.setMargin(insets);

	jicut = new JButton();
	jicut.setSize(25,25);
	jicut.setLocation(164,4);
	jicut.setMargin(insets);
	jicut.setIcon(new ImageIcon(runDir + "cut.gif"));
	jicut.setToolTipText("Cut");

	jicpy = new JButton();
	jicpy.setSize(25,25);
	jicpy.setLocation(192,4);
	jicpy.setMargin(insets);
	jicpy.setIcon(new ImageIcon(runDir + "copy.gif"));
	jicpy.setToolTipText("Copy");


	jipst = new JButton();
	jipst.setSize(25,25);
	jipst.setLocation(220,4);
	jipst.setMargin(insets);
	jipst.setIcon(new ImageIcon(runDir + "paste.gif"));
	jipst.setToolTipText("Paste");

		
	ji.add(jiopen);
    	ji.add(jides);
	ji.add(jisea);
	ji.add(jiimp);
	ji.add(jicut);
	ji.add(jicpy);
	ji.add(jipst);
	ji.add(jifil);
	
	progressBar.setValue(500);
	progressWin.paintAll(progressWin.getGraphics());

	// filter for bottom pane
	jisearchString = new JTextField("*", 10);
	jisearchString.setToolTipText("Filter Books");
	jisearchString.setVisible(false);
	
	// Add a combo box to the filter text box
	Vector iFilItems = new Vector();
	iFilItems.addElement("Name");
	iFilItems.addElement("Date");
	iFilItems.addElement("Title");
	iFilItems.addElement("Document No");
	// Columns: Name 1, Date 2, Title 3, Document No 4 in FilterActionListener.
	jitemToFil = new JComboBox(iFilItems);
	jitemToFil.setFont(new Font("Dialog", Font.PLAIN, 9));
	jitemToFil.setSize(77, 21);
	jitemToFil.setVisible(false); // Shouldn't be visible, used in filtering
	// Defaults to the first displayed book column.
	jitemToFil.setSelectedItem(bookHeaders.elementAt(0));

	// Sort the shelf table
	sTable.sort(bksSort, bksSortAscend);
	if (sTable.getRowCount() > 0) {
		 sTable.setRowSelectionInterval(0, 0);
	}

	// Joins the book directories with ';' separators; for example [C:\books, D:\books] gives
	// "C:\books;D:\books".
	Vector dirs = getBookDirectories();
	for (int m = 0; m < dirs.size(); m++) {
		bookPathString += dirs.elementAt(m) + ";";
	}
	// Drops the trailing ';' from the joined list; with no book directory it stays empty.
	bookPathString = bookPathString.substring(0, Math.max(bookPathString.length() - 1, 0));
	
	// Declared at top of frame
	try {
		// Loads the first listed shelf as newShelf. Each failure type has its own dialog.
		newShelf = new hlcjshelf(sTable.getFirstFileName(), true, runDir, userDataDirectory);
	} catch(IOException anException) {
		JOptionPane.showMessageDialog(jf, "Due to an IO error, shelf " + sTable.getFirstFileName() + "cannot be read", "IO Error", JOptionPane.ERROR_MESSAGE);
	} catch (XKOopsException anException) {
		JOptionPane.showMessageDialog(jf, "If the shelf is not corrupted, and upgrading your software to the latest SCR does not resolve the problem,"
			                              + "then report the problem to the owner of the shelf", "XKS Error", JOptionPane.ERROR_MESSAGE);
	} catch (Exception anException) {
		JOptionPane.showMessageDialog(jf, anException.toString(), "Unknown error", JOptionPane.ERROR_MESSAGE);
	}

	// The book table starts with whatever newShelf holds and uses the saved book headers and
	// widths.
	bTable = new hlcbookTable(newShelf.getFileNames(), newShelf.getNames(),newShelf.getDates(),newShelf.getDescriptions(), newShelf.getDocNumbers(),
		                      newShelf.returnedBookNameFromCPP, newShelf.returnedBksIndexFromCPP, 510, runDir, bookHeaders, bookColWidth);
	progressBar.setValue(600);
	progressWin.paintAll(progressWin.getGraphics());

	// Applies the book sort column and direction read from bo.ini.
	bTable.sort(bkSort, bkSortAscend);

	JScrollPane jilsp = new JScrollPane(bTable);
	// The book list takes the remaining rows and grows both ways; weighty 15 gives it most of the
	// extra height in the lower pane.
	c.gridheight = GridBagConstraints.REMAINDER;
	c.fill = GridBagConstraints.BOTH;
    	c.weighty = 1.0;
    	
  	ji.add(jitemToFil);
  	ji.add(jisearchString);
  	j.add(itemToFil);
	j.setBorder(BorderFactory.createEtchedBorder());
  	// Shows the first shelf's description until a selection changes the text.
  	bottomTitleLabel.setText("Shelf  :        " + sTable.getFirstDescription());
  	j.add(jsearchString);
	j.add(fontPanel);
    c.weighty = 15.0;
    gridbag.setConstraints(jilsp, c);
	// A double click opens the selected row by its extension. .BOO opens in a new hlcBFrame
	// viewer, .PDF goes to the external program, and .ION is run as a command. An empty resolved
	// name means the file was not found in the book directories.
	bTable.addMouseListener(new MouseAdapter() {
		public void mouseClicked(MouseEvent evt) {
			if(evt.getClickCount() == 2) {
				final int q = bTable.getSelection();
				fileToRun = new String(bTable.getFileNameForIndex(getBookDirectories(), q));
				if(fileToRun.length() == 0) {
					JOptionPane.showMessageDialog(ji, "Publication file " + bTable.getSelectedFile() + " could not be opened.", 			                                              "IBM Softcopy Reader", JOptionPane.INFORMATION_MESSAGE);
				} 
				else if(fileToRun.toUpperCase().endsWith(".BOO")) {
					try {
						String[] args;
						// Adds the -debug option when debugging
						if (debug) {
							// Viewer arguments are the book file, then -debug if set, -b with the
							// shelf file, and -d with runDir minus its trailing separator. For
							// example runDir /opt/scr/sys/ gives -d /opt/scr/sys.
							args = new String[] {fileToRun, "-debug", "-b", newShelf.getShelfFileName(),
							                        "-d", runDir.substring(0, runDir.lastIndexOf( fsepChar ))};  
						} else {
							args = new String[] {fileToRun, "-b", newShelf.getShelfFileName(),
							                        "-d", runDir.substring(0, runDir.lastIndexOf( fsepChar ))};  
						}
						// Settings go to bo.ini before the viewer window is created.
						saveCustom();	
						new hlcBFrame(args);
					} catch(Exception e) {
						JOptionPane.showMessageDialog(ji, "Publication file " + bTable.getSelectedFile() + " could not be opened.",			                                              "IBM Softcopy Reader", JOptionPane.INFORMATION_MESSAGE);	
					}
				} 
				else if(fileToRun.toUpperCase().endsWith(".PDF")) {
					String osCommand = "";
					try {
						if (System.getProperty("os.name").toUpperCase().startsWith("LINUX")){
							osCommand = pdfProgram + " " + fileToRun;
							// osCommand is only used in the error message; the launch itself uses
							// the split array from pdfCommand.
							Runtime.getRuntime().exec(pdfCommand(fileToRun));
						}
						else {
							// Launch through a batch file using the short path name
							osCommand = fileToRun;
							// Elsewhere the batch file in runDir gets the file as its only
							// argument, in its short path form.
							String[] cmdArray = new String[2];
							cmdArray[0] = runDir + "launcher.bat";
							cmdArray[1] = hlcDriveNotReady.longToShortPath(osCommand);
							System.out.println("1osCommand=" + osCommand);
							System.out.println("1cmdArray[1]=" + cmdArray[1]);
							Runtime.getRuntime().exec(cmdArray);
							// Shows the wait cursor for 3000 ms, that is 3 seconds, while the
							// external program starts.
							CursorThread th = new CursorThread(3000);	
							th.start();
						}
					}
					catch(IOException ioe) {
						JOptionPane.showMessageDialog(jf, "Error launching publication: " + osCommand,
																							"IBM Softcopy Reader", JOptionPane.INFORMATION_MESSAGE);
					}		                  
				}
				else if (fileToRun.toUpperCase().endsWith(".ION")) {
					try {
						// An .ION file is run directly as the program.
						Runtime.getRuntime().exec(new String[] {fileToRun});
						}
					catch(IOException ioe) {
						JOptionPane.showMessageDialog(jf, fileToRun + " could not be opened.", "IBM Softcopy Reader", JOptionPane.INFORMATION_MESSAGE);
					}
				}
			}
		}
	});

	// Reacts only to the final event of a selection change. It warns when the shelf file has
	// vanished, but still calls updateBookFrame so the title and lower table follow the selection.
	sTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			if(!e.getValueIsAdjusting()) {
				jf.setCursor(waitCursor);
				String fileName = new String(sTable.getSelectedFile());
				if(!fileName.equals("")) { // check to see if directory can be read and etc.
					File file = new File(fileName);
					if(!file.exists()) { // user must have accidentally deleted shelf file out of active dir
						JOptionPane.showMessageDialog(jf, "Unable to locate bookshelf:\n " + fileName, "Error", JOptionPane.ERROR_MESSAGE);
					} 
				} 
				updateBookFrame();
				jf.setCursor(defaultCursor);
			}
		}
	});
	
	progressBar.setValue(700);
	progressWin.paintAll(progressWin.getGraphics());

	// add action listeners to menu objects
	aboutProduct.addActionListener( this );
	gettingStarted.addActionListener( this );
	usersGuide.addActionListener( this );
	browse.addActionListener(this);
	acroOk.addActionListener(this);
	acroCancel.addActionListener(this);
	exit.addActionListener(this);
	
	// Enter in either filter field and the filter toggles all go to one listener, which tells the
	// sources apart.
	jsearchString.addActionListener(filterActionListener);
	jisearchString.addActionListener(filterActionListener);
	filterBooks.addActionListener(filterActionListener);
	jifil.addActionListener(filterActionListener);
	filterShelf.addActionListener(filterActionListener);
	jfil.addActionListener(filterActionListener);
	bookFiltersMenuItem.addActionListener(filterActionListener);
	
	// Search options
	searchBooks.addActionListener(this.searchActionListener);
	jisea.addActionListener(this.searchActionListener);
	jsea.addActionListener(this.searchActionListener);
	jseaIndexedSrh.addActionListener(this.searchActionListener);
	searchBks.addActionListener(this.searchActionListener);
    indexedSrhBks.addActionListener(this.searchActionListener);
	searchBksPopup.addActionListener(this.searchActionListener);
	indexedSrhBksPopup.addActionListener(this.searchActionListener);
	searchBookPopup.addActionListener(this.searchActionListener);
	
	// Sort options
	sortBooksName.addActionListener(this.sortActionListener);
	sortBooksDate.addActionListener(this.sortActionListener);
	sortBooksTitle.addActionListener(this.sortActionListener);
	sortBooksDocNo.addActionListener(this.sortActionListener);
	sortShelfName.addActionListener(this.sortActionListener);
	sortShelfDate.addActionListener(this.sortActionListener);
	sortShelfTitle.addActionListener(this.sortActionListener);
	
	// Edit UDD/CD Options
	editUDD.addActionListener(this.uddActionListener);
	editDocumentTypePreferences.addActionListener(this.documentTypePreferencesActionListener);
	editDirectories.addActionListener(this.uddActionListener);
	autoRefreshItem.addActionListener(this.uddActionListener);

	changeActiveDirectories.addActionListener(this.uddActionListener);
	refreshCD.addActionListener(this.uddActionListener);
	
	// Popup menu on top of book frame
	jides.addActionListener(this.bookActionListener);
	// Book options
	openBook.addActionListener(this.bookActionListener);
	jiopen.addActionListener(this.bookActionListener);
	jiimp.addActionListener(this.bookActionListener);
	importBook.addActionListener(this.bookActionListener);
	jicut.addActionListener(this.bookActionListener);
	jicpy.addActionListener(this.bookActionListener);
	jipst.addActionListener(this.bookActionListener);
	cutBook.addActionListener(this.bookActionListener);
	copyBook.addActionListener(this.bookActionListener);
	pasteBook.addActionListener(this.bookActionListener);
	viewBookDescPopup.addActionListener(this.bookActionListener);
	openBookPopup.addActionListener(this.bookActionListener);
	cutBookPopup.addActionListener(this.bookActionListener);
	copyBookPopup.addActionListener(this.bookActionListener);
	
	// Shelf options
	jdes.addActionListener(this.shelfActionListener);
	shelfDescription.addActionListener(this.shelfActionListener);
	jcre.addActionListener(this.shelfActionListener);
	createShelf.addActionListener(this.shelfActionListener);
	deleteShelves.addActionListener(this.shelfActionListener);
	jdel.addActionListener(this.shelfActionListener);
	viewBksDescPopup.addActionListener(this.shelfActionListener);
	deleteBksPopup.addActionListener(this.shelfActionListener);

	// The shelf table reports SORT_PROPERTY here, which reloads the lower table.
	sTable.addPropertyChangeListener(hlcPropertyChangeListener);
	// Both branches set the same tree icons from runDir.
	if(linux) {
		UIManager.put("Tree.collapsedIcon", new ImageIcon(runDir + "bmdnx.gif"));
		UIManager.put("Tree.expandedIcon", new ImageIcon(runDir + "mldnx.gif"));
		UIManager.put("Tree.openIcon", new ImageIcon(runDir+ "noDot.gif"));
		UIManager.put("Tree.closedIcon", new ImageIcon(runDir + "noDot.gif"));
		UIManager.put("Tree.leafIcon", new ImageIcon(runDir + "cdnx.gif"));
	}
	else {
		UIManager.put("Tree.collapsedIcon", new ImageIcon(runDir + "bmdnx.gif"));
		UIManager.put("Tree.expandedIcon", new ImageIcon(runDir + "mldnx.gif"));
		UIManager.put("Tree.openIcon", new ImageIcon(runDir + "noDot.gif"));
		UIManager.put("Tree.closedIcon", new ImageIcon(runDir + "noDot.gif"));
		UIManager.put("Tree.leafIcon", new ImageIcon(runDir + "cdnx.gif"));
	}		
	
	progressBar.setValue(800);
	progressWin.paintAll(progressWin.getGraphics());

	// Closing the window saves settings and ends the JVM, which also stops the poller and any
	// refresh thread.
	jf.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
			saveCustom();
			e.getWindow().dispose();
			System.exit(0);	
		}
	});
	
	jf.setJMenuBar( jm ); 									// Add menu bar to shelf window
	jf.getContentPane().add(jsp);
	jsp.setOneTouchExpandable(true);
	// Divider position comes from DIVLOC in bo.ini; saveCustom reads it back from jsp.
	jsp.setDividerLocation(this.dividerLocation);
	jsp.setDividerSize(8);
	
	// uf and bf share the one GridBagLayout. It keeps the constraints registered earlier for each
	// component, so every component must be registered before it is added.
	uf.setLayout(this.gridbag);
    	uf.add(j);
    	uf.add(upperTitle);
    	uf.add(jlsp);
	sTable.resetFontSize(gridFontSizeNew);
	sTable.resetFontFamily(gridFontFamilyNew);
    	bf.setLayout(this.gridbag);
    	bf.add(bottomTitle);
    	bf.add(ji);
    	bf.add(jilsp);
	bTable.resetFontSize(gridFontSizeNew);
	bTable.resetFontFamily(gridFontFamilyNew);
	jf.setBounds(this.xPos, this.yPos, this.width, this.height);
    	
	progressBar.setValue(900);
	progressWin.paintAll(progressWin.getGraphics());

	
	// Disable buttons as needed, based on permissions for directories where shelves are located
	setPermissions(sTable.getFirstFileName());
	// The popup check runs on both press and release because platforms differ on which of the two
	// marks a popup trigger.
	sTable.addMouseListener(new MouseAdapter() {	
		public void mousePressed(MouseEvent evt) {
			if (evt.isPopupTrigger())
				bksPMenu.show(evt.getComponent(), evt.getX(), evt.getY());
		}
		public void mouseReleased(MouseEvent evt) {
			if (evt.isPopupTrigger())
				bksPMenu.show(evt.getComponent(), evt.getX(), evt.getY());
		}	
	});

	// Add a mouse listener to the book table	
	bTable.addMouseListener(new MouseAdapter() {	
		public void mousePressed(MouseEvent evt) {
			if (evt.isPopupTrigger())
				bookPMenu.show(evt.getComponent(), evt.getX(), evt.getY());
		}
		public void mouseReleased(MouseEvent evt) {
			if (evt.isPopupTrigger())
				bookPMenu.show(evt.getComponent(), evt.getX(), evt.getY());
		}	
	});
	// Hands the saved sort column and direction to the tables so saveCustom can read them back.
	sTable.setSortOptions(bksSort,bksSortAscend);
	bTable.setSortOptions(bkSort,bkSortAscend);
	progressBar.setValue(1000);
	progressWin.paintAll(progressWin.getGraphics());
	// The progress window goes away before the shelf scan begins.
	progressWin.dispose();
	// The shelf list is built on its own thread, so the window appears before the scan ends.
	PerformStartupRefreshThread refresh = new PerformStartupRefreshThread();
	refresh.start();

	jf.setVisible(true);
	// Remove focus from menu to shelf table	
	sTable.requestFocus();
	// Must exist before the poller starts, since the poller writes into it on its first pass.
	rootList = new HashMap(30, 0.75f);

	// The poller starts only when AutoRefresh is on; the menu item can start or stop it later.
	if (performAutoRefresh) {
		poller = new DrivePollerThread();
		poller.start();
	}
	
	// Created after the main window is visible and kept hidden; the Book filter item toggles it.
	bookFilters = new hlcBookFilter(jf);
	bookFilters.setVisible(false);
	bookFilters.addPropertyChangeListener(hlcPropertyChangeListener);
  }

	/**
	 * Turns on every search entry point at once; disableShelfFunctions turns off the same set.
	 */
	private void enableShelfFunctions() {	
		jisea.setEnabled(true);
		searchBks.setEnabled(true);
		indexedSrhBks.setEnabled(true);
		searchMenu.setEnabled(true);
		searchBooks.setEnabled(true);
		jsea.setEnabled(true);
		jseaIndexedSrh.setEnabled(true);
		searchBksPopup.setEnabled(true);
		indexedSrhBksPopup.setEnabled(true);
		searchBookPopup.setEnabled(true);
	}
	
	private void disableShelfFunctions() {
		jisea.setEnabled(false);
		searchBks.setEnabled(false);
		indexedSrhBks.setEnabled(false);
		searchMenu.setEnabled(false);
		searchBooks.setEnabled(false);
		jsea.setEnabled(false);
		jseaIndexedSrh.setEnabled(false);
		searchBksPopup.setEnabled(false);
		indexedSrhBksPopup.setEnabled(false);
		searchBookPopup.setEnabled(false);
	}

	/**
	 * Affects only the book popup's search item.
	 */
	private void disableBookFunctions() {
		searchBookPopup.setEnabled(false);
	}
	
	private void enableBookFunctions() {
		searchBookPopup.setEnabled(true);
	}
	
	/**
	 * Sets every field of the shared constraints c. The inset arguments come in left, top, right,
	 * bottom order and are reordered into Insets(top, left, bottom, right).
	 */
	private void changeC(int gx, int gy, int gw, int gh, 
		                 double wx, double wy, int px, int py, int il, 
						 int it, int ir, int ib, int fill, int anchor) {

		c.gridx = gx;			 // int
		c.gridy = gy;			 // int
		c.gridwidth = gw;		 // int
		c.gridheight = gh;		 // int
		c.weightx = wx;			 // double
		c.weighty = wy;			 //double
		c.ipadx = px;			 //int
		c.ipady = py;			 // int
		c.insets = new Insets(it, il, ib, ir);
		c.fill = fill; // int
		c.anchor = anchor;
	
	} //end changeC()
	
	/**
	 * Builds the shelf popup, shown over the shelf table, and the book popup, shown over the book
	 * table.
	 */
	private void setUpPopupMenu() {
		//setting fonts
		Font menuFont = new Font("Lucida Sans", Font.PLAIN, 10);
		
		// for top pane
		viewBksDescPopup = new JMenuItem("View Description");
		viewBksDescPopup.setFont(menuFont);
		searchBksPopup = new JMenuItem("Search Shelves");
		searchBksPopup.setFont(menuFont);
	    indexedSrhBksPopup = new JMenuItem("Search Indexed Shelves (Quick Search)");
		indexedSrhBksPopup.setFont(menuFont);
		deleteBksPopup = new JMenuItem("Delete Shelves");
		deleteBksPopup.setFont(menuFont);
		// for bottom pane
		viewBookDescPopup = new JMenuItem("View Description");
		viewBookDescPopup.setFont(menuFont);
		searchBookPopup = new JMenuItem("Search Book");
		searchBookPopup.setFont(menuFont);
		openBookPopup = new JMenuItem("Open");
		openBookPopup.setFont(menuFont);
		cutBookPopup = new JMenuItem("Cut");
		cutBookPopup.setFont(menuFont);
		copyBookPopup = new JMenuItem("Copy");
		copyBookPopup.setFont(menuFont);
		
			
		// add MenuItems to the JPopupMenu
		bksPMenu.add(viewBksDescPopup);
		bksPMenu.add(searchBksPopup);
		bksPMenu.add(indexedSrhBksPopup);
		bksPMenu.add(deleteBksPopup);
		
		bookPMenu.add(viewBookDescPopup);
		bookPMenu.add(searchBookPopup);
		bookPMenu.add(openBookPopup);
		bookPMenu.add(cutBookPopup);
		bookPMenu.add(copyBookPopup);
	} //end setUpPopupMenu()
	
	/**
	 * Single listener for events from the shelf table, the search windows, the user's guide viewer
	 * and the filter dialog. Each property name is tested by an independent if, so one event may
	 * match more than one branch.
	 */
	class HlcPropertyChangeListener implements PropertyChangeListener {
		public HlcPropertyChangeListener() {
		}
		public void propertyChange(PropertyChangeEvent evt) {
			String[] args;
			// Both search windows ask to open a book by sending the full viewer argument array.
			if (evt.getPropertyName().equals("OPENBOOK_PROPERTY_NON_INDEXED") || evt.getPropertyName().equals("OPENBOOK_PROPERTY_INDEX")) {
				// The new value is the full argument array; in debug mode "-debug" goes after the
				// book file, as for the lower table.
				if (debug) {
					// For example {book, -b, shelf} becomes {book, -debug, -b, shelf}, so -debug
					// follows the book file as in the lower table.
					Vector debugArgs = new Vector(Arrays.asList((String[])evt.getNewValue()));
					debugArgs.insertElementAt("-debug", 1);
					args = (String[])debugArgs.toArray(new String[0]);
				} else {
					args = (String[])evt.getNewValue();				
				}
				saveCustom();
				new hlcBFrame(args);
			}
			// A non-indexed search window reports its options on close; they are saved as SO= and
			// passed to the next search window.
			if (evt.getPropertyName().equals("EXIT_PROPERTY_NON_INDEXED")) {
				sOptions = (String)evt.getNewValue();
			}
			if (evt.getPropertyName().equals("SORT_PROPERTY")) {
				updateBookFrame();
			}
			// Each search window reports its size on close; the sizes are saved and reused for the
			// next window of that kind.
			if (evt.getPropertyName().equals("EXIT_SIZE_PROPERTY_INDEX")) {
				indexedSearchWIDTH = String.valueOf(((Dimension)evt.getNewValue()).width);
				indexedSearchHEIGHT = String.valueOf(((Dimension)evt.getNewValue()).height);
			}
			if (evt.getPropertyName().equals("EXIT_SIZE_PROPERTY_NON_INDEXED")) {
				searchWIDTH = String.valueOf(((Dimension)evt.getNewValue()).width);
				searchHEIGHT = String.valueOf(((Dimension)evt.getNewValue()).height);
			}
			// The user's guide viewer reports closing here, so the guide can be opened again.
			if (evt.getPropertyName().equals("EXIT_PROPERTY")) {
				usersGuideOpened = false;
			}
			// The filter dialog's search runs on its own thread because it rescans every active
			// directory.
			if (evt.getPropertyName().equals("bookFilterSearchButtonPressed")) {
				FilterBookSearchThread search = new FilterBookSearchThread();
				search.start();
			}
		}	
	} //end class HlcPropertyChangeListener
	
	/**
	 * Creates every menu and item. It runs after readBOIni and before any listener is attached.
	 */
	private void setUpMenu() {
		//setting fonts
		Font menuFont = new Font("Dialog", Font.PLAIN, 10);
		// create a Menu
		jm = new JMenuBar(); 
	
		// Menu
		fileMenu =  new JMenu("File");
		fileMenu.setMnemonic( KeyEvent.VK_F );
		fileMenu.setFont(menuFont);
	
		createShelf = new JMenuItem("Create Shelf...",KeyEvent.VK_C);
		// Ctrl+C creates a shelf; the Cut item is not given an accelerator.
		createShelf.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
		createShelf.setFont(menuFont);
		fileMenu.add(createShelf);
		shelfDescription = new JMenuItem("Shelf Description",KeyEvent.VK_B);
		shelfDescription.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, ActionEvent.CTRL_MASK));
		shelfDescription.setFont(menuFont);
		fileMenu.add(shelfDescription);
		deleteShelves = new JMenuItem("Delete Shelves", KeyEvent.VK_D);
		deleteShelves.setFont(menuFont);
		fileMenu.add(deleteShelves);
		fileMenu.addSeparator();
		openBook = new JMenuItem("Open Publication", KeyEvent.VK_O);
		openBook.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
		openBook.setFont(menuFont);
		fileMenu.add(openBook);
		fileMenu.addSeparator();
		exit = new JMenuItem( "Close");
		exit.setFont(menuFont);
		fileMenu.add(exit);
		toolsMenu =  new JMenu("Edit");
		toolsMenu.setMnemonic( KeyEvent.VK_E );
		toolsMenu.setFont(menuFont);
	importBook = new JMenuItem("Import Publication", KeyEvent.VK_I);
	importBook.setFont(menuFont);
	toolsMenu.add(importBook);
	toolsMenu.addSeparator();
	cutBook = new JMenuItem("Cut Publications", KeyEvent.VK_C);
	cutBook.setFont(menuFont);
	toolsMenu.add(cutBook);
	copyBook = new JMenuItem("Copy Publications", KeyEvent.VK_B);
	copyBook.setFont(menuFont);
	toolsMenu.add(copyBook);
	pasteBook = new JMenuItem("Paste Publications", KeyEvent.VK_P);
	pasteBook.setFont(menuFont);
	toolsMenu.add(pasteBook);
	toolsMenu.addSeparator();
	editUDD = new JMenuItem("User Defined Directories...", KeyEvent.VK_F);
	editUDD.setToolTipText("Add/Remove Directories from User Defined Directories");
	editUDD.setFont(menuFont);
	toolsMenu.add(editUDD);
	editDocumentTypePreferences = new JMenuItem("Document Type Preferences...", KeyEvent.VK_T);
	editDocumentTypePreferences.setToolTipText("Change invocation settings for document types");
	editDocumentTypePreferences.setFont(menuFont);
	// Document type preferences are only offered on Linux
	if (System.getProperty("os.name").toUpperCase().startsWith("LINUX")) {
		toolsMenu.add(editDocumentTypePreferences);
	}
	
	viewMenu =  new JMenu("View");
	viewMenu.setMnemonic( KeyEvent.VK_V );
	viewMenu.setFont(menuFont);
	
	sortShelf = new JMenu("Sort Shelves");
	sortShelf.setFont(menuFont);
	
	sortShelfName = new JMenuItem("Name");
	sortShelfName.setFont(menuFont);
	sortShelf.add(sortShelfName);
	sortShelfDate = new JMenuItem("Date");
	sortShelfDate.setFont(menuFont);
	sortShelf.add(sortShelfDate);
	sortShelfTitle = new JMenuItem("Title");
	sortShelfTitle.setFont(menuFont);
	sortShelf.add(sortShelfTitle);
	viewMenu.add(sortShelf);

	sortBooks = new JMenu("Sort Publications");
	sortBooks.setFont(menuFont);
	
	sortBooksName = new JMenuItem("Name");
	sortBooksName.setFont(menuFont);
	sortBooks.add(sortBooksName);
	sortBooksDate = new JMenuItem("Date");
	sortBooksDate.setFont(menuFont);
	sortBooks.add(sortBooksDate);
	sortBooksTitle = new JMenuItem("Title");
	sortBooksTitle.setFont(menuFont);
	sortBooks.add(sortBooksTitle);
	sortBooksDocNo = new JMenuItem("Doc Number");
	sortBooksDocNo.setFont(menuFont);
	sortBooks.add(sortBooksDocNo);

	viewMenu.add(sortBooks);

	filter = new JMenu("Filter");
	filter.setFont(menuFont);
	
	filterShelf = new JMenuItem("Shelves");
	filterShelf.setFont(menuFont);
	filter.add(filterShelf);
	filterBooks = new JMenuItem("Publications");
	filterBooks.setFont(menuFont);
	filter.add(filterBooks);

	bookFiltersMenuItem = new JMenuItem("Book");
	bookFiltersMenuItem.setFont(menuFont);
	filter.add(bookFiltersMenuItem);
	
	viewMenu.add(filter);
	
	refreshCD = new JMenuItem("Refresh");
	refreshCD.setFont(menuFont);
	viewMenu.addSeparator();
	viewMenu.add(refreshCD);

	searchMenu =  new JMenu("Search"); 
	searchMenu.setMnemonic( KeyEvent.VK_R );
	searchMenu.setFont(menuFont);
	searchBks = new JMenuItem("Shelves...", KeyEvent.VK_S);
	searchBks.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
	searchBks.setFont(menuFont);
	searchMenu.add(searchBks);
	indexedSrhBks = new JMenuItem("Indexed Shelves (Quick Search)...", KeyEvent.VK_N);
	indexedSrhBks.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
	indexedSrhBks.setFont(menuFont);
	searchMenu.add(indexedSrhBks);
	searchBooks = new JMenuItem("Selected Books...", KeyEvent.VK_B);
	// Ctrl+Shift+S searches the selected books; Ctrl+S alone searches the shelves.
	searchBooks.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK|ActionEvent.SHIFT_MASK));
	searchBooks.setFont(menuFont);
	searchMenu.add(searchBooks);
	activeDirectoriesMenu =  new JMenu("Active Directories");
	activeDirectoriesMenu.setMnemonic(KeyEvent.VK_A);
	activeDirectoriesMenu.setFont(menuFont);
	editDirectories = new JMenuItem("Edit User Defined Directories...", KeyEvent.VK_E);
	editDirectories.setToolTipText("Add/Remove Directories from User Defined Directories");
	editDirectories.setFont(menuFont);
	activeDirectoriesMenu.add(editDirectories);
	activeDirectoriesMenu.addSeparator();
	changeActiveDirectories = new JMenuItem("Change Active Directories...", KeyEvent.VK_C);
	changeActiveDirectories.setToolTipText("Change Active Directories used for building List of Shelves");
	changeActiveDirectories.setFont(menuFont);
	activeDirectoriesMenu.add(changeActiveDirectories);
	activeDirectoriesMenu.addSeparator();
	// Starts in the state read from bo.ini.
	autoRefreshItem = new JCheckBoxMenuItem("Perform Auto Refresh", performAutoRefresh);
	autoRefreshItem.setMnemonic(KeyEvent.VK_P);
	autoRefreshItem.setFont(menuFont);
	autoRefreshItem.setToolTipText("Auto refresh on removable media devices(CD-ROM, DVD, etc.)");
	activeDirectoriesMenu.add(autoRefreshItem);
	
	helpMenu =  new JMenu( "Help" );
	helpMenu.setMnemonic( KeyEvent.VK_H );
	helpMenu.setFont(menuFont);
	gettingStarted = new JMenuItem("Getting Started", KeyEvent.VK_G);
	gettingStarted.setFont(menuFont);
	helpMenu.add( gettingStarted );
	usersGuide = new JMenuItem("User's Guide", KeyEvent.VK_U);
	usersGuide.setFont(menuFont);
	helpMenu.add( usersGuide );
	helpMenu.addSeparator();
	aboutProduct = new JMenuItem("About Softcopy Reader", KeyEvent.VK_A);
	aboutProduct.setFont(menuFont);
	helpMenu.add( aboutProduct );

	// add menu to the menu bar
	jm.add(fileMenu);
	jm.add(toolsMenu);
	jm.add(viewMenu);
	jm.add(searchMenu);
	jm.add(activeDirectoriesMenu);
	jm.add(helpMenu);
  } //end setUpMenu()

  	/**
  	 * Applies the directory dialog's changes to selectedDirs, removals first and then additions.
  	 * Vector.remove drops only the first equal entry, and additions are appended without a
  	 * duplicate check.
  	 */
  	private void updateSelectedDirs(hlcjloc loc) {
  		Vector removeDirs = loc.getRemoveDirs();
  		Vector addDirs = loc.getAddDirs();
 		int size = removeDirs.size();
		int i;
		
  		for (i = 0; i < size; i++) {
  			selectedDirs.remove(removeDirs.elementAt(i));
  		}
  		size = addDirs.size();
  		for (i = 0; i < size; i++) {
  			selectedDirs.add(addDirs.elementAt(i));
  		}
  	}
  	
    /**
     * Copies a file with a channel transfer of the full source size. The streams are closed
     * whether or not the transfer succeeds.
     */
    public void copyFile(File in, File out) throws Exception {
        FileChannel sourceChannel = new FileInputStream(in).getChannel();
        FileChannel destinationChannel = null;
        try {
            destinationChannel = new FileOutputStream(out).getChannel();
            // Copies the whole file in one channel transfer, from offset 0 for the source's size.
            sourceChannel.transferTo(0, sourceChannel.size(), destinationChannel);
        } finally {
            sourceChannel.close();
            if (destinationChannel != null) destinationChannel.close();
        }
    }
    
	/**
	 * Makes sure a per-user bo.ini exists by copying the default one from runDir, then parses it
	 * as KEY=value lines. Upper-case keys match in any case; camel-case keys must match exactly.
	 * boININame is switched to the user file, so saveCustom writes there. A parse failure sets the
	 * sort and search options to their defaults.
	 */
	private void readBOIni() {
		String defaultBoIniFileName = runDir + boININame;
		String userBoIniFileName = userDataDirectory + boININame;
		
		File userInfoBoIniFile = new File(userBoIniFileName);
		if (!userInfoBoIniFile.exists()) {
			try {
				File defaultBoIniFile = new File(defaultBoIniFileName);
				
				if (defaultBoIniFile.exists()) {
					copyFile(defaultBoIniFile, userInfoBoIniFile);
				} else {
					System.out.println("Cannot find default bo.ini file.");
				}
			} catch (Exception e) {
				System.out.println("Error copying default bo.ini file to user data directory.");
				e.printStackTrace();
			}			
		}
		// From here on boININame holds the full user path.
		boININame = userBoIniFileName;
		
		if (userInfoBoIniFile.exists()) {
			BufferedReader boINI = null;
			try {
				boINI = new BufferedReader(new FileReader(boININame));
				String bksSortTemp = new String(); 
				String bkSortTemp = new String();
				
				String line = boINI.readLine();
				
				while(line != null) {
					// Each substring index is its key's length. For example
					// "CONFIGURATION_FILE_VERSION=" has 27 characters and "WIDTH=" has 6, so
					// "WIDTH=570" yields 570.
					if(line.toUpperCase().startsWith("CONFIGURATION_FILE_VERSION=")) {
						configurationFileVersion = line.substring(27);
					} else if(line.toUpperCase().startsWith("BKSSORT=")) {
						bksSortTemp = line.substring(8);
					} else if (line.toUpperCase().startsWith("BKSORT=")) {
						bkSortTemp = line.substring(7);
					} else if (line.toUpperCase().startsWith("SO=")) {
						sOptions = line.substring(3);
					} else if (line.toUpperCase().startsWith("WIDTH=")) {
						// A non-numeric value throws here and jumps to the catch. The lines after
						// it are skipped, but values read before it are kept.
						width = Integer.valueOf(line.substring(6), 10).intValue();
					} else if (line.toUpperCase().startsWith("HEIGHT=")) {
						height = Integer.valueOf(line.substring(7), 10).intValue();
					} else if (line.toUpperCase().startsWith("XPOS=")) {
						xPos = Integer.valueOf(line.substring(5), 10).intValue();
					} else if (line.toUpperCase().startsWith("YPOS=")) {
						yPos = Integer.valueOf(line.substring(5), 10).intValue();
					} else if (line.toUpperCase().startsWith("DIVLOC=")) {
						dividerLocation = new Integer(line.substring(7)).intValue();
					} else if (line.toUpperCase().startsWith("FONTSIZE=")) {
						gridFontSize = line.substring(9); 
					} else if (line.toUpperCase().startsWith("FAMILYFONT=")) {
						gridFontFamily = line.substring(11);
					} else if (line.startsWith("indexedSearchWIDTH=")) {
						indexedSearchWIDTH = line.substring(19);
					} else if (line.startsWith("indexedSearchHEIGHT=")) {
						indexedSearchHEIGHT = line.substring(20);
					} else if (line.startsWith("searchWIDTH=")) {
						searchWIDTH = line.substring(12);
					} else if (line.startsWith("searchHEIGHT=")) {
						searchHEIGHT = line.substring(13);
					} else if (line.startsWith("shelfTableOrder=")) {
						shelfTableOrder = line.substring(16);
					} else if (line.startsWith("pdfProgram=")) {
						pdfProgram = line.substring(11);
					} else if (line.startsWith("bookTableOrder=")) {
						bookTableOrder = line.substring(15);
					} else if (line.startsWith("shelfColWidth=")) {
						shelfColWidth = line.substring(14);
					} else if (line.startsWith("bookColWidth=")) {
						bookColWidth = line.substring(13);					
					} else if (line.startsWith("AutoRefresh=")) {
						String temp = line.substring(12);
						// Any value other than true, in any case, turns auto refresh off.
						if (temp.equalsIgnoreCase("true")) {
							performAutoRefresh = true;
						} else {
							performAutoRefresh = false;
						}
					// Default directory for the file chooser
					} else if (line.startsWith("defaultCurDir=")) {
						curDir = line.substring(14);
					} else if (line.startsWith("saveDialogDir=")) {
						saveDialogDir = line.substring(14);
					}			
					line = boINI.readLine();
				}	// End While
				
				// A missing key leaves curDir null, and saveCustom writes a null curDir as the
				// text "null", so both count as unset.
				if (curDir == null || curDir.equals("null")) {
					curDir = "C:\\books\\";
				}
				// Configuration files of unknown version store Title columns as Description
				if(configurationFileVersion.equals("Unknown")) {
					int descriptionLocation = shelfTableOrder.indexOf("Description");
					
					if(descriptionLocation != -1) {
						shelfTableOrder = shelfTableOrder.substring(0, descriptionLocation)
						                  + "Title" 
										  + shelfTableOrder.substring(descriptionLocation + 11);
					}
					
					descriptionLocation = bookTableOrder.indexOf("Description");
					if(descriptionLocation != -1) {
						bookTableOrder = bookTableOrder.substring(0, descriptionLocation)
						                 + "Title"
										 + bookTableOrder.substring(descriptionLocation + 11);
					}
				}
				// BKSSORT and BKSORT hold the column number followed by one digit, 0 for
				// ascending. For example "30" means column 3 ascending and "21" means column 2
				// descending. A missing key leaves the text empty, substring then throws, and the
				// catch applies column 1 ascending.
				bksSort = new Integer(bksSortTemp.substring(0, bksSortTemp.length() - 1)).intValue();
				String bksAscend = bksSortTemp.substring(bksSortTemp.length() - 1, bksSortTemp.length());
				bksSortAscend = (new Integer(bksAscend).intValue() == 0);
				bkSort = new Integer(bkSortTemp.substring(0, bkSortTemp.length() - 1)).intValue();
				String bkAscend = bkSortTemp.substring(bkSortTemp.length() - 1, bkSortTemp.length());
				bkSortAscend = (new Integer(bkAscend).intValue() == 0);

				boINI.close();
			} catch (Exception defaults) {
				// Defaults after any failure, also used when no bo.ini exists.
				bksSort = 1;
				bksSortAscend = true;
				bkSort = 1;
				bkSortAscend = true;
				sOptions = new String("001011100");
				// Closes the reader when the failure came after it was opened.
				try { if (boINI != null) boINI.close(); } catch (IOException e) {}
			}
		} else {
			bksSort = 1;
			bksSortAscend = true;
			bkSort = 1;
			bkSortAscend = true;
			sOptions = new String("001011100");
		}
	} //end readBOIni()
		
	/**
	 * Rewrites bo.ini from the live window: sort state, frame bounds, divider, fonts, search
	 * window sizes, column order and widths, auto refresh and directories. It runs before any
	 * viewer opens and on exit. In -A mode it then offers to add the command-line shelf paths to
	 * the user-defined directories.
	 */
	private void saveCustom(){
		File boINIFile = new File(boININame);
		FileWriter configWriter = null;
		
		try{
			configWriter = new FileWriter(boINIFile);
			
			// Reads the headers in their current display order, from column 1 on. For example,
			// after the user drags Title before Date this gives "Name%Title%Date%", which the
			// constructor replays on the next start.
			shelfTableOrder = sTable.getColumnName(1) + "%" 
							    + sTable.getColumnName(2) + "%"
							    + sTable.getColumnName(3) + "%";
			bookTableOrder = bTable.getColumnName(1) + "%" 
			                   + bTable.getColumnName(2) + "%"
                               + bTable.getColumnName(3) + "%"
							   + bTable.getColumnName(4) + "%";
			
			// Write Title columns as Description for configuration files of unknown version
			if(configurationFileVersion.equals("Unknown")) {	
				// Reverses the rename made in readBOIni; 5 is the length of Title.
				int titleLocation = shelfTableOrder.indexOf("Title");
				if(titleLocation != -1) {
					shelfTableOrder = shelfTableOrder.substring(0, titleLocation)
										+ "Description"
										+ shelfTableOrder.substring(titleLocation + 5);
				}
				titleLocation = bookTableOrder.indexOf("Title");
				if(titleLocation != -1) {
					bookTableOrder = bookTableOrder.substring(0, titleLocation)
										+ "Description"
										+ bookTableOrder.substring(titleLocation + 5);
				}
			}

			configWriter.write("BKSSORT=");
			// Same format readBOIni parses: the column number, then 0 if ascending or 1 if not.
			configWriter.write(new Integer(sTable.getHeaderColumnPressed()).toString());
			if(sTable.getHeaderOrder()) {
				configWriter.write("0");
			} else {
				configWriter.write("1");
			}
			configWriter.write("\n");
			configWriter.write("BKSORT=");
			configWriter.write(new Integer(bTable.getHeaderColumnPressed()).toString());
			if(bTable.getHeaderOrder()) {
				configWriter.write("0");
			} else {
				configWriter.write("1");
			}
			configWriter.write("\n");
			
			configWriter.write("SO=");
			configWriter.write(sOptions);
			configWriter.write("\n");
			configWriter.write("WIDTH=");
			configWriter.write(String.valueOf(jf.getSize().width));
			configWriter.write("\n");
			configWriter.write("HEIGHT=");
			configWriter.write(String.valueOf(jf.getSize().height));
			configWriter.write("\n");
			configWriter.write("XPOS=");
			configWriter.write(String.valueOf(jf.getX()));
			configWriter.write("\n");
			configWriter.write("YPOS=");
			configWriter.write(String.valueOf(jf.getY()));
			configWriter.write("\n");
			// Also refreshes the dividerLocation field from the live split pane.
			dividerLocation = jsp.getDividerLocation();
			configWriter.write("DIVLOC=");
			configWriter.write(String.valueOf(dividerLocation));
			configWriter.write("\n");
			configWriter.write("FONTSIZE=");
			configWriter.write(gridFontSize);
			configWriter.write("\n");
			configWriter.write("FAMILYFONT=");
			configWriter.write(gridFontFamily);
			configWriter.write("\n");
			configWriter.write("indexedSearchWIDTH=" + indexedSearchWIDTH + "\n");
			configWriter.write("indexedSearchHEIGHT=" + indexedSearchHEIGHT + "\n");
			configWriter.write("searchWIDTH=" + searchWIDTH + "\n");
			configWriter.write("searchHEIGHT=" + searchHEIGHT + "\n");
			configWriter.write("pdfProgram=" + pdfProgram + "\n");
			configWriter.write("shelfTableOrder="
							   + shelfTableOrder + "\n");
			configWriter.write("bookTableOrder="
							   + bookTableOrder + "\n");
			// Widths are looked up by column name, so they are always written in Name, Date, Title
			// order, whatever the display order.
			configWriter.write("shelfColWidth="
								+ sTable.getColumn("Name").getWidth() + "%"
								+ sTable.getColumn("Date").getWidth() + "%"
								+ sTable.getColumn("Title").getWidth() + "%"
								 + "\n");
			configWriter.write("bookColWidth="
								+ bTable.getColumn("Name").getWidth() + "%"
								+ bTable.getColumn("Date").getWidth() + "%"
								+ bTable.getColumn("Title").getWidth() + "%"
								+ bTable.getColumn("Document").getWidth() + "%"
								+ "\n");
			configWriter.write("AutoRefresh=" + performAutoRefresh + "\n");
			// Default directory for the file chooser
			configWriter.write("defaultCurDir=" + curDir + "\n");
			// Last browsed directory for saving
			configWriter.write("saveDialogDir=" + saveDialogDir + "\n");
						
			configWriter.close();
		} catch(IOException e) {
				// On a write failure the dialog is shown and the -A prompt below still runs.
				JOptionPane.showMessageDialog(null, "Could not create custom file.", "IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE);
				try { if (configWriter != null) configWriter.close(); } catch (IOException c) {}
		}	
		// Offer to add paths given with -A to the User Defined Directories
		if (autoRun) {
			Vector uddVector = configurations.getBookPath(false);
			int size = userInputShelfPathVector.size();
			Vector paths = new Vector();
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < size; i++) {
				int size2 = uddVector.size();
				boolean pathFound = false;
				for (int x = 0; x < size2; x++) {
					if (((String)uddVector.elementAt(x)).equalsIgnoreCase(((String)userInputShelfPathVector.elementAt(i)))) {
						pathFound = true;
						break;
					}
				}
				if (!pathFound) {
					paths.addElement(userInputShelfPathVector.elementAt(i));
					buf.append("  ");
					buf.append(((String)userInputShelfPathVector.elementAt(i)));
					buf.append("\n");
				}
			}
			size = paths.size();
			if (size > 0) {
				int rc = JOptionPane.showConfirmDialog(jf, "The following path(s) were used but not added to the User Defined Directories:\n" 
							+ buf
							+ "Would you like the path(s) to be added?\n",
							"IBM Softcopy Reader", JOptionPane.YES_NO_OPTION);
				
				if (rc == JOptionPane.YES_OPTION) {
					StringBuffer bookPathString = new StringBuffer();
					
					for(int m = 0; m < size; m++) {
						bookPathString.append((String)paths.elementAt(m));
						bookPathString.append(";");
					}
					size = uddVector.size();
					for(int m = 0; m < size; m++) {
						bookPathString.append((String)uddVector.elementAt(m));
						bookPathString.append(";");
					}
					// Drops the trailing ';'; there is at least one path here, so the buffer is
					// never empty.
					bookPathString.deleteCharAt(bookPathString.length() - 1);
					if (!configurations.changeBookPath(bookPathString.toString())) {
						JOptionPane.showMessageDialog(d, "User Defined Directories could not be updated.", "IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE);
					}
				}					
			}	
		}		
	} //end saveCustom()
	
  	/*
	* Updates contents of hlcbookTable, based on what shelf was selected in shelf table
	*/
	public void updateBookFrame() { 
		// Reloads the lower table for the selected shelf. It sets the editing permissions and the
		// title, re-reads the shelf (or starts an empty one when nothing is selected), and runs
		// shelfSearch over the current book directories. It then warns on a nonzero verify result
		// and refreshes and re-sorts the book table.
		String 					here = new String(sTable.getSelectedName());
		String 					hereFile = new String(sTable.getSelectedFile());
		String					internalFrameTitle;
		
		// Runs before the shelf is read, so the edit buttons already match the new selection if
		// reading fails.
		setPermissions(hereFile);
		internalFrameTitle = new String(here + " : " + sTable.getSelectedDescription());
		bottomTitleLabel.setText("Shelf   " + internalFrameTitle);
		// With nothing selected, newShelf is replaced by an empty shelf.
		if(sTable.getSelectedRowCount() > 0) { // some bksFileName selected, else newShelf remains the shelf previously selected
			newShelf.setRundir(runDir);
			try{
				newShelf.readBookInfo(hereFile);	
			} catch (XKOopsException anException) {
				JOptionPane.showMessageDialog(jf, "If the shelf is not corrupted, and upgrading your software to the latest SCR does not resolve the problem,"
					                              + "then report the problem to the owner of the shelf", "XKS Error", JOptionPane.ERROR_MESSAGE);
			} catch (Exception anException) {
				JOptionPane.showMessageDialog(jf, anException.toString(), "IO Error", JOptionPane.ERROR_MESSAGE);
			}
		} else {
			newShelf = new hlcjshelf(runDir, userDataDirectory);
		}
	
		String bookPathString = new String();

		// Joins the book directories with ';', the same way the constructor does, but into a local
		// variable.
		Vector dirs = getBookDirectories();
		for (int m = 0; m < dirs.size(); m++) {
			bookPathString += dirs.elementAt(m) + ";";
		}
		bookPathString = bookPathString.substring(0, Math.max(bookPathString.length() - 1, 0));
		// Clears the vectors left from the previous shelf before the search fills them again.
		newShelf.resetVectors();
		newShelf.shelfSearch(hereFile, 2, bookPathString, 0, "");
		
		// The corrupt-shelf warning takes priority; the index warning shows only when the shelf
		// itself verified.
		if(newShelf.verifyShelfResult != 0) {
			JOptionPane.showMessageDialog(null, "Warning -- Shelf may be corrupt", "Alert!", JOptionPane.ERROR_MESSAGE);
		} else if(newShelf.verifyIndexResult != 0) {
			JOptionPane.showMessageDialog(null, "BksVerifyIndex() called, returned NON zero value", "Alert!", JOptionPane.ERROR_MESSAGE);
		}
		bTable.update(newShelf.getFileNames(), newShelf.getNames(),newShelf.getDates(),newShelf.getDescriptions(), newShelf.getDocNumbers(), 
		              newShelf.returnedBookNameFromCPP, newShelf.returnedBksIndexFromCPP);
		// Resets the table's sort state, then applies the column kept in bkSort.
		bTable.setFirstSort();
		bTable.sort(bkSort, bkSortAscend);
	} //end updateBookFrame()
	
	/** Receives all calls for actions made on top pane options */
	public void actionPerformed(ActionEvent e) { // For items along top menu bar
		// Handles the Help items and Close for this object; any other source does nothing here.
		Object o = e.getSource();
		
		// Help Menu
		if(o.equals(aboutProduct)) {
			/** About boxes */
			new hlcaboutBox(jf);
		} else if(o.equals(gettingStarted)) {
			/** Getting started guide */
			String gettingStartedFileName = "ShelfHelp.html";
			// Opens the help page from runDir with the main window as parent.
			new hlcgetStart(gettingStartedFileName, runDir, jf);
		} else if(o.equals(usersGuide) && !usersGuideOpened) {
			/** User's guide */
			String[] args;
			// usersGuideOpened prevents a second copy of the guide. The viewer clears it through
			// EXIT_PROPERTY, which is why this object listens to the new frame.
			if (debug) {
				args = new String[] {usersGuideFile, "-debug", "-d", runDir.substring(0, runDir.lastIndexOf(fsepChar))};     
			} else {
				args = new String[] {usersGuideFile, "-d", runDir.substring(0, runDir.lastIndexOf(fsepChar) )};    
			}
			saveCustom();
			hlcBFrame bookFrame = new hlcBFrame(args);						
			usersGuideOpened = true; // There is now a User's Guide open
			hlcBFrame.usersGuideOpened = true;
			bookFrame.addPropertyChangeListener(hlcPropertyChangeListener);			
		} else if(o.equals(exit)) { // Exit
			// Same shutdown as closing the window: save settings, then end the JVM.
			saveCustom();
			System.exit(0);
		}
	}
	
	// ----- Action Listeners --------------------------------------------------
	
	// Activated by selecting items from the File menu in the top pane
	class ShelfActionListener implements ActionListener {
		/**
		 * Handles creating, deleting and describing shelves.
		 */
		public ShelfActionListener() {
		}
		public void actionPerformed(ActionEvent e) {
			Object o = e.getSource();

			// Create Shelf
			if(o.equals(createShelf) || o.equals(jcre)) {
				// The type dialog returns a choice string; any other result, such as a cancel,
				// does nothing.
				hlcShelfTypeChooserDialog shelfTypeDialog = new hlcShelfTypeChooserDialog(jf, runDir);
				// --------------------XKS shelf create button selected
				if (shelfTypeDialog.getShelfTypeChosen().equals("XKS_SHELF_SELECTED")) {
					// The dialog gets its own copy of the active configured directories, while
					// selectedDirs and the command-line list are shared and may be changed by it.
					hlccShelf createNewShelf = new hlccXKShelf( new Vector(configurations.getBookPath(true)), jf, runDir, userDataDirectory, userInputShelfPathVector, selectedDirs);
					updateUserDefinedDirectories(createNewShelf);
					// ---------------BKS shelf create button selected
				} else if (shelfTypeDialog.getShelfTypeChosen().equals("BKS_SHELF_SELECTED")) {
					hlccShelf createNewShelf = new hlccbookshelf( new Vector(configurations.getBookPath(true)), jf, runDir, userDataDirectory, userInputShelfPathVector, selectedDirs);
					updateUserDefinedDirectories(createNewShelf);
				}

				// Delete Shelf(s)
			} else if(o.equals(jdel) || o.equals(deleteShelves) || o.equals(deleteBksPopup)) {
				Object[] options = { "Yes", "No" };
				int selectedValue = JOptionPane.showOptionDialog(null, "This action will delete shelves. Proceed?", "Warning", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
				
				// Option index 0 is Yes.
				if (selectedValue == 0) {
					if(scase == null) System.out.println("scase = null");
					if(sTable == null) System.out.println("sTable = null");
					if(sTable.getSelections() == null) System.out.println("getSelections = null");

					// delete returns the shelves it could not remove. Afterwards the table is
					// rebuilt from scase, re-sorted with bksSort and the lower pane reloaded.
					Vector notDel = scase.delete(sTable.getSelections());
					if(notDel.size() > 0) {
						String errString = new String("Could not delete these shelves:\n");
						for(int k = 0; k < notDel.size(); k++) {
							errString +=  " " +  notDel.elementAt(k).toString();
						}
						JOptionPane.showMessageDialog(jf, errString, "Warning", JOptionPane.WARNING_MESSAGE);
					}
					sTable.setNewSort();
					sTable.update(scase.getFileNames(), scase.getNames(), scase.getDates(), 
												scase.getDescriptions(), scase.getIndexFileNames(), 
											    scase.getIndexDates(),scase.getIndexNumberOfBooks(),
											        scase.getIndexDictionaryNames());
					sTable.sort(bksSort, bksSortAscend);
					updateBookFrame();	
				}
			
				// View the description of the selected shelf
				} else if(o.equals(shelfDescription) || o.equals(jdes) || o.equals(viewBksDescPopup)) {
					// A row index of 0 or more means a shelf is selected.
					int q = sTable.getSelRow();
					Rectangle r = jf.getBounds();
					if(q >= 0) {
						new hlcShelfDescription(jf, r,  sTable.getSelectedFile(), 
																sTable.getSelectedName(), sTable.getSelectedDescription(), 
																sTable.getSelectedDate(), bTable.getNumRows(), 
																sTable.getSelectedIndexFileName(), sTable.getSelectedIndexDate(), 
																sTable.getSelectedIndexDictionaryName(), sTable.getSelectedIndexNumberOfBooks() );
						
					} else {
						JOptionPane.showMessageDialog(ji, "Please select a Shelf to view description.", "IBM Softcopy Reader", JOptionPane.INFORMATION_MESSAGE);
					}
					jf.repaint();
				}
		}

		/**
		 * The return code from the create dialog controls follow-up work. CANCEL means nothing to
		 * do. ADD_UDD means the shelf's directory becomes a User Defined Directory and is made
		 * active. ADD_ACTIVE_DIR means it is only made active. Any code other than CANCEL triggers
		 * a list rebuild.
		 */
		public void updateUserDefinedDirectories(hlccShelf createNewShelf) {
			// The shelf dialog's return code decides the follow-up work.
			short rc = createNewShelf.getRC();
			if (rc != hlccShelf.CANCEL) {
				if (rc == hlccShelf.ADD_UDD) {
					StringBuffer uddPathString = new StringBuffer();
					// The new shelf's directory becomes permanent. It is added to allDirs and
					// selectedDirs, taken out of the command-line list, and the whole allDirs list
					// is saved joined by ';'. For example [C:\a, D:\b] is saved as "C:\a;D:\b".
					allDirs.add(createNewShelf.getPath());
					selectedDirs.add(createNewShelf.getPath());
					userInputShelfPathVector.remove(createNewShelf.getPath());
					int size = allDirs.size();
					for(int i = 0; i < size; i++) {
						uddPathString.append((String)allDirs.elementAt(i)).append(";");
					}
					if (!configurations.changeBookPath(uddPathString.substring(0,uddPathString.length() - 1))) {
						JOptionPane.showMessageDialog(jf, "Error updating User Defined Directories.", "IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE);
					}
				} else if (rc == hlccShelf.ADD_ACTIVE_DIR) {
					selectedDirs.add(createNewShelf.getPath());
				}
				// The shelf list is rebuilt on its own thread so the new shelf appears.
				PerformRefreshThread refresh = new PerformRefreshThread();
				refresh.start();
			}
		}
	}
	
	// Activated by selecting items from the File menu in the bottom frame
	class BookActionListener implements ActionListener {
		/**
		 * Handles copy, cut, paste, open, import and description for books.
		 */
		public BookActionListener() {
		}
		public void actionPerformed(ActionEvent e) {{
			Object o = e.getSource();
			
			if (o.equals(copyBook) || o.equals(jicpy) || o.equals(copyBookPopup)) { 
				// Copy stores the selected books for a later paste; a new Vector is made from the
				// result, so the store is a separate list.
				cutCopyStore = new Vector(bTable.copySelectedBooks());

			} else if (o.equals(pasteBook) || o.equals(jipst)) { 
				// newShelf is pointed at the selected shelf row first, so the paste goes into that
				// shelf.
				newShelf.setShelfProperties(sTable.getSelectedFile(), sTable.getSelectedName(), sTable.getSelectedDescription(), 
				                              sTable.getSelectedDate(), bTable.getNumRows(), sTable.getSelectedIndexFileName(), 
										      sTable.getSelectedIndexDate(), sTable.getSelectedIndexNumberOfBooks(), sTable.getSelectedIndexDictionaryName());
				try {
					// The store is kept after pasting, so the same books can be pasted again.
					newShelf.pasteBooks(cutCopyStore);
				} catch(IOException anException) {
					JOptionPane.showMessageDialog(jf, "Due to an IO error, publications cannot be pasted into this shelf.", "IO Error", JOptionPane.ERROR_MESSAGE);
				} catch (XKOopsException anException) {
					JOptionPane.showMessageDialog(jf, "If the shelf is not corrupted, and upgrading your software to the latest SCR does not resolve the problem,"
						                              + "then report the problem to the owner of the shelf", "XKS Error", JOptionPane.ERROR_MESSAGE);
				}
				// The table is refreshed even after an error, so it shows whatever the shelf now
				// holds.
				bTable.update(newShelf.getFileNames(), newShelf.getNames(), newShelf.getDates(),newShelf.getDescriptions(), newShelf.getDocNumbers(),
					          newShelf.returnedBookNameFromCPP, newShelf.returnedBksIndexFromCPP);
			
			} else if(o.equals(jicut) || o.equals(cutBook) || o.equals(cutBookPopup)){ 
				// Cut stores the selection like copy, then removes those books from the selected
				// shelf, but only when something was selected.
				cutCopyStore = new Vector(bTable.copySelectedBooks());
				newShelf.setShelfProperties(sTable.getSelectedFile(), sTable.getSelectedName(), sTable.getSelectedDescription(), 
				                                sTable.getSelectedDate(), bTable.getNumRows(), sTable.getSelectedIndexFileName(), 
										        sTable.getSelectedIndexDate(), sTable.getSelectedIndexNumberOfBooks(), sTable.getSelectedIndexDictionaryName());
				if (cutCopyStore.size() > 0) {
					try {
						newShelf.cutBooks(cutCopyStore);
					} catch(IOException anException) {
						JOptionPane.showMessageDialog(jf, "Due to an IO error, publications cannot be cut from this shelf.", "IO Error", JOptionPane.ERROR_MESSAGE);
					} catch(XKOopsException anException) {
						JOptionPane.showMessageDialog(jf, "If the shelf is not corrupted, and upgrading your software to the latest SCR does not resolve the problem,"
							                              + "then report the problem to the owner of the shelf", "XKS Error", JOptionPane.ERROR_MESSAGE);
					}
					bTable.update(newShelf.getFileNames(), newShelf.getNames(), newShelf.getDates(),newShelf.getDescriptions(), newShelf.getDocNumbers(),
					              newShelf.returnedBookNameFromCPP, newShelf.returnedBksIndexFromCPP);
				}
					
			// User wants to open a selected book
		 	} else if(o.equals(openBook)) { 
				// Open Publication browses for any book or PDF file, starting in curDir.
				hlcbooFilter bookFilter = new hlcbooFilter(".boo", "BookManager Books"); 
				hlcpdfFilter pdfFilter = new hlcpdfFilter(".pdf", " PDF Files");
				JFileChooser chooser = new JFileChooser(curDir);
				chooser.addChoosableFileFilter(bookFilter);
				chooser.addChoosableFileFilter(pdfFilter);
				chooser.setFileFilter(bookFilter);
				chooser.setMultiSelectionEnabled(true);
				int option = chooser.showOpenDialog(ji);
				if(option == JFileChooser.APPROVE_OPTION) {
					String newBook = chooser.getSelectedFile().toString();
					// Remembers the browsed directory for the next chooser and for bo.ini.
					curDir = chooser.getCurrentDirectory().toString();			
					String[] args;
					if(newBook.toUpperCase().endsWith(".PDF")) {
						String osCommand = "";
						try {
							if (System.getProperty("os.name").toUpperCase().startsWith("LINUX")) {
								osCommand = pdfProgram + " " + newBook;
								Runtime.getRuntime().exec(pdfCommand(newBook));
							}
							else {
								// Launch through a batch file using the short path name
								osCommand = newBook;
								String[] cmdArray = new String[2];
								cmdArray[0] = runDir + "launcher.bat";
								cmdArray[1] = hlcDriveNotReady.longToShortPath(osCommand);
								Runtime.getRuntime().exec(cmdArray);
								CursorThread th = new CursorThread(3000);	
								th.start();
							}
						} catch(IOException ioe) {
								JOptionPane.showMessageDialog(jf, "Error running command " + osCommand,
																							"IBM Softcopy Reader",
																							JOptionPane.INFORMATION_MESSAGE);
						}
					}
					else {
						// A browsed non-PDF file opens in the viewer without a -b shelf argument.
						if (newBook != null) {
							if (debug) {
								args = new String[] {newBook, "-debug", "-d", runDir.substring(0, runDir.lastIndexOf(fsepChar))};
							} else {
								args = new String[] {newBook, "-d", runDir.substring(0, runDir.lastIndexOf(fsepChar))};
							}
							saveCustom();
							new hlcBFrame(args);
						}
					}
				}
			} else if(o.equals(jiopen) || o.equals(openBookPopup)) {
				// Opens the selected row, as a double click does, but first checks the file on
				// disk.
				int q = bTable.getSelection();
				if(q>=0){
					// The file name is resolved through the book directories, then checked on
					// disk, because a book listed in a shelf may be on media that is not present.
					String fileToRun = new String(bTable.getFileNameForIndex(getBookDirectories(), q));
					//Check to see if the file is still located where it says it is
					File bookFileExists = new File(fileToRun);
					if(bookFileExists.exists()) {
						if(fileToRun.toUpperCase().endsWith(".BOO")) {
							try {
								String[] args;
								// Adds the -debug option when debugging
								if (debug) {
									args = new String[] {fileToRun, "-debug", "-b", newShelf.getShelfFileName(), "-d", runDir.substring(0, runDir.lastIndexOf(fsepChar))};  
								} else {
									args = new String[] {fileToRun, "-b", newShelf.getShelfFileName(), "-d", runDir.substring(0, runDir.lastIndexOf(fsepChar))};  
								}
								saveCustom();
								new hlcBFrame(args);			
							} catch(Exception ex) {
								JOptionPane.showMessageDialog(jf, "Publication file " + bTable.getSelectedFile() + " could not be opened.", "IBM Softcopy Reader", JOptionPane.INFORMATION_MESSAGE);
							}
						}
						else if(fileToRun.toUpperCase().endsWith(".PDF")) {
							String osCommand = "";
							try {
								if (System.getProperty("os.name").toUpperCase().startsWith("LINUX")){
									osCommand = pdfProgram + " " + fileToRun;
									Runtime.getRuntime().exec(pdfCommand(fileToRun));
								}
								else {
									// Launch through a batch file using the short path name
									osCommand = fileToRun;
									String[] cmdArray = new String[2];
									cmdArray[0] = runDir + "launcher.bat";
									cmdArray[1] = hlcDriveNotReady.longToShortPath(osCommand);
									System.out.println("2osCommand=" + osCommand);
									System.out.println("2cmdArray[1]=" + cmdArray[1]);

									Runtime.getRuntime().exec(cmdArray);
									CursorThread th = new CursorThread(3000);	
									th.start();
								}
							}
							catch(IOException ioe) {
								JOptionPane.showMessageDialog(jf, "Error launching publication: " + osCommand,
																						"IBM Softcopy Reader",
																						JOptionPane.INFORMATION_MESSAGE);
							}	
						}
					}else {
						JOptionPane.showMessageDialog(jf, "Publication file " + bTable.getSelectedFile() + " could not be opened.", "IBM Softcopy Reader", JOptionPane.INFORMATION_MESSAGE);
					}
				} else{
					JOptionPane.showMessageDialog(ji, "Please select a publication to be opened.", "IBM Softcopy Reader", JOptionPane.INFORMATION_MESSAGE);
				}	
			} else if(o.equals(jides) || o.equals(viewBookDescPopup)) {
				// getBookDirectories returns a new Vector on each call, so putting the shelf's own
				// directory first here changes only this lookup.
				Vector sDir = getBookDirectories();
				// The shelf's own directory is searched before the book directories when
				// resolving book files.
				sDir.insertElementAt(newShelf.getShelfFilePath(), 0);
				int q = bTable.getSelection();
				if(q >= 0) {
					int[] selRows = bTable.getSelectedRows();
					// With several rows, found non-PDF books go into one description window, and
					// each missing or PDF entry gets its own dialog.
					if (selRows.length > 1){
						Vector selBookFiles = new Vector();
						String scrapString = new String();
						int p;
						for (p = 0; p < selRows.length; p++){
							scrapString = bTable.getFileNameForIndex(sDir, selRows[p]);
							if (!scrapString.equals("") && !scrapString.toUpperCase().endsWith("PDF")) {
								selBookFiles.addElement(scrapString);
							}
							else {
								JOptionPane.showMessageDialog(ji, scrapString + " could not be found", "IBM Softcopy Reader", JOptionPane.WARNING_MESSAGE);
							}
						}
						new hlcaboutBook(jf, selBookFiles, runDir, userDataDirectory);
					}
					else {
						String fName = new String(bTable.getFileNameForIndex(sDir, q));
						// A single PDF has no description to show.
						if (fName.toUpperCase().endsWith("PDF")) {
							JOptionPane.showMessageDialog(ji, "PDF Publication description not available.", "IBM Softcopy Reader", JOptionPane.INFORMATION_MESSAGE);			       
						}
						else {
								new hlcaboutBook(jf, fName, runDir, userDataDirectory);
						}
					}
				} 
				else {
					JOptionPane.showMessageDialog(ji, "Please select a book to view description.", "IBM Softcopy Reader", JOptionPane.INFORMATION_MESSAGE);
				}						

			// Import publications into the selected shelf
				} else if(o.equals(importBook) || o.equals(jiimp)) {
					try {
						// The import path depends on the shelf file's extension. Any other
						// extension imports nothing, but the table is still refreshed.
						if(newShelf.shelfFileName.toUpperCase().endsWith(".BKS")) {
							addToBookshelf();
						} else if(newShelf.shelfFileName.toUpperCase().endsWith(".XKS")) {
							addToExtendedShelf();
						}				
						updateTable();
					} catch(IOException anException) {
						JOptionPane.showMessageDialog(jf, "Due to an IO error, publications cannot be importedinto this shelf.", "IO Error", JOptionPane.ERROR_MESSAGE);
						anException.printStackTrace();
					} catch(XKOopsException anException) {
						JOptionPane.showMessageDialog(jf, "If the shelf is not corrupted, and upgrading your software to the latest SCR does not resolve the problem,"
							                              + "then report the problem to the owner of the shelf", "XKS Error", JOptionPane.ERROR_MESSAGE);
						anException.printStackTrace();
					} catch(Exception anException) {
						JOptionPane.showMessageDialog(jf, anException.toString(), "Unknown Error", JOptionPane.ERROR_MESSAGE);
						anException.printStackTrace();
					}
				}
		}
		}
	}
	
	/**
	* Called on to add book
	*/
	public void addToBookshelf() throws IOException, Exception {
		// Adds every file picked in the chooser to the selected .bks shelf.
		hlcbooFilter bookFilter = new hlcbooFilter(".boo", "BookManager Books"); 
		
		JFileChooser chooser = new JFileChooser(curDir);
		chooser.addChoosableFileFilter(bookFilter);
		chooser.setFileFilter(bookFilter);
		chooser.setMultiSelectionEnabled(true);
		int option = chooser.showOpenDialog(ji);
		if(option == JFileChooser.APPROVE_OPTION) {
			File[] selFiles = chooser.getSelectedFiles(); // Selected files
			int numberOfFiles = selFiles.length; // Number of files selected
			String newBook = chooser.getSelectedFile().toString();
			// newShelf is pointed at the selected shelf before any book is added.
			newShelf.setShelfProperties(sTable.getSelectedFile(), sTable.getSelectedName(), sTable.getSelectedDescription(), 
				                            sTable.getSelectedDate(), bTable.getNumRows(), sTable.getSelectedIndexFileName(), 
										    sTable.getSelectedIndexDate(), sTable.getSelectedIndexNumberOfBooks(), sTable.getSelectedIndexDictionaryName());
			for (int ctr = 0; ctr < numberOfFiles; ctr++) {
				newBook = selFiles[ctr].toString();
				newShelf.addBookFromFile(newBook);
			}
		}
		// curDir is updated even when the chooser is cancelled.
		curDir = chooser.getCurrentDirectory().toString(); // Current directory 
	} //end addToBookshelf()
	
	/**
	* Called on to import publications into an extended shelf
	*/
	public void addToExtendedShelf() throws XKOopsException, IOException, Exception {
		// newShelf is re-read from the selected shelf file, so the dialog's list of existing
		// document keys matches that file.
		newShelf = new hlcjshelf(sTable.getSelectedFile(), true, runDir, userDataDirectory);
		hlcImportPublications importDialog = new hlcImportPublications( new Vector(configurations.getBookPath(true)), 
																								jf, runDir, userDataDirectory, 
																								userInputShelfPathVector, selectedDirs,
																								newShelf.getUniqueDocumentInstanceKeys() );
		// Only SAVE_COMPLETE from the dialog adds publications. The eleven vectors are passed in
		// matching order, one entry per publication.
		if (importDialog.getRC() == hlccShelf.SAVE_COMPLETE) {
			newShelf.addPublications(importDialog.getXKInstanceDocumentIDs(), importDialog.getXKInstanceAuthors(), importDialog.getXKInstanceExpirationTimestamps(), 
			                             importDialog.getXKInstanceFileNames(), importDialog.getXKInstanceMimeTypes(), importDialog.getXKInstanceKeywords(),    
									 importDialog.getXKInstanceUpdateTimestamps(), importDialog.getXKInstanceNames(), importDialog.getXKInstanceSubjects(),
																					importDialog.getXKInstanceTitles(), importDialog.getXKInstanceUpdateComments());
		}
	}

	public void updateTable() {
		// Pushes newShelf's vectors into the book table without re-sorting, unlike
		// updateBookFrame.
		bTable.update(newShelf.getFileNames(), newShelf.getNames(),newShelf.getDates(),newShelf.getDescriptions(), newShelf.getDocNumbers(),
		              newShelf.returnedBookNameFromCPP, newShelf.returnedBksIndexFromCPP);
	}
	/**
	 * Swaps the PDF launch command when the dialog reports a change; saveCustom keeps it as
	 * pdfProgram=.
	 */
	class DocumentTypePreferencesActionListener implements ActionListener {
		public DocumentTypePreferencesActionListener() {
		}
		public void actionPerformed(ActionEvent e) {
			hlcDocumentTypePreferences preferencesDialog = new hlcDocumentTypePreferences(runDir, pdfProgram);
			if (preferencesDialog.isChanged()) {
				pdfProgram = preferencesDialog.getPDFProgram();
			}
		}
	}
	// Activated by the directory and refresh menu items
	class UDDActionListener implements ActionListener {
		/**
		 * Handles directory editing, the auto-refresh toggle, the active-directory choice and
		 * manual refresh.
		 */
		public UDDActionListener() {
		}
		public void actionPerformed(ActionEvent e) {
			Object o = e.getSource();
			
			// Edit User Defined Directories
			if(o.equals(editUDD) || o.equals(editDirectories)) {
				// The dialog edits the stored directories. When it reports an update, the
				// configuration is reloaded and allDirs rebuilt from it.
				hlcjloc jlocation = new hlcjloc(runDir,userDataDirectory, jf);	
				if (jlocation.isUpdated()) {
					jf.setCursor(waitCursor); 
					configurations = new hlcconfig(runDir, userDataDirectory, "", jf);
					allDirs =  new Vector(configurations.getBookPath(false));
					int size = userInputShelfPathVector.size();
					// Walks the command-line paths backwards so removeElementAt does not shift
					// entries not yet visited. A path now configured (matched ignoring case)
					// leaves both the command-line list and selectedDirs; the others are appended
					// to allDirs.
					for (int i = size - 1; i >= 0; i--) {
						String temp = (String)userInputShelfPathVector.elementAt(i);
						int size2 = allDirs.size();
						boolean pathFound = false;
						for (int x = 0; x < size2; x++) {
							if (((String)allDirs.elementAt(x)).equalsIgnoreCase(temp)) {
								pathFound = true;
								userInputShelfPathVector.removeElementAt(i);
								selectedDirs.remove(temp);
								break;
							}
						}
						if (!pathFound) {
							allDirs.add(new String(temp));
						}
					}		
					// The dialog's own add and remove lists are applied to selectedDirs after the
					// command-line paths are settled.
					updateSelectedDirs(jlocation);
					PerformRefreshThread refresh = new PerformRefreshThread();
					refresh.start();
				}
				jf.repaint();
			} else if (o.equals(autoRefreshItem)) {
				// Checking the item replaces any existing poller with a fresh one, so only one
				// poller is left running.
				if (autoRefreshItem.isSelected()) {
					if (poller != null) {
						poller.interrupt();
						poller = null;
					}
					poller = new DrivePollerThread();
					poller.start();
					performAutoRefresh = true;				
				} else {
					// Unchecking stops the current poller and records the setting for bo.ini.
					poller.interrupt();
					poller = null;				
					performAutoRefresh = false;
				}
			} else if (o.equals(changeActiveDirectories)) {
				// The window edits the shared selectedDirs and command-line lists in place; a
				// refresh runs only if it asks for one.
				hlcActiveDirectoriesWindow activeDirWindow = new hlcActiveDirectoriesWindow(jf, runDir, userDataDirectory, userInputShelfPathVector, selectedDirs);
				if (activeDirWindow.performRefresh) {
					PerformRefreshThread refresh = new PerformRefreshThread();
					refresh.start();				
				}
			} else if (o.equals(refreshCD)) {
				PerformRefreshThread refresh = new PerformRefreshThread();
				refresh.start();				
			}
		} //end actionPerformed(ActionEvent e)
		} //end class UDDActionListener
	
	//Activated by selecting items from the Sort menu in the appropriate frame
	class SortActionListener implements ActionListener {
		/**
		 * Column numbers match the filters: Name 1, Date 2, Title 3, Document No 4. The number is
		 * kept in bksSort or bkSort, so later re-sorts after a delete or shelf change use it.
		 */
		public SortActionListener() {
		}
		public void actionPerformed(ActionEvent e) {
			Object o = e.getSource();
			
			// Sort top/bottom pane(s)
			if(o.equals(sortShelfTitle)) {
				bksSort = 3;
				sTable.sort(bksSort);
			} else if(o.equals(sortShelfDate)) {
				bksSort = 2;
				sTable.sort(bksSort);
			} else if(o.equals(sortShelfName)) {
				bksSort = 1;
				sTable.sort(bksSort);
			} else if(o.equals(sortBooksDocNo)) {
				bkSort = 4;
				bTable.sort(bkSort);
			} else if(o.equals(sortBooksTitle)) {
				bkSort = 3;
				bTable.sort(bkSort);
			} else if (o.equals(sortBooksDate)) {
				bkSort = 2;
				bTable.sort(bkSort);
			} else if ( o.equals(sortBooksName)) {
				bkSort = 1;
				bTable.sort(bkSort);
			}
		}
	} //end class SortActionListener
	
	// Activated by selecting items from the Search menu in the appropriate frame
	class SearchActionListener implements ActionListener {
		public SearchActionListener() {
		}
		/**
		 * Three searches: a full-text search over every book in the selected shelves, a quick
		 * search over their indexes, and a search over the selected rows of the book table.
		 */
		public void actionPerformed(ActionEvent e) {
			Object o = e.getSource();

			// Search the books of the selected shelves
			if(o.equals(jsea) || o.equals(searchBks) || o.equals(searchBksPopup)) {
				jf.setCursor(waitCursor);
				// Each selection is a row Vector whose element 0 is the shelf file name.
				Vector bksSel = sTable.getSelections();
				Vector notFound = new Vector(20, 20);
				Vector bookFiles = new Vector(20, 20);
				Vector bookNames = new Vector(20, 20);
				Vector bookDesc = new Vector(20, 20);
				Vector bookShelfNames = new Vector(20, 20);
				String oneShelfFile = "";
				try {
					// One hlcjshelf is reused, and readBookInfo loads each selected shelf in turn.
					hlcjshelf oneShelf = new hlcjshelf(runDir, userDataDirectory);
					for (int jq = 0; jq < bksSel.size(); jq++) {
						oneShelfFile = ((Vector)bksSel.elementAt(jq)).elementAt(0).toString();
						oneShelf.readBookInfo(oneShelfFile);
						Vector workFiles = new Vector(oneShelf.getFileNames());
						// Extended shelves list PDF files; search the matching .boo files instead
						if (oneShelfFile.toUpperCase().endsWith(".XKS")) {
							for (int n = 0; n < workFiles.size(); n++) {
								String fn = workFiles.elementAt(n).toString();
								if (fn.toUpperCase().endsWith(".PDF")) {
									int t = fn.lastIndexOf('.');
									t++;
									fn = fn.substring(0, t) + "boo";
									workFiles.setElementAt(fn, n);
								}
							}
						}
						bookFiles.addAll(workFiles);
						bookNames.addAll(oneShelf.getNames());
						bookDesc.addAll(oneShelf.getDescriptions());
						// One shelf name is added per book, so the four vectors stay
						// index-aligned.
						for(int i = oneShelf.getFileNames().size(); i > 0; i--){
							bookShelfNames.addElement(oneShelfFile);
						}
					}
				}
				catch (IOException anException) {
					JOptionPane.showMessageDialog(jf, "Due to an IO error, shelf " + oneShelfFile + "cannot be searched", "IO Error", JOptionPane.ERROR_MESSAGE);
				}
				catch (XKOopsException anException) {
					JOptionPane.showMessageDialog(jf, "If the shelf is not corrupted, and upgrading your software to the latest SCR does not resolve the problem,"
					+ "then report the problem to the owner of the shelf", "XKS Error", JOptionPane.ERROR_MESSAGE);
				}
				catch (Exception anException) {
					JOptionPane.showMessageDialog(jf, anException.toString(), "Unknown error", JOptionPane.ERROR_MESSAGE);
				}
				
				// Locate each book's file in the book directories
				File testFindBook = new File("");
				int size = bookFiles.size();
				Vector dirs = getBookDirectories();
				boolean found;
				int pDirSize = dirs.size();
				// Walks backwards so the removals do not shift entries not yet visited; all four
				// vectors lose the same index together.
				for (int me = size - 1; me >= 0; me--) {
					int mq;
					found = false;
					if (linux) {
						// Linux uses findBookPath, which matches names ignoring case. Elsewhere
						// each directory is tried in order with the name as stored, until one
						// exists.
						testFindBook = new File(findBookPath(dirs, bookFiles.elementAt(me).toString().toUpperCase()));
						found = testFindBook.exists();
					}
					else {
						for (mq = 0; !found && mq < pDirSize; mq++) {
							testFindBook = new File(dirs.elementAt(mq) + fsep
																	+ bookFiles.elementAt(me).toString());
							found = testFindBook.exists();
						}
					}
					if (found) {
						bookFiles.removeElementAt(me);
						bookFiles.insertElementAt(testFindBook.toString(), me);
					}
					// If nothing is found in book dirs, remove book from search window list
					else {
						notFound.addElement(bookNames.elementAt(me));
						bookFiles.removeElementAt(me);
						bookNames.removeElementAt(me);
						bookDesc.removeElementAt(me);
						bookShelfNames.removeElementAt(me);
					}
				}
				
				jf.setCursor(defaultCursor);
				if (notFound.size() > 0) {
					// The not-found window gets the total count, found plus missing.
					new hlcjNotFound(jf, notFound, bookFiles.size() + notFound.size(), false);
				}
				if (bookFiles.size() > 0) {
					// More than 200 books only brings an advisory message; the search still opens.
					if (bookFiles.size() > 200) {
						JOptionPane.showMessageDialog(ji, "You are attempting to search through " + bookFiles.size() + " books.\n"
															+ "Searching may take longer than desired, for faster\n"
															+ "results try using the Search Indexed Bookshelves (Quick Search) feature.",
															"IBM Softcopy Reader", JOptionPane.INFORMATION_MESSAGE);
					}
					Rectangle r = jf.getBounds();
					// Only one full-text search window is kept; a new search closes the previous
					// one.
					if(searchBookshelf != null) {
						searchBookshelf.setVisible(false);
						searchBookshelf.dispose();
					}
					searchBookshelf = new hlcsearchShelf(jf, r, bookFiles, bookNames, bookDesc, 
					                                         bookShelfNames, runDir, userDataDirectory, sOptions,
															 searchWIDTH, searchHEIGHT, false);
					searchBookshelf.addPropertyChangeListener(hlcPropertyChangeListener);
				} else {
					JOptionPane.showMessageDialog(ji, "No Books in the Bookshelf could be located.", "IBM Softcopy Reader", JOptionPane.WARNING_MESSAGE);
				}

			// Quick search of the indexed shelves among the selections
			} else if(o.equals(jseaIndexedSrh) || o.equals(indexedSrhBks) || o.equals(indexedSrhBksPopup)) {
				int jq;
				jf.setCursor(waitCursor);
				Vector bksSel = sTable.getSelections();
				Vector bksFileName = new Vector();// Needed for the search window
				Vector notFound = new Vector();
				Vector bookFiles = new Vector();
				Vector bookNames = new Vector();
				Vector bookDesc = new Vector();
				Vector bookShelfNames = new Vector();
				
				String oneShelfFile = "";
				hlcjshelf oneShelf = new hlcjshelf(runDir, userDataDirectory);
				
				// Get contents of the selected shelves for Book Search window 
				for (jq = 0; jq < bksSel.size(); jq++) {
					oneShelfFile = ((Vector)bksSel.elementAt(jq)).elementAt(0).toString();
					// Every selected shelf file goes to the search window, whether or not it has
					// an index.
					bksFileName.addElement(oneShelfFile);
					try{
					oneShelf.readBookInfo(oneShelfFile);
					bookFiles.addAll(oneShelf.getFileNames());
					// bookNames & bookDesc should not use .toUpperCase(), used in book search! 				
					bookNames.addAll(oneShelf.getNames());
					bookDesc.addAll(oneShelf.getDescriptions());
					for(int i = oneShelf.getFileNames().size(); i > 0; i--){
						bookShelfNames.addElement(oneShelfFile);
					}
					}
					catch (IOException anException) {
						JOptionPane.showMessageDialog(jf, "Due to an IO error, shelf" + oneShelfFile + " cannot be read.", "IO Error", JOptionPane.ERROR_MESSAGE);
					}
					catch (XKOopsException anException) {
						JOptionPane.showMessageDialog(jf, "If the shelf is not corrupted, and upgrading your software to the latest SCR does not resolve the problem,"
						+ "then report the problem to the owner of the shelf", "XKS Error", JOptionPane.ERROR_MESSAGE);
					}
					catch (Exception anException) {
						JOptionPane.showMessageDialog(jf, anException.toString(), "Unknown error", JOptionPane.ERROR_MESSAGE);
					}
				}
				
				// Locate each book's file (.pdf for extended shelves, .boo otherwise) in the book directories
				File testFindBook = new File("");
				int size = bookFiles.size();
				Vector dirs = getBookDirectories();
				boolean found;
				int pDirSize = dirs.size();
				String ssname = null;
				
				// For each book that exists in a shelf...
				for (int me = size - 1; me >= 0; me--) {
					int mq;
					found = false;
					// A book on a .XKS shelf is looked up as its name plus .pdf, otherwise plus
					// .boo. For example book ABC on an .XKS shelf becomes ABC.PDF on Linux, which
					// findBookPath lowercases first.
					ssname = bookShelfNames.elementAt(me).toString().toUpperCase();
					// For each book directory...
					if (linux) {
						if (ssname.endsWith(".XKS")) {
							testFindBook = new File(findBookPath(dirs, bookNames.elementAt(me).toString().toUpperCase() +".PDF"));
						}
						else {
							testFindBook = new File(findBookPath(dirs, bookNames.elementAt(me).toString().toUpperCase()+".BOO"));
						}
						found = testFindBook.exists();
					}						
					else {
						for (mq = 0; !found && mq < pDirSize; mq++) {
								if (ssname.endsWith(".XKS")) {
									testFindBook = new File(dirs.elementAt(mq) + fsep
																							+ bookNames.elementAt(me).toString()
																							+ ".pdf");   
								}
								else {
									testFindBook = new File(dirs.elementAt(mq) + fsep
																							+ bookNames.elementAt(me).toString()
																							+ ".boo");
								}
							found = testFindBook.exists();
						}
					}
					// If a file was located, replace original element
					if (found) { 
						bookFiles.removeElementAt(me);
						bookFiles.insertElementAt(testFindBook.toString(), me);
					}
					// If nothing is found in book dirs, remove book from search window list
					else {
						notFound.addElement(bookNames.elementAt(me));
						bookFiles.removeElementAt(me);
						bookNames.removeElementAt(me);
						bookDesc.removeElementAt(me);
						bookShelfNames.removeElementAt(me);
					}
				}
				
				jf.setCursor(defaultCursor);
				
	// Determine if indexed shelves are among selections
				int s = 0;
				String sname = null;
				String iname = null;
				for (s = 0; s < bksSel.size(); s++) {
					sname = ((Vector)bksSel.elementAt(s)).elementAt(0).toString().toUpperCase();
					iname = ((Vector)bksSel.elementAt(s)).elementAt(4).toString();
					if (sname.endsWith(".BKS") || (iname != null && !iname.equals(""))) {
						break;
					}
				}
				
				if (s == bksSel.size()) {
					JOptionPane.showMessageDialog(jf, "None of the selected shelves have indexes which can be Quick Searched", "IBM Softcopy Reader", JOptionPane.INFORMATION_MESSAGE);
					return;
				}		

					if (notFound.size() > 0) {
						new hlcjNotFound(jf, notFound, bookFiles.size() + notFound.size(), true);
					}
				Rectangle r = jf.getBounds();
				// Local join of the directories with ';'; the bookPathString field is not changed.
				String bookPathString = new String();
				for (int m = 0; m < dirs.size(); m++) {
					bookPathString += dirs.elementAt(m) + ";";
				}
				bookPathString = bookPathString.substring(0, Math.max(bookPathString.length() - 1, 0));
					
				// Only one indexed search window is kept at a time.
				if(searchIndexedBookshelf != null) {
					searchIndexedBookshelf.setVisible(false);
					searchIndexedBookshelf.dispose();
				}
				searchIndexedBookshelf = new hlcsearchIndexedShelf(jf, r, runDir, userDataDirectory, sOptions, bksFileName, bookPathString, dirs, indexedSearchWIDTH, indexedSearchHEIGHT , pdfProgram);
				searchIndexedBookshelf.addPropertyChangeListener(hlcPropertyChangeListener);

	// Search for books in the selected bookshelf
			} else if(o.equals(jisea) || o.equals(searchBooks) || o.equals(searchBookPopup)) {
				int q = bTable.getSelection();
				Vector sDir = getBookDirectories();
				// The open shelf's own directory is tried before the book directories.
				sDir.insertElementAt(newShelf.getShelfFilePath(), 0);
				if(q>=0) {
					Vector bookFiles = new Vector();
					Vector bookNames = new Vector();
					Vector bookDesc = new Vector();
					Vector bookShelfNames = new Vector();
					int[] selRows = bTable.getSelections();
					String selBook = new String();
					int t;
					// Gather book information before testing if the books exist (for warning dialog)
					for(int m = 0; m < selRows.length; m++) {
						selBook = new String(bTable.getFileNameForIndex(sDir, selRows[m]));
						// A PDF entry is searched through its .boo file, with the same extension
						// swap as the shelf search.
						if (selBook.toUpperCase().endsWith(".PDF")){
							//modify the file extension to boo
							t = selBook.lastIndexOf('.');
							t++;
							selBook = selBook.substring(0,t) + "boo";
						}					
						bookFiles.addElement(selBook);
						bookNames.addElement(new String(bTable.getValueAt(selRows[m], bTable.getTableHeader().getColumnModel().
								getColumnIndex("Name")).toString()));
						bookDesc.addElement(new String(bTable.getValueAt(selRows[m], bTable.getTableHeader().getColumnModel().
								getColumnIndex("Title")).toString()));
						bookShelfNames.addElement("ShelfName");}
						// Warning about files that cannot be located
						Vector notFound = new Vector();
						// A book counts as present if its path exists as resolved, all lowercase
						// or all uppercase. For example /b/Guide.boo also matches /b/guide.boo or
						// /B/GUIDE.BOO.
						for (int y = bookFiles.size() - 1; y >= 0; y--) {
							if(bookFiles.elementAt(y).toString().equals("")) {
								notFound.addElement(bookNames.elementAt(y));
								bookFiles.removeElementAt(y);
								bookNames.removeElementAt(y);
								bookDesc.removeElementAt(y);
								bookShelfNames.removeElementAt(y);
							} else {
								File findBookFile = new File(bookFiles.elementAt(y).toString());
								File findBookFileLower = new File(bookFiles.elementAt(y).toString().toLowerCase());
								File findBookFileUpper = new File(bookFiles.elementAt(y).toString().toUpperCase());
								if (!findBookFile.exists() && !findBookFileLower.exists() && !findBookFileUpper.exists()) {
									notFound.addElement(bookNames.elementAt(y));
									bookFiles.removeElementAt(y);
									bookNames.removeElementAt(y);
									bookDesc.removeElementAt(y);
									bookShelfNames.removeElementAt(y);
								}
							}
						}//end for
					// Missing books are reported, and the search window opens only if at least one
					// book remains.
					if (notFound.size() > 0) {
						new hlcjNotFound(jf, notFound, bookFiles.size() + notFound.size(), false);	
					}						
					if(bookFiles.size() > 0) {
						Rectangle r = jf.getBounds();
						if(searchBookshelf != null) {
							searchBookshelf.setVisible(false);
							searchBookshelf.dispose();
						}
						searchBookshelf = new hlcsearchShelf(jf, r, bookFiles, bookNames, bookDesc, 
						                                         bookShelfNames, runDir, userDataDirectory, sOptions,
																 searchWIDTH, searchHEIGHT, true);
						searchBookshelf.addPropertyChangeListener(hlcPropertyChangeListener);
					}
				} else {
					JOptionPane.showMessageDialog(ji, "Please select Books to be Searched", "IBM Softcopy Reader", JOptionPane.WARNING_MESSAGE);
				}
			} 
		}
	} //end class SearchActionListener
	
	// Activated by selecting items from the Filter menu in the appropriate frame
	class FilterActionListener implements ActionListener {
		/**
		 * Toggles the filter controls and applies the typed filter to the table that owns them.
		 */
		public FilterActionListener() {
		}
		public void actionPerformed(ActionEvent e) {
			Object o = e.getSource();
			
			// Toggle filter on top/bottom panes
			if(o.equals(filterShelf) || o.equals(jfil)) {
				// Each toggle shows or hides the column chooser and the text field together.
				itemToFil.setVisible(!itemToFil.isVisible());
				jsearchString.setVisible(!jsearchString.isVisible());
			} else if(o.equals(jifil) || o.equals(filterBooks)) {
				jitemToFil.setVisible(!jitemToFil.isVisible());
				jisearchString.setVisible(!jisearchString.isVisible());
			// Filter top/bottom panes				
			} else if(o.equals(jsearchString)){
				// Pressing Enter in the shelf filter applies the text to the chosen column.
				if(itemToFil.getSelectedItem().toString().equals("Name")) {
					sTable.filter(1, jsearchString.getText());
				} else if(itemToFil.getSelectedItem().toString().equals("Date")) {
					sTable.filter(2, jsearchString.getText()); 
				} else if(itemToFil.getSelectedItem().toString().equals("Title")) {
					sTable.filter(3, jsearchString.getText());
				}
			} else if(o.equals(jisearchString)){
				if(jitemToFil.getSelectedItem().toString().equals("Name")) {
					bTable.filter(1, jisearchString.getText());
				} else if(jitemToFil.getSelectedItem().toString().equals("Date")) {
					bTable.filter(2, jisearchString.getText()); 
				} else if(jitemToFil.getSelectedItem().toString().equals("Title")) {
					bTable.filter(3, jisearchString.getText());
				} else if(jitemToFil.getSelectedItem().toString().equals("Document No")) {
					bTable.filter(4, jisearchString.getText());
				}
			}
			// Checked separately, so the book filter dialog toggles whatever else matched.
			if (o.equals(bookFiltersMenuItem)) {
				bookFilters.setVisible(!bookFilters.isVisible());
			}
		}
	} //end class FilterActionListener

	private void setPermissions(String bksName) {
		// Editing actions follow whether the given shelf file is writable. canWrite is false for a
		// missing file or an empty name, so with no shelf they are all disabled.
		File hereFileFile = new File(bksName);
		boolean writable = hereFileFile.canWrite();

		jipst.setEnabled(writable);
		jicut.setEnabled(writable);
		cutBook.setEnabled(writable);
		pasteBook.setEnabled(writable);
		importBook.setEnabled(writable);
		deleteShelves.setEnabled(writable);
		jdel.setEnabled(writable);
		jiimp.setEnabled(writable);
	} //end setPermissions(String bksName)
	
	// Builds the command for the PDF program, with the file as a single argument
	private String[] pdfCommand(String file) {
		// Splits pdfProgram on whitespace and appends the file as one element. For example "viewer
		// -fullscreen" with /b/my file.pdf gives {viewer, -fullscreen, /b/my file.pdf}, so spaces
		// in the path do not split it.
		StringTokenizer st = new StringTokenizer(pdfProgram);
		String[] cmd = new String[st.countTokens() + 1];
		int i = 0;
		while (st.hasMoreTokens()) {
			cmd[i++] = st.nextToken();
		}
		cmd[i] = file;
		return cmd;
	}

	// Returns the paths being used in the search
	public String getPaths() {
		// Holds the directories as joined in the constructor, not any later change.
		return bookPathString;
	}

	/**
	 * The directories books are looked for in: the -b book paths, then the active directories
	 * unless -b came without -u.
	 */
	public Vector getBookDirectories() {
		Vector bookDirectories = new Vector();
		// Tokens are split on ';', and StringTokenizer skips empty ones such as those from ";;". A
		// new Vector is built on every call, so callers may insert into the result.
		StringTokenizer userInputBookPathStringTokenizer = new StringTokenizer(userInputBookPath, ";");
		while (userInputBookPathStringTokenizer.hasMoreTokens()) {
			bookDirectories.addElement(userInputBookPathStringTokenizer.nextToken());
		}
		// useBookPath is false only when -b came without -u, and then only the command-line book
		// paths are used.
		if (useBookPath) {
			bookDirectories.addAll(configurations.getBookPath(true));
		}
		return bookDirectories;
	}

	/**
	 * Two passes. The first tries the lowercased name in each directory in order. The second scans
	 * each directory listing for a name equal ignoring case, compared in upper case. It returns
	 * the joined path, or "" when nothing matches; for example GUIDE.BOO finds /b/guide.boo in the
	 * first pass or /b/Guide.BOO in the second.
	 */
	public String findBookPath(Vector paths, String upperCaseFileName) {
		int size = paths.size();
		boolean found = false;
		String bookName = upperCaseFileName.toLowerCase();
		for (int i = 0; i < size; i++) {
			String directory = (String)paths.elementAt(i);
			// Adds a separator where the directory lacks one, so the name is joined correctly.
			if (!directory.endsWith(fsep)) { // Ensure the path ends with a separator
				directory = directory + fsep;
			}
			File bookFile = new File(directory + bookName);
				if (bookFile.exists()) {
					return (directory + bookName);
				}
		}
		// Fall back to a case-insensitive match on the directory contents
		for (int i = 0; i < size && !found; i++) {
			String directory = (String)paths.elementAt(i);
			if (!directory.endsWith(fsep)) {
				directory = directory + fsep;
			}
			File directoryFile = new File(directory);
			if(directoryFile.exists() && directoryFile.isDirectory()) //directory exists
			{
				String[] directoryEntries = directoryFile.list();
				String tfn;
				boolean end = false;
				// Runs until a match returns or the index passes the end of the listing, which
				// raises ArrayIndexOutOfBoundsException and ends the loop.
				for(int ii = 0; !end; ii++) {
					try {
						if (directoryEntries[ii].toUpperCase().equals(upperCaseFileName)) {
							tfn = directory + directoryEntries[ii]; // Should only be one entry
							end = true;
							found = true;
							return tfn;
						}
					} catch (ArrayIndexOutOfBoundsException e) {
						end = true;
					}
				} //end for
			} //end if exists and isDirectory
		} //end outer for
	return "";	// No book of upperCaseFileName exists was found
	} // End findBookPath(final Vector paths, String upperCaseFileName)

  /* Main program */
  public static void main(final String[] args) {

    // Parses the options into static fields the constructor reads, checks runDir for the native
    // libraries, loads them, fills userDataDirectory if still empty, initializes XKShelf, then
    // builds the window. Usage errors print help and exit with status 0.
    int    length = args.length;
		int k;
		System.out.println("\nHlcvImage: Main starting ");
		// With no arguments, Linux uses the working directory as runDir; elsewhere displayUsage
		// prints help and exits.
		if (length == 0) {
		  if(System.getProperty("os.name").toUpperCase().startsWith("LINUX")) {
				linux = true;
				runDir = System.getProperty("user.dir");
      } else {
			  displayUsage();
			}
    }
    try  {
			shelfName = new String();
			for(k = 0; k < length; k++) {
				if (args[k].equalsIgnoreCase("-d")) {
					if (k + 1 < length) {
						// For example a value ending in a quote, such as C:\SCR\sys", becomes
						// C:\SCR\sys\.
						runDir = new File(args[k + 1]).getAbsolutePath();
						if (runDir.endsWith("\"")) {
						  runDir = runDir.replace('"', fsepChar );
						}
                        k++;
					}
					else {
						System.out.println("Usage: java -jar hlcs -d \"System Directory\"");
						System.out.println("\nFor a complete list of command line options type:");
						System.out.println("  java -jar hlcs -help");
						System.exit(0);
					}
				}
				else if (args[k].equalsIgnoreCase("-debug")) { // add debug option
					hlcvImage.setDebug(true);
				} else if(args[k].equalsIgnoreCase("-c"))
                {
               		// -c sets the user data directory and makes sure it ends in a separator.
               		if (k + 1 < length) {
                            userDataDirectory = new String(args[k + 1]);
                            if (!userDataDirectory.endsWith(fsep)) {
                                System.out.println("\nHlcvImage -c userDataDirectory=" +userDataDirectory);
                            	userDataDirectory += fsep;
                            }
                            k++;
                        }
			} 
				else if (args[k].equalsIgnoreCase("-s")) {
					if (length > k + 1) {
						// -s -u paths skips three arguments in total, one step here and one below
						// past the loop's own; -s paths skips two.
						if (args[k + 1].equalsIgnoreCase("-u")) {
							if (length > k + 2) {
								use = true;
								userInputShelfPath = args[k + 2];
								k++;
							}
							else {
						System.out.println("Usage: java -jar hlcs -d \"System Directory\" -s -u \"path1;path2;...\"");
						System.out.println("\nFor a complete list of command line options type:");
						System.out.println("  java -jar hlcs -help");
								System.exit(0);
							}		
						}
						else {
							use = false;
							userInputShelfPath = args[k + 1];
						}
						k++;
					}
					else {
						System.out.println("Usage: java -jar hlcs -d \"System Directory\" -s \"path1;path2;...\"");
						System.out.println("\nFor a complete list of command line options type:");
						System.out.println("  java -jar hlcs -help");
						System.exit(0);
					}
				}
				else if (args[k].equals("-A")) {
					if (args.length > k + 1) {
						use = true;
						autoRun = true;
						userInputShelfPath = args[k + 1];
						k++;
					}
					else {
						System.out.println("Usage: java -jar hlcs -d \"System Directory\" -A \"path1;path2;...\"");
						System.out.println("\nFor a complete list of command line options type:");
						System.out.println("  java -jar hlcs -help");
						System.exit(0);
					}
				}				
				else if (args[k].equalsIgnoreCase("-i")) {
					// -i names the one shelf to open and sets ignore, which is passed to hlcjcase.
					if (length > k + 1) {
						ignore = true;
						shelfName = args[k + 1];
						k++;
					} 
					else {
						System.out.println("Usage: java -jar hlcs -d \"System Directory\" -i \"shelfname\"");
						System.out.println("\nFor a complete list of command line options type:");
						System.out.println("  java -jar hlcs -help");
						System.exit(0);
					}
				}					
				else if (args[k].equalsIgnoreCase("-b")) {
					if (length > k + 1) {
						// -b -u and -b follow the same pattern as -s; -b without -u sets
						// useBookPath to false.
						if (args[k + 1].equalsIgnoreCase("-u")) {
							if (length > k + 2) {
								useBookPath = true;
								userInputBookPath = args[k + 2];
								k++;
							}
							else {
						System.out.println("Usage: java -jar hlcs -d \"System Directory\" -b -u \"path1;path2;...\"");
						System.out.println("\nFor a complete list of command line options type:");
						System.out.println("  java -jar hlcs -help");
								System.exit(0);
							}
						}
						else {
							useBookPath = false;
							userInputBookPath = args[k + 1];
						}
						k++;
					}
					else {
						System.out.println("Usage: java -jar hlcs -d \"System Directory\" -b \"path1;path2;...\"");
						System.out.println("\nFor a complete list of command line options type:");
						System.out.println("  java -jar hlcs -help");
						System.exit(0);
					}
				}
				else if (args[k].equalsIgnoreCase("-h") || args[k].equalsIgnoreCase("-help")) {
					displayUsage();
				}
				else if (args[k].equalsIgnoreCase("-u")) {
						System.out.println("Usage: java -jar hlcs -d \"System Directory\" -b -u \"path1;path2;...\"");
						System.out.println("  or   java -jar hlcs -d \"System Directory\" -s -u \"path1;path2;...\"");
						System.out.println("\nFor a complete list of command line options type:");
						System.out.println("  java -jar hlcs -help");
						System.exit(0);
				}
				else if(args[k].equalsIgnoreCase("-z"))
				{
					// -z sets the user data directory from the given home root.
					if( k+1 < length)
					{
						String userDefDir = args[k + 1];
						hlcBFrame.getUserEnv(userDefDir);

						userDataDirectory = hlcBFrame.getUserDataDirectory(userDefDir);
		System.out.println("\nHlcvImage -Z option userDefDir =" +userDefDir);
								System.setProperty("HlcvImage SCR.user.home set to - ", userDataDirectory);
								k++;
					}	
					 else {
             	System.out.println("Usage: java -jar hlcs -z \"Home Directory\"");
             	System.out.println("\nFor a complete list of command line options type:");
             	System.out.println("  java -jar hlcs -help");
             	System.exit(0);
					}
				}
				else {
					// Any other argument is taken as the shelf name; the last one given wins.
					shelfName = args[k]; // Enter if no options followed by filename of bookshelf
				}
			}
			
			// Check runDir for existence of SCR libraries
			if (runDir == null) {
				System.out.println("Error: Invalid System Directory\n");
				System.out.println("Usage: java -jar hlcs -d \"System Directory\"");
				System.out.println("\nFor a complete list of command line options type:");
				System.out.println("  java -jar hlcs -help");
				System.exit(0);
			}
			// user.dir is set before the trailing separator is added.
			System.setProperty("user.dir", runDir);
			// From here on runDir always ends with a separator, which every runDir + name
			// concatenation relies on.
			if (!runDir.endsWith(fsep)) {
				runDir += fsep;
			}
    		File testRunDir;
			if(System.getProperty("os.name").toUpperCase().startsWith("LINUX")) {
    		  testRunDir = new File(runDir + "libhlcwam.so");
            }
    		else {
    		  testRunDir = new File(runDir + "hlcwam.dll");
            }

    		// Each required library is checked in turn; the first missing one prints a hint and
    		// exits.
    		if (!testRunDir.exists()) {
    			System.out.println("\nERROR: Unable to open library " + testRunDir);
    			System.out.println("\nPossible cause: Incorrect system path.");
    			System.out.println("  Correct:\tjava -jar hlcs -d \"c:\\Program Files\\IBM\\SCR\\sys\"");
    			System.out.println("  Incorrect:\tjava -jar hlcs -d \"c:\\Program Files\\IBM\\SCR\\sys\\\"");
    			System.exit(0);
    		}				
    		if(System.getProperty("os.name").toUpperCase().startsWith("LINUX")) {
            }
    		else {
    		  testRunDir = new File(runDir + "hlcdrive.dll");
            }
    		if (!testRunDir.exists()) {
    			System.out.println("\nERROR: Unable to open library " + testRunDir);
    			System.out.println("\nPossible cause: Incorrect system path.");
    			System.out.println("  Correct:\tjava -jar hlcs -d \"c:\\Program Files\\IBM\\SCR\\sys\"");
    			System.out.println("  Incorrect:\tjava -jar hlcs -d \"c:\\Program Files\\IBM\\SCR\\sys\\\"");
    			System.exit(0);
    		}
    		if(System.getProperty("os.name").toUpperCase().startsWith("LINUX")) {
    		  testRunDir = new File(runDir + "libhlcwam.so");
            }
    		else {
    		  testRunDir = new File(runDir + "hlcwam.dll");
            }
    		if (!testRunDir.exists()) {
    			System.out.println("\nERROR: Unable to open library " + testRunDir);
    			System.out.println("\nPossible cause: Incorrect system path.");
    			System.out.println("  Correct:\tjava -jar hlcs -d \"c:\\Program Files\\IBM\\SCR\\sys\"");
    			System.out.println("  Incorrect:\tjava -jar hlcs -d \"c:\\Program Files\\IBM\\SCR\\sys\\\"");
    			System.exit(0);
    		}
    		if(System.getProperty("os.name").toUpperCase().startsWith("LINUX")) {
    		  testRunDir = new File(runDir + "libXKSAPI.so");
            }
    		else {
    		  testRunDir = new File(runDir + "XKS_Library.dll");
            }
    		
    		if (!testRunDir.exists()) {
    			System.out.println("\nERROR: Unable to open library " + testRunDir);
    			System.out.println("\nPossible cause: Incorrect system path.");
    			System.out.println("  Correct:\tjava -jar hlcs -d \"c:\\Program Files\\IBM\\SCR\\sys\"");
    			System.out.println("  Incorrect:\tjava -jar hlcs -d \"c:\\Program Files\\IBM\\SCR\\sys\\\"");
    			System.exit(0);
    		}

            // Libraries load from runDir by absolute path, the .so set on Linux and SunOS and the
            // .dll set elsewhere.
            if ((System.getProperty("os.name").toUpperCase().startsWith("LINUX"))
             || (System.getProperty("os.name").toUpperCase().startsWith("SUNOS"))){
			  Runtime.getRuntime().load(runDir + "libhlcwam.so");
			  Runtime.getRuntime().load(runDir + "libhlctable.so");
			  Runtime.getRuntime().load(runDir + "libXKSAPI.so");
            }
			else {
			  Runtime.getRuntime().load(runDir + "hlcwam.dll");
			  Runtime.getRuntime().load(runDir + "hlcdrive.dll");
			  Runtime.getRuntime().load(runDir + "hlctable.dll");
			  Runtime.getRuntime().load(runDir + "XKS_Library.dll");
            }
		  System.out.println("\nhlcvImage: DLL loaded.. runDir=" + runDir
		            + " & UserDataDirectory=" + userDataDirectory);

		 // Falls back to the default user data directory when no option set one.
		 if(userDataDirectory.equals(""))
			{
				System.out.println("hlcvImage: Calling getuserdataDirectory" );
                hlcBFrame.getUserEnv("");                
				userDataDirectory = hlcBFrame.getUserDataDirectory("");
			}


		  // In debug mode XKShelf also writes a log file, xks.out, in the user data directory.
		  if( debug)
			{
				XKShelf.initialize(runDir, "UTF-8", userDataDirectory + "xks.out", 16679);
			}

			else
			{
          			XKShelf.initialize(runDir,"UTF-8");
			}

		System.out.println("\nHlcImvage userDataDirectory=" + userDataDirectory);
		System.out.println("\nHlcvImage runDir=" + runDir);
		// The constructor builds and shows the window; the main thread ends once it returns.
		new hlcvImage();
    }	
    catch (Exception e) {
		// Any startup failure only prints a stack trace, and no window appears.
		System.out.println("I caught an exception???");
		  e.printStackTrace();
    } // try & catch
  } // void main

  public void finalize() throws Throwable, UnsatisfiedLinkError, XKOopsException {
	// Shuts down XKShelf when this object is finalized; anything thrown is swallowed.
	try {
		super.finalize();
		XKShelf.terminate();
	}
	catch (Throwable t){

	}
  }

public static void displayUsage() {
	// The Windows text shows the hlcs launcher and other systems show java -jar; both end the JVM
	// with status 0, so callers never continue past this call.
	if(System.getProperty("os.name").toUpperCase().startsWith("WINDOWS")) {
		System.out.println("\nUsage:  hlcs <options> -d \"system_path\"" );
		System.out.println("\n\nWhere:  <options> include:");
		System.out.println("\n  -i \"shelf_name\"\tOpens the specified bookshelf only");
		System.out.println("\n  \"shelf_name\"\t\tDisplays the specfied bookshelf followed by\n\t\t\tall bookshelves found by searching\n\t\t\tthe User Defined Directories.");
		System.out.println("\n  -s -u \"shelf_path(s)\"\topen bookshelf or shelves found in the");
		System.out.println("\t\t\tlocation(s) specified by the \"shelf_path(s)\"\n\t\t\tand the user defined directories");
		System.out.println("\n  -s \"shelf_path(s)\"\topen only the bookshelf or shelves found in\n\t\t\tthe path specified by \"shelf_path(s)\".");
		System.out.println("\n  -b -u \"book_path(s)\"\tlook for books in the path(s) specified by\n\t\t\t\"book_path(s)\" and the User Defined Directories.");
		System.out.println("\n  -b  \"book_path(s)\"\tlook for books in the path(s) specified by\n\t\t\t\"book_path(s)\" only.");
		System.out.println("\n  -z \"ini_root_path\"\tDirectory that contains .ini files.");
		System.out.println("\n\nWhere:");
		System.out.println("  \"system_path\"\t\tThe absolute path name of the directory\n\t\t\tthat the file hlcs is found in.");
		System.out.println("  \"shelf_name\"\t\tThe absolute file name of a bookshelf.");
		System.out.println("  \"shelf_path(s)\"\tSemicolon-delimited list of absolute paths\n\t\t\tcontaining bookshelves.");
		System.out.println("  \"book_path(s)\"\tSemicolon-delimited list of absolute paths\n\t\t\tcontaining books.");
		System.out.println("  \"ini_root_path\"\tIt is the directory that contains\n\t\t\t\"\\Application Data\\IBM\\SCR\\*.ini\".");
		System.out.println("\n\nNotes: 1. Absolute paths must be semicolon-delimited if there is more than one.");
		System.out.println("       2. All flags must be surrounded by at least one blank character");
		System.out.println("       3. -d \"system_path\" is required.");
		System.out.println("\n\nExamples:");
		System.out.println("\n  With No Options:");
		System.out.println("\n    hlcs -d \"c:\\Program Files\\IBM\\SCR\\sys\"");
		System.out.println("\n  With shelf option:");
		System.out.println("\n    hlcs \"c:\\shelves\\shelf.bks\" -d \"c:\\Program Files\\IBM\\SCR\\sys\"");
		System.out.println("    java -jar hlcs -i c:\\shelves\\shelf.bks -d \"c:\\Program Files\\IBM\\SCR\\sys\"");
		System.out.println("\n  With book options:");
		System.out.println("\n    hlcs -b -u \"d:\\books;c:\\books\" -d \"c:\\Program Files\\IBM\\SCR\\sys\"");
		System.out.println("    java -jar hlcs -b \"d:\\books;c:\\books\" -d \"c:\\Program Files\\IBM\\SCR\\sys\"");
		System.out.println("\n  With shelf options and book options:");
		System.out.println("\n    hlcs -s -u d:\\shelves;c:\\shelves -b -u c:\\books;a:\\books\n     -d \"c:\\Program Files\\IBM\\SCR\\sys\"");
		System.out.println("\n  With all of the options:");
		System.out.println("\n    hlcs -i c:\\shelves\\shelf.bks -s -u d:\\shelves;c:\\shelves\n     -b -u c:\\books;a:\\books -d \"c:\\Program Files\\IBM\\SCR\\sys\"");
		System.out.println("\n  With the help option:");
		System.out.println("\n    hlcs -help");
	}
	else {
		System.out.println("\nUsage:  java -jar hlcs <options> -d \"system_path\"" );
		System.out.println("\n\nWhere:  <options> include:");
		System.out.println("\n  -i \"shelf_name\"\tOpens the specified bookshelf only");
		System.out.println("\n  \"shelf_name\"\t\tDisplays the specfied bookshelf followed by\n\t\t\tall bookshelves found by searching\n\t\t\tthe User Defined Directories.");
		System.out.println("\n  -s -u \"shelf_path(s)\"\topen bookshelf or shelves found in the");
		System.out.println("\t\t\tlocation(s) specified by the \"shelf_path(s)\"\n\t\t\tand the user defined directories");
		System.out.println("\n  -s \"shelf_path(s)\"\topen only the bookshelf or shelves found in\n\t\t\tthe path specified by \"shelf_path(s)\".");
		System.out.println("\n  -b -u \"book_path(s)\"\tlook for books in the path(s) specified by\n\t\t\t\"book_path(s)\" and the User Defined Directories.");
		System.out.println("\n  -b  \"book_path(s)\"\tlook for books in the path(s) specified by\n\t\t\t\"book_path(s)\" only.");
		System.out.println("\n  -z \"ini_root_path\"\tDirectory that contains .ini files.");
		System.out.println("\n\nWhere:");
		System.out.println("  \"system_path\"\t\tThe absolute path name of the directory\n\t\t\tthat the file hlcs is found in.");
		System.out.println("  \"shelf_name\"\t\tThe absolute file name of a bookshelf.");
		System.out.println("  \"shelf_path(s)\"\tSemicolon-delimited list of absolute paths\n\t\t\tcontaining bookshelves.");
		System.out.println("  \"book_path(s)\"\tSemicolon-delimited list of absolute paths\n\t\t\tcontaining books.");
		System.out.println("  \"ini_root_path\"\tIt is the directory that contains\n\t\t\t\"\\Application Data\\IBM\\SCR\\*.ini\".");
		System.out.println("\n\nNotes: 1. Absolute paths must be semicolon-delimited if there is more than one.");
		System.out.println("       2. All flags must be surrounded by at least one blank character");
		System.out.println("       3. -d \"system_path\" is required.");
		System.out.println("\n\nExamples:");
		System.out.println("\n  With No Options:");
		System.out.println("\n    java -jar hlcs -d \"c:\\Program Files\\IBM\\SCR\\sys\"");
		System.out.println("\n  With shelf option:");
		System.out.println("\n    java -jar hlcs \"c:\\shelves\\shelf.bks\" -d \"c:\\Program Files\\IBM\\SCR\\sys\"");
		System.out.println("    java -jar hlcs -i c:\\shelves\\shelf.bks -d \"c:\\Program Files\\IBM\\SCR\\sys\"");
		System.out.println("\n  With book options:");
		System.out.println("\n    java -jar hlcs -b -u \"d:\\books;c:\\books\" -d \"c:\\Program Files\\IBM\\SCR\\sys\"");
		System.out.println("    java -jar hlcs -b \"d:\\books;c:\\books\" -d \"c:\\Program Files\\IBM\\SCR\\sys\"");
		System.out.println("\n  With shelf options and book options:");
		System.out.println("\n    java -jar hlcs -s -u d:\\shelves;c:\\shelves -b -u c:\\books;a:\\books\n     -d \"c:\\Program Files\\IBM\\SCR\\sys\"");
		System.out.println("\n  With all of the options:");
		System.out.println("\n    java -jar hlcs -i c:\\shelves\\shelf.bks -s -u d:\\shelves;c:\\shelves\n     -b -u c:\\books;a:\\books -d \"c:\\Program Files\\IBM\\SCR\\sys\"");
		System.out.println("\n  With the help option:");
		System.out.println("\n    java -jar hlcs -help");
	}
	System.exit(0);
}
	

	// Polls the active directories and refreshes the shelf list when one appears or disappears
	private class DrivePollerThread extends Thread {
		/**
		 * Polls the active directories for appearing or vanishing paths.
		 */
		public DrivePollerThread() {
		}
		
		public void run() {
			setPriority(Thread.MIN_PRIORITY);
			// Loops until interrupted; an interrupt during sleep raises an exception that breaks
			// the loop.
			while(!isInterrupted()) {
				// Takes a copy of the current selectedDirs each pass. Code elsewhere may replace
				// or edit that Vector, and the loop picks up the new contents on its next pass.
				Vector dirsVector = (Vector)selectedDirs.clone();
				int size = dirsVector.size();
				int x;
				String dirPath;
				File dirFile;
				Boolean dirExists;
				boolean autoRefreshPerformed = false;
	
				for (x = 0; x < size; x++) {
					dirPath = (String)dirsVector.elementAt(x);
					dirFile = new File(dirPath);
						dirExists = new Boolean(dirFile.exists());
					// After a refresh starts in a pass, the remaining directories only record
					// their state, so one pass starts at most one refresh. A path seen for the
					// first time is recorded without a refresh. For example D:\ stored as absent
					// and now present differs from its entry and starts a refresh.
					if (autoRefreshPerformed) {
						rootList.put(dirPath, dirExists);					
					} else if (rootList.containsKey(dirPath)) {
						if (!dirExists.equals(rootList.get(dirPath))) {
							PerformRefreshThread autoRefresh = new PerformRefreshThread();
							autoRefresh.start();
									autoRefreshPerformed = true;
								rootList.put(dirPath, dirExists);
								
						}
					} else {
							rootList.put(dirPath, dirExists);						
					}
				}	
					try {
					// Waits 4000 ms, so each directory is checked about every 4 seconds.
					sleep(4000);
				} catch (Exception e) {break;}
			}	// End while loop.
		} // End run method.
	} //End DrivePollerThread class

	private class PerformRefreshThread extends Thread {
		public PerformRefreshThread() {
		}
		
		/**
		 * Rebuilds the shelf list from selectedDirs through hlcjcase. The title strip turns green
		 * with a building message during the scan and is restored afterwards.
		 */
		public void run() {
			setPriority(Thread.MIN_PRIORITY);
			jf.setCursor(waitCursor);
			upperTitle.setBackground(Color.green);
			upperTitleLabel.setText("Building List of Shelves");
			scase = new hlcjcase(selectedDirs, runDir, userDataDirectory, shelfName, ignore);
			sTable.update(scase.getFileNames(), scase.getNames(), scase.getDates(), 
												scase.getDescriptions(), scase.getIndexFileNames(), 
											    scase.getIndexDates(), scase.getIndexNumberOfBooks(),
											        scase.getIndexDictionaryNames());
			// Resets the sort state and re-sorts the new rows.
			sTable.setNewSort();
			sTable.sort();
			upperTitle.setBackground(new Color(204, 204, 255)); //204,204,255
			upperTitleLabel.setText("List of Shelves");
			jf.setCursor(defaultCursor);
		}
	} //End PerformRefreshThread class

	private class PerformStartupRefreshThread extends Thread {
		public PerformStartupRefreshThread() {
		}
		
		/**
		 * Same scan as PerformRefreshThread, then it selects the shelf named on the command line
		 * and loads its books.
		 */
		public void run() {
			setPriority(Thread.MIN_PRIORITY);
			jf.setCursor(waitCursor);
			upperTitle.setBackground(Color.green);
			upperTitleLabel.setText("Building List of Shelves");
			scase = new hlcjcase(selectedDirs, runDir, userDataDirectory, shelfName, ignore);

			sTable.update(scase.getFileNames(), scase.getNames(), scase.getDates(), 
												scase.getDescriptions(), scase.getIndexFileNames(), 
											    scase.getIndexDates(), scase.getIndexNumberOfBooks(),
											        scase.getIndexDictionaryNames());

			sTable.setNewSort();
			sTable.sort();
			upperTitle.setBackground(new Color(204, 204, 255)); //204,204,255
			upperTitleLabel.setText("List of Shelves");

			boolean unableToLocateShelf = false;
			// the first shelf was the one the user selected
			if(sTable.switchFirstWithCurrent(shelfName)) { //read it, if SCR was opened with file name..
				// Run update for book frame
				updateBookFrame();
				jf.repaint();
			} else {
				unableToLocateShelf = true;
			}
			jf.setCursor(defaultCursor);
			if(unableToLocateShelf) {
				JOptionPane.showMessageDialog(jf, "Unable to locate bookshelf: " + shelfName, "Warning", JOptionPane.WARNING_MESSAGE);
			}
		}
	} //End PerformStartupRefreshThread class
	
	private class FilterBookSearchThread extends Thread {
		public FilterBookSearchThread() {
		}
		
		public void run() {
			// Runs the filtered rescan off the thread that delivered the filter dialog's event.
			doBookSearch();
		}	
	}
	public void doBookSearch() {
		// Rescans the active directories, keeping shelves that match the filter dialog's document
		// number, title and name, and shows the filter in the title. An empty or "*" value shows
		// as "*". For example number "", title "net" and name "*" give "List of Shelves contains
		// Document No(*) Title(net) Name(*)".
		jf.setCursor(waitCursor);
		upperTitle.setBackground(Color.green);
		upperTitleLabel.setText("Building List of Shelves");		
		scase = new hlcjcase(selectedDirs, runDir, userDataDirectory, 
							bookFilters.getDocNo(), bookFilters.getDocTitle(), 
							bookFilters.getDocName(), null, null, null);
		sTable.update(scase.getFileNames(), scase.getNames(), scase.getDates(), 
					scase.getDescriptions(), scase.getIndexFileNames(), 
				scase.getIndexDates(), scase.getIndexNumberOfBooks(),
					scase.getIndexDictionaryNames());
		sTable.setNewSort();
		sTable.sort();
		upperTitle.setBackground(new Color(204, 204, 255));
		String upperTitleText = "List of Shelves contains Document No(";
		upperTitleText += ((!bookFilters.getDocNo().equals("") && 
		                    !bookFilters.getDocNo().equals("*")) ? bookFilters.getDocNo() : "*");
		upperTitleText += ") Title(";
		upperTitleText += ((!bookFilters.getDocTitle().equals("") && 
		                    !bookFilters.getDocTitle().equals("*")) ? bookFilters.getDocTitle() : "*");
		upperTitleText += ") Name(";
		upperTitleText += ((!bookFilters.getDocName().equals("") && 
		                    !bookFilters.getDocName().equals("*")) ? bookFilters.getDocName() : "*");
		upperTitleText += ")";
		upperTitleLabel.setText(upperTitleText);
		jf.setCursor(defaultCursor);
	}
	private class CursorThread extends Thread {
		/**
		 * Milliseconds the wait cursor stays on jf.
		 */
		int time = 0;
		
		public CursorThread(int n) {
			time = n;
		}
		
		public void run() {
			// The default cursor is restored after the wait and also when the sleep is
			// interrupted.
			setPriority(Thread.MIN_PRIORITY);
			jf.setCursor(waitCursor);
			try {
				sleep(time);
				jf.setCursor(defaultCursor);										
			}
			catch(Exception e) {
				jf.setCursor(defaultCursor);
			}
		}
	} //end class CursorThread

} //end class hlcvImage
