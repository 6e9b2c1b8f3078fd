/*
 * Non-modal Swing dialog that runs a text search over a list of shelf files, lists the documents
 * with hits, and shows the hits inside a chosen document. The request is typed in one field,
 * helped by optional operator buttons. runSearch asks a new hlcjshelf per shelf for matching
 * documents and fills the upper table. Selecting a row either opens the document through hlcjbook
 * to list its hits or, for a PDF, writes a request file and starts an outside viewer.
 * Double-clicking a hit and closing the dialog fire property change events through the bookHits
 * list, carrying the open arguments, the preference string spref and the dialog size; the last
 * request text is kept in a static field.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

//=================================================================================================================

public class hlcsearchIndexedShelf extends JDialog
{
    private JLabel              nHits;
    private JButton             run;
    private JButton             reset;
    private JButton             cancel;
    private JButton             help;
    /**
     * Upper table of documents with hits; getSelection(0) is used as the selected document's file
     * path and getSelection(1) as its name in labels and messages.
     */
    private hlcbookListTable    booksWithHits;
    /**
     * Lower list of hits inside the selected document; it is also the source of every property
     * change event this dialog fires.
     */
    private hlcHelperList       bookHits;
    private JLabel              sBookResLabel;
    private JLabel              sResLabel;
    private JTextField          searchReqTField;
    /**
     * Toggle that shows or hides the eight operator buttons; its state is stored at index 8 of
     * spref.
     */
    private JToggleButton       operators;
    /**
     * Operator buttons; each inserts its symbol at the caret of the request field and returns
     * focus to the field.
     */
    private JButton             b_and;
    private JButton             b_or;
    private JButton             b_not;
    private JButton             b_quote;
    private JButton             b_paren;
    private JButton             b_comma;
    private JButton             b_equal;
    private JButton             b_qmark;

    /**
     * Preference string handed to listeners on close; index 8 holds '1' or '0' for the operator
     * buttons, so it must be at least nine characters long before the toggle is used.
     */
    private String spref;
    /**
     * Unaltered copy of the preference string as it was passed in.
     */
    private String defaultSpref;
    /**
     * Shelf file paths to search; a path ending in .XKS, in any case, also gets a check for
     * unindexed books.
     */
    Vector<String> selectedBks;

    Font labFont = new Font("Dialog", Font.PLAIN, 11);
    Font butFont = new Font("Dialog", Font.BOLD, 11);

    /**
     * Names of the events fired through bookHits: an open request with an argument array, the
     * final preference string, and the final dialog size.
     */
    public static final String OPENBOOK_PROPERTY = "OPENBOOK_PROPERTY_INDEX";
    public static final String EXIT_PROPERTY = "EXIT_PROPERTY_INDEX";
    public static final String EXIT_SIZE_PROPERTY = "EXIT_SIZE_PROPERTY_INDEX";

    /**
     * Static, so the last request outlives this dialog and prefills the field of the next one;
     * reset clears it, and searching or opening a book stores the field's text in it.
     */
    private static String searchArgument= new String();

    /**
     * Defaults only; the constructor replaces both with the parsed size strings.
     */
    int     width   = 337;
    int     height  = 498;
    String runDir;
    /**
     * Given to hlcjshelf and hlcjbook, and cut at its last SCR to find the plug-in folder for PDF
     * request files.
     */
    private String userDataDirectory = "";
    /**
     * Passed unchanged to every shelfSearch call.
     */
    String paths;
    JFrame jf;
    static final String fsep = new String(System.getProperty("file.separator"));
    /**
     * First character of the separator, used to find where the file name starts in a path.
     */
    static final char fsepChar = fsep.charAt( 0 );
    /**
     * Directories tried, in order, for a document whose shelf result has no file path; the last
     * one that holds the .boo file wins.
     */
    Vector<String> userPaths;
    /**
     * Lets the anonymous listeners refer to the dialog, since this inside them is the listener
     * itself.
     */
    JDialog dialog = this;

/**
 * Replaces the preference string, the user path string, the shelf list and the path list without
 * touching the widgets or the current results; the next runSearch uses the new values. The vectors
 * are copied, so later changes to the caller's vectors do not reach this dialog, and a null sp
 * throws when it is copied.
 */
public void setSearchCriteria(String sp ,
							   Vector<String> shelf,
                               String userDefinedPaths,
							   Vector<String> pathVector)
{
	spref        = new String( sp );
	defaultSpref = new String( sp );

    this.paths = userDefinedPaths;

    this.userPaths        = new Vector<String>(pathVector);
    this.selectedBks      = new Vector<String> (shelf);

}
//==================================================
public hlcsearchIndexedShelf(JFrame jf, Rectangle p,
        String runDir,
        String userDataDirectory,
		String   sp,
		Vector<String>   shelf,
        String userDefinedPaths,
		Vector<String>   pathVector,
		String indexedSearchWIDTH,
		String indexedSearchHEIGHT,
		String pdfProgram)
{
        // Builds all widgets, wires their listeners, lays them out in one GridBag column, places
        // the dialog relative to p and shows it; being non-modal, it returns as soon as it is
        // visible.
        super(jf);
        // The close box does nothing by itself; the window listener below fires the exit events
        // before disposing, so closing from the box still reports spref and the size.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);


		spref        = new String( sp );
		defaultSpref = new String( sp );



        this.runDir = new String(runDir);
        this.userDataDirectory = new String(userDataDirectory);

        this.paths = userDefinedPaths;
        this.userPaths        = new Vector<String>(pathVector);
        this.selectedBks      = new Vector<String> (shelf);

        this.setTitle("Search Indexed Shelves");
        this.setModal(false);
        GridBagLayout       grid1;
        GridBagConstraints  c;
        grid1          = new GridBagLayout();
        c              = new GridBagConstraints();
        c.anchor       = GridBagConstraints.NORTHWEST;
        c.fill         = GridBagConstraints.HORIZONTAL;
        c.gridheight   = 1;
        c.gridwidth    = 1;
        c.gridx        = 0;
        c.gridy        = 0;
        c.insets       = new Insets( 0, 0, 0, 0 );
        c.ipadx        = 0;
        c.ipady        = 0;
        c.weightx      = 1.0;
        c.weighty      = 1.0;
        this.getContentPane().setLayout( grid1 );
        // The size strings must hold decimal integers; anything else throws NumberFormatException
        // here, before the dialog is shown.
        width  = new Integer(indexedSearchWIDTH).intValue();
        height = new Integer(indexedSearchHEIGHT).intValue();
        this.setSize( width,height );
        this.setResizable( true );
        //------
        JPanel checkButtonPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 5, 5 ) );
        // GridBagLayout keeps a copy of the constraints, so the later changes to c do not move
        // this panel, which stays at gridy 0.
        grid1.setConstraints( checkButtonPanel, c );

        JLabel sReqLabel = new JLabel( "Search Request:" );
        sReqLabel.setSize( 100,13 );
        sReqLabel.setLocation( 8,64 );
        sReqLabel.setFont( labFont );
        sReqLabel.setForeground( Color.black );
        sResLabel = new JLabel( "Documents with Search Results:" );
        sResLabel.setSize( 190,13 );
        sResLabel.setLocation( 8,160 );
        sResLabel.setFont( labFont );
        sResLabel.setForeground( Color.black );
        sBookResLabel = new JLabel( "Search Results within selected Book:" );
        sBookResLabel.setSize( 280,13 );
        sBookResLabel.setLocation( 8,280 );
        sBookResLabel.setFont( labFont );
        sBookResLabel.setForeground( Color.black );
        searchReqTField  = new JTextField();
        searchReqTField.setSize( 313,21 );
        searchReqTField.setLocation( 8,80 );
        // Prefills the request from the static searchArgument left by an earlier dialog.
        searchReqTField.setText(searchArgument);
        //------------
        b_and = new JButton( " & " );
        b_and.setMargin( new Insets( 1, 1, 1, 1 ) );
        b_and.setSize( 21,21 );
        b_and.setLocation( 50,10 );
        b_and.setToolTipText( "logical AND" );
        b_or               = new JButton( " |  " );
        b_or.setMargin( new Insets( 1, 1, 1, 1 ) );
        b_or.setSize( 21,21 );
        b_or.setLocation( 74,10 );
        b_or.setToolTipText( "logical OR" );
        b_not              = new JButton( " !  " );
        b_not.setMargin( new Insets( 1, 1, 1, 1 ) );
        b_not.setSize( 21,21 );
        b_not.setLocation( 98,10 );
        b_not.setToolTipText( "logical NOT" );
        b_quote            = new JButton( " '' " );
        b_quote.setMargin( new Insets( 1, 1, 1, 1 ) );
        b_quote.setSize( 21,21 );
        b_quote.setLocation( 122,10 );
        b_quote.setToolTipText( "quoted phrase" );
        b_paren            = new JButton( " [] " );
        b_paren.setMargin( new Insets( 1, 1, 1, 1 ) );
        b_paren.setSize( 21,21 );
        b_paren.setLocation( 146,10 );
        b_paren.setToolTipText( "parenthesized expression" );
        b_comma            = new JButton( " ,  " );
        b_comma.setMargin( new Insets( 1, 1, 1, 1 ) );
        b_comma.setSize( 21,21 );
        b_comma.setLocation( 170,10 );
        b_comma.setToolTipText( "list separator" );
        b_equal            = new JButton( " = " );
        b_equal.setMargin( new Insets( 1, 1, 1, 1 ) );
        b_equal.setSize( 21,21 );
        b_equal.setToolTipText( "equal sign" );
        b_equal.setLocation( 194,10 );
        b_qmark            = new JButton( " ? " );
        b_qmark.setMargin( new Insets( 1, 1, 1, 1 ) );
        b_qmark.setSize( 21,21 );
        b_qmark.setLocation( 218,10 );
        b_qmark.setToolTipText( "wildcard character" );
        // -------------
        operators = new JToggleButton( "", new ImageIcon( runDir+"actn091.gif" ), false );
        operators.setMargin( new Insets( 1, 1, 1, 1 ) );
        operators.setToolTipText( "Advanced Search" );
        operators.setSize( 25,25 );
        operators.setLocation( 8,8 );
        // Starts pressed, matching the operator buttons, which start visible.
        operators.setSelected( true );
        // -------------
        run       = new JButton( "Search" );
        run.setSize( 73,25 );
        run.setLocation( 8,120 );
        run.setFont( labFont );
        reset     = new JButton( "Reset" );
        reset.setSize( 75,25 );
        reset.setLocation( 88,120 );
        reset.setFont( labFont );

        cancel    = new JButton( "Close" );
        cancel.setSize( 75,25 );
        cancel.setLocation( 168,120 );
        cancel.setFont( labFont );
        // --------------
        booksWithHits = new hlcbookListTable ( new  Vector<String>(), new  Vector<String>(), new  Vector<String>(), new  Vector<String>() , runDir);

        JScrollPane booksWithHitsSP = new JScrollPane( booksWithHits );
        booksWithHitsSP.setSize( 313,81 );
        booksWithHitsSP.setLocation( 8,176 );
        bookHits = new hlcHelperList();
        bookHits.setFont( labFont );
        JScrollPane bookHitsSP =  new JScrollPane( bookHits );
        bookHitsSP.setSize( 313,161 );
        bookHitsSP.setLocation( 8,296 );
        help = new JButton();
        help.setText("Help");
        help.setSize( 75,25 );
        help.setLocation( 248,120 );
        help.setFont( labFont );
        //----------------
        run.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent ev )
            {
            	// The wait cursor is set and restored on the event thread around the blocking
            	// search.
            	setCursor(new Cursor(Cursor.WAIT_CURSOR));
            	runSearch();
            	setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }

        } );

        help.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent evt )
            {
                new hlcgetStart("SearchIndexedShelfHelp.html",runDir,dialog);
                searchReqTField.grabFocus();
            }
        } );

        cancel.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent evt )
            {
                    // Like Escape, Enter on Close and the window close box, the Close button
                    // sends the preferences and the size.
                    bookHits.firePropertyChangeEvent( EXIT_PROPERTY, "", spref );
                    bookHits.firePropertyChangeEvent( EXIT_SIZE_PROPERTY, "", getSize()  );
                    setVisible(false);
                    dispose();
            }
        } );

        this.addWindowListener( new WindowAdapter()
        {
            @Override
			public void windowClosing( WindowEvent e )
            {
                    bookHits.firePropertyChangeEvent( EXIT_PROPERTY, "", spref );
                    bookHits.firePropertyChangeEvent( EXIT_SIZE_PROPERTY, "", getSize() );
                    setVisible(false);
                    dispose();
            }
        } );

        reset.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent ev ) {
                    searchReqTField.setText("");
                // Clears the static copy too, so a new dialog opens with an empty field.
                searchArgument= new String();
                    sResLabel.setText("Documents with Search Results:");
                    sBookResLabel.setText("Search Results within selected Book:");
                    // Four empty vectors empty the document table.
                    booksWithHits.setData(new  Vector<String>(), new  Vector<String>(), new  Vector<String>(), new  Vector<String>() );
                bookHits.setListData( new Vector<String>() );
                    searchReqTField.requestFocus();

            } } );

        operators.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent ev )
            {
                // Keeps the border in step with the pressed state; setButtonsOn also shows or
                // hides the operator buttons.
                if ( operators.isSelected() )
                {
                    operators.setBorder( new SoftBevelBorder( BevelBorder.LOWERED ) );
                    setButtonsOn(true);
                }
                else
                {
                    operators.setBorder( new SoftBevelBorder( BevelBorder.RAISED ) );
                    setButtonsOn(false);
                }

                // Record the advanced search state in position 8 of the preference string
                StringBuffer    sprefBuffer = new StringBuffer( spref );
                if ( operators.isSelected() )
                {
                    // Index 8 must exist in spref; a shorter string makes setCharAt throw
                    // StringIndexOutOfBoundsException and the change is not stored.
                    sprefBuffer.setCharAt( 8, '1' );
                }
                else
                {
                    sprefBuffer.setCharAt( 8, '0' );
                }
                spref = new String( sprefBuffer.toString() );
            }

        } );

        booksWithHits.getSelectionModel().addListSelectionListener( new ListSelectionListener()
        {
            public void valueChanged( ListSelectionEvent evt )
            {
                // Skips intermediate events while the selection is still changing, so a book is
                // opened once per final selection.
                if ( !evt.getValueIsAdjusting() )
                {
                	setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    // A null or empty path means the row has no file; that case falls to the
                    // message below, which names the document.
                    if (!(booksWithHits.getSelection(0) == null) && !booksWithHits.getSelection(0).equals(""))
                    {
                        // The book object is created for every row but opened only in the non-PDF
                        // branch.
                        hlcjbook book = new hlcjbook(booksWithHits.getSelection(0),runDir,userDataDirectory );
						// A path ending in .PDF, in any case, goes to the outside viewer instead
						// of the built-in search.
						if ( booksWithHits.getSelection(0).toUpperCase().endsWith( ".PDF" ) )
						{

                                /*
                                 * Build the name of the corresponding request file for the
                                 * "IBM Advanced Linguistics Search" plug-in
                                 * Format: hclxDataDirectory\<name of source document>.hclx
                                 */
                                int k=userDataDirectory.toUpperCase().lastIndexOf( "SCR" );
                               	// Cuts the user data path at its last "SCR" (matched
                               	// case-insensitively) and appends the plug-in folder. If "SCR" is
                               	// absent, there is no plug-in folder and no request file.
                               	String hclxDataDirectory = k < 0 ? "" : userDataDirectory.substring(0,k)+"hclxIbmAls"+fsep;
                               	File   crumbDir          = new File (hclxDataDirectory);
								if (crumbDir.exists())
								{
									// i is the last separator and j the last dot; the
									// pre-increments in substring drop the separator and keep the
									// dot. For C:\docs\guide.pdf this gives GUIDE. and the request
									// file becomes GUIDE.hclx in that folder.
									int i=booksWithHits.getSelection(0).toUpperCase().lastIndexOf(fsepChar);
									int j=booksWithHits.getSelection(0).toUpperCase().lastIndexOf(".");

									String crumbFileName = hclxDataDirectory + booksWithHits.getSelection(0).toUpperCase().substring(++i,++j) + "hclx";
									File crumbFile = new File(crumbFileName);

                                /*
                                 * Write parameters into File in key=value format as required by
                                 * "IBM Advanced Linguistics Search"
                                 */
									try
									{
										// FileWriter replaces any earlier request file for the
										// same document and writes in the platform's default
										// charset.
										FileWriter crumbWriter = new FileWriter(crumbFile);
										// The request text is URL-encoded after SEARCHREQUEST=, so
										// an '&' or '=' typed by the user stays inside its value.
										try
										{
											// The text starts with & and holds key=value pairs
											// joined by &; only the request value varies, while
											// the type, rank and scope keys are fixed.
											String param = "&hclx=IBMAdvancedLinguisticsSearch" +
												"&SEARCHREQUEST=" + URLEncoder.encode(searchReqTField.getText(), "UTF-8") +
												"&TYPE=FUZZY" +
												"&RANK=RANK" +
												"&SEARCHTOPIC=TOPIC" +
												"&SEARCHTEXT=TEXT" +
												"&SEARCHINDEX=INDEX" ;
											crumbWriter.write(param);
										}
										finally
										{
											// Closing in finally releases the file even when write
											// fails; an open or write failure only shows a
											// message, and the document is still launched below.
											crumbWriter.close();
										}
									}
									catch (IOException e)
									{
										JOptionPane.showMessageDialog(null, "Could not create search request file for hclxIbmAls.",
											"IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE);
									}
								}

                                /*
                                 * Now Open the PDF document hit
                                 */
                                String osCommand = "";
                                // osCommand is set before exec, so the error message names what
                                // was being launched.
                                try
                                {
                                    // On Linux the viewer and the path go to exec as an argument
                                    // list, so spaces in either stay inside their argument.
                                    if ( System.getProperty( "os.name" ).toUpperCase().startsWith( "LINUX" ) )
                                    {
                                        osCommand = pdfProgram + " " + booksWithHits.getSelection(0);
                                        Runtime.getRuntime().exec( new String[] {pdfProgram, booksWithHits.getSelection(0)} );
                                    }
                                    else
                                    {
                                        // On any system other than Linux the path goes through
                                        // launcher.bat in runDir after conversion by
                                        // hlcDriveNotReady.longToShortPath.
                                        osCommand = booksWithHits.getSelection(0);
                        				String[] cmdArray = new String[2];
                        				cmdArray[0] = runDir + "launcher.bat";
                        				cmdArray [1] = hlcDriveNotReady.longToShortPath(osCommand);
                        				// Prints the launch details to standard output.
                        				System.out.println("\nPDF to launch=" + osCommand);
                        				System.out.println("cmdArray[0]=" + cmdArray[0]);
                        				System.out.println("cmdArray[1]=" + cmdArray[1]);

                                        Runtime.getRuntime().exec( cmdArray );

                											CursorThread th = new CursorThread(3000);
                											th.start();
                                    }
                                }
                                catch ( IOException e )
                                {
                                    JOptionPane.showMessageDialog(dialog, "Error launching publication: " + osCommand, "IBM Softcopy Reader",
                                        JOptionPane.INFORMATION_MESSAGE);
                                }
                            }
                            else
                            {
        					// Only 0 counts as success; any other code takes the error branch.
        					int openCode = book.jbOpen();
                            if (openCode == 0)
                            {
        						// Stores the request used for this book in the static field.
        						searchArgument = new String(searchReqTField.getText());
                                book.Search(searchReqTField.getText());
                                // Reads exactly numHits entries with getNextHit, each called with
                                // 0, in the order the book returns them.
                                int numHits = book.getNumSearchHits();
        						Vector<String> hitList  = new Vector<String>();
                                for (int m = 0; m < numHits; m++)
                                {
                                    String hit = book.getNextHit((short) 0);
                                    hitList.addElement(hit);
                                }
                                bookHits.setListData(hitList);
                                // Example: three hits in a book named ABC give the label 3 Search
                                // Results within Book ABC.
                                sBookResLabel.setText(hitList.size()+" Search Results within Book " + booksWithHits.getSelection(1));
                                // Closed only on the success path, where the book was opened,
                                // after all hits are read.
                                book.jbClose();
                            }
                            else
                            {
                            	// Shown only while the table has rows, so a selection event on an
                            	// emptied table raises no message.
                            	if (booksWithHits.getRowCount() != 0)
                            	{
                                	 JOptionPane.showMessageDialog( dialog, "Unable to open Book:\n" + booksWithHits.getSelection(0), "Error", JOptionPane.ERROR_MESSAGE );
                                }
                            }
                        }
                    }
                    else
                    {
                    	// Without a file path but with a name, the document is reported as not
                    	// located; with neither, nothing is shown.
                    	if (!(booksWithHits.getSelection(1) == null) && !booksWithHits.getSelection(1).equals(""))
                    	{
                            JOptionPane.showMessageDialog(dialog,
                                    "File for publication " + booksWithHits.getSelection(1) + " could not be located.",
                                    "IBM Softcopy Reader", JOptionPane.INFORMATION_MESSAGE);
                    	}
                    }
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }
        } );

        bookHits.addMouseListener( new MouseAdapter()
        {
            @Override
			public void mouseClicked( MouseEvent evt )
            {
                // Only a double click with a hit selected acts.
                if ( evt.getClickCount() == 2 && bookHits.getSelectedValue() != null )
                {
                	setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    // The hit text is passed whole as the topic.
                    String            topic             = new String( bookHits.getSelectedValue().toString() );

        			new String(topic.substring(0,(topic.indexOf( " " ))));
        			searchArgument = new String(searchReqTField.getText());
        			// The topic opens with a fixed preference string; the user's preferences in
        			// spref are kept.
        			String topicSpref = new String("001011111");

 
                    // Arguments for opening the book at the hit: the file path, -s with the fixed
                    // preference string, the request text, -h with the hit text and -d with
                    // runDir; a listener of OPENBOOK_PROPERTY receives the array as the new value.
                    String [] args = {booksWithHits.getSelection(0),"-s",
                    		            topicSpref,  
                                        searchReqTField.getText(),
                                        "-h",
                                        
                                        topic, "-d", runDir};
                    bookHits.firePropertyChangeEvent( OPENBOOK_PROPERTY, "", args );

                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));}
            }
        } );

        // ---------------
        b_and.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent ev )
            {
                // Spaces on both sides keep the operator apart from the words around it.
                insert( searchReqTField, " & " );

                searchReqTField.requestFocus();
            }
        } );
        b_or.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent ev )
            {
                insert( searchReqTField, " | " );

                searchReqTField.requestFocus();
            }
        } );
        b_not.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent ev )
            {
                insert( searchReqTField, " ! " );

                searchReqTField.requestFocus();
            }
        } );
        b_quote.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent ev )
            {
                insert( searchReqTField, "''" );

                searchReqTField.requestFocus();
                // Steps the caret back one, leaving it between the two quotes ready for the
                // phrase.
                searchReqTField.setCaretPosition( searchReqTField.getCaretPosition() - 1 );
            }
        } );
        b_paren.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent ev )
            {
                insert( searchReqTField, "()" );

                searchReqTField.requestFocus();
                // Steps the caret back one, leaving it between the parentheses.
                searchReqTField.setCaretPosition( searchReqTField.getCaretPosition() - 1 );
            }
        } );
        b_comma.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent ev )
            {
                // Inserted without spaces, unlike the logical operators.
                insert( searchReqTField, "," );

                searchReqTField.requestFocus();
            }
        } );
        b_equal.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent ev )
            {
                insert( searchReqTField, "=" );

                searchReqTField.requestFocus();
            }
        } );
        b_qmark.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent ev )
            {
                insert( searchReqTField, "?" );

                searchReqTField.requestFocus();
            }
        } );
        // ----------------
        // Escape closes the dialog wherever the focus is
        getRootPane().registerKeyboardAction( new ActionListener()
        {
			public void actionPerformed( ActionEvent evt )
            {
                        bookHits.firePropertyChangeEvent( EXIT_PROPERTY, "", spref );
                        bookHits.firePropertyChangeEvent( EXIT_SIZE_PROPERTY, "", getSize() );
                        setVisible(false);
                        dispose();
            }
        }, KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), JComponent.WHEN_IN_FOCUSED_WINDOW );
        cancel.addKeyListener( new KeyAdapter()
        {
            @Override
			public void keyPressed( KeyEvent evt )
            {
                // Key presses reach this listener only while the Close button has focus, so Enter
                // closes only from there.
                if ( evt.getKeyCode() == KeyEvent.VK_ENTER ) {
                        bookHits.firePropertyChangeEvent( EXIT_PROPERTY, "", spref );
                        bookHits.firePropertyChangeEvent( EXIT_SIZE_PROPERTY, "", getSize() );
                        setVisible(false);
                        dispose();
                }
            }
        } );
        searchReqTField.addKeyListener( new KeyAdapter()
        {
            @Override
			public void keyPressed( KeyEvent evt )
            {
                // Enter in the request field starts the same search as the Search button.
                if ( evt.getKeyCode() == KeyEvent.VK_ENTER )
                {
                	setCursor(new Cursor(Cursor.WAIT_CURSOR));
                	runSearch();
                	setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
           }
        } );
        run.addKeyListener( new KeyAdapter()
        {
            @Override
			public void keyPressed( KeyEvent evt )
            {
                if ( evt.getKeyCode() == KeyEvent.VK_ENTER )
                {

                	setCursor(new Cursor(Cursor.WAIT_CURSOR));
                	runSearch();
                	setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }
        } );
        help.addKeyListener( new KeyAdapter()
        {
            @Override
			public void keyPressed( KeyEvent evt )
            {
                if ( evt.getKeyCode() == KeyEvent.VK_ENTER )
                {
                    new hlcgetStart("SearchIndexedShelfHelp.html", runDir,dialog);
                }
                // Outside the Enter check, so any key pressed on Help returns the focus to the
                // request field.
                searchReqTField.requestFocus();
            }
        } );
        reset.addKeyListener( new KeyAdapter()
        {
            @Override
			public void keyPressed( KeyEvent evt )
            {
                // Same clearing as the Reset button, triggered by Enter.
                if ( evt.getKeyCode() == KeyEvent.VK_ENTER )
                {
                    searchArgument= new String();
		            searchReqTField.setText("");
                    sResLabel.setText("Documents with Search Results:");
                    sBookResLabel.setText("Search Results within selected Book:");
                    booksWithHits.setData(new  Vector<String>(), new  Vector<String>(), new  Vector<String>(), new  Vector<String>() );
                    bookHits.setListData( new Vector<String>() );
                    searchReqTField.requestFocus();
                }
            }
        } );
        // ---------------
        checkButtonPanel.add( operators );
        checkButtonPanel.add( b_and );
        checkButtonPanel.add( b_or );
        checkButtonPanel.add( b_not );
        checkButtonPanel.add( b_quote );
        checkButtonPanel.add( b_paren );
        checkButtonPanel.add( b_comma );
        checkButtonPanel.add( b_equal );
        checkButtonPanel.add( b_qmark );
        this.getContentPane().add( checkButtonPanel );
        // RELATIVE places each later component below the one added before it.
        c.gridy = GridBagConstraints.RELATIVE;
        grid1.setConstraints( sReqLabel, c );
        this.getContentPane().add( sReqLabel );
        grid1.setConstraints( searchReqTField, c );
        this.getContentPane().add( searchReqTField );
        JPanel  functionButtonPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 5, 5 ) );
        functionButtonPanel.add( run );
        functionButtonPanel.add( reset );
        functionButtonPanel.add( cancel );
        functionButtonPanel.add( help );
        grid1.setConstraints( functionButtonPanel, c );
        this.getContentPane().add( functionButtonPanel );
        grid1.setConstraints( sResLabel, c );
        this.getContentPane().add( sResLabel );
        // From here the two lists fill both ways and take most of the spare height: with the five
        // earlier rows at weight 1.0, the label between at 0 and the lists at 20 and 40, the hit
        // list gets 40 of 65 shares and the document table 20.
        c.fill      = GridBagConstraints.BOTH;
        c.weighty   = 20.0;
        grid1.setConstraints( booksWithHitsSP, c );
        this.getContentPane().add( booksWithHitsSP );
        c.weighty   = 0.0;
        grid1.setConstraints( sBookResLabel, c );
        this.getContentPane().add( sBookResLabel );
        c.weighty   = 40.0;
        // REMAINDER makes the hit list the last row of the column.
        c.gridheight = GridBagConstraints.REMAINDER;
        grid1.setConstraints( bookHitsSP, c );
        this.getContentPane().add( bookHitsSP );
        int xFrame = (int) p.getX();
        int yFrame = (int) p.getY();
        // Example: p at (100,50) puts the dialog at (400,150).
        this.setLocation( xFrame + 300, yFrame + 100);
        searchReqTField.grabFocus();
        this.setVisible( true );
        searchReqTField.requestFocus();
    }

    /**
     * Splices item into the field at the caret and moves the caret just past it; selected text is
     * kept, not replaced. Example: text ab with the caret at 1 and item " & " gives "a & b" with
     * the caret at 4.
     */
    private void insert(JTextField jtf, String item)
    {
        int     cp          = jtf.getCaretPosition();
        String  currText    = new String( jtf.getText() );
        jtf.setText( currText.substring( 0, cp ) + item + currText.substring( cp, currText.length() ) );
        jtf.setCaretPosition( cp + item.length() );
    }

    /**
     * Sets the toggle's pressed state and border and enables and shows, or disables and hides, all
     * eight operator buttons. setSelected fires no action event, so spref is not written here and
     * index 8 stays as it was.
     */
    public void setButtonsOn(boolean state)
    {
        if ( state )
        {
            operators.setBorder( new SoftBevelBorder( BevelBorder.LOWERED ) );
            operators.setSelected( true );
        }
        else
        {
            operators.setBorder( new SoftBevelBorder( BevelBorder.RAISED ) );
            operators.setSelected( false );
        }
        b_and.setEnabled( state );b_and.setVisible( state );
        b_or.setEnabled( state );b_or.setVisible( state );
        b_not.setEnabled( state );b_not.setVisible( state );
        b_quote.setEnabled( state );b_quote.setVisible( state );
        b_paren.setEnabled( state );b_paren.setVisible( state );
        b_comma.setEnabled( state );b_comma.setVisible( state );
        b_equal.setEnabled( state );b_equal.setVisible( state );
        b_qmark.setEnabled( state );b_qmark.setVisible( state );
    }

    /** runSearch - search all selected shelves for the current request,
	 * report books that are not indexed and fill the result lists
	 */

public void runSearch()
{
			// Three parallel vectors, one entry per document with hits in shelf order: file path,
			// document name and title.
			Vector<String>   bookFilesWithHitsVector = new Vector<String>(20,20);
        Vector<String>   bookNamesWithHitsVector = new Vector<String>(20,20);
        Vector<String>   bookDescWithHitsVector = new Vector<String>(20,20);

    	// Entries for unindexed books, shown after the loop in one hlcjNotSearched window.
    	Vector<String> notSearchedList = new Vector<String>();
    	// Counts every book listed on the .XKS shelves, indexed or not; it is passed along with
    	// the unindexed list.
    	int totalPDF = 0;
        for (int k=0 ; k < this.selectedBks.size(); k++)
        {
        	// Copied into the static field once per shelf; with no shelves selected it is not
        	// updated.
        	this.searchArgument = new String(this.searchReqTField.getText());
        	hlcjshelf  bookShelf;
        	// A new shelf object per shelf; its returned vectors are read as the output of each
        	// shelfSearch call.
        	bookShelf  = new hlcjshelf(this.runDir, this.userDataDirectory);

        	if (selectedBks.elementAt(k).toString().toUpperCase().endsWith(".XKS") )
        	{
        	    // Clears the three result vectors before the listing call, so the loop below sees
        	    // only what that call returns.
        	    bookShelf.returnedBookNameFromCPP.clear();
        	    bookShelf.returnedchTitleFromCPP.clear();
        	    bookShelf.returnedBksIndexFromCPP.clear();

        	    // Just get list of all xrefs on shelf
        	    bookShelf.shelfSearch(selectedBks.elementAt(k).toString(), 2, this.paths, 0,"");
				totalPDF = totalPDF+bookShelf.returnedBookNameFromCPP.size();
				String prevIndexedName= null;
        	    // Walks the listing from last to first. An entry flagged 0 is unindexed and is
        	    // reported unless its name equals the last indexed name met so far in this
        	    // backward walk. Example: A(1), B(0), B(1) reports nothing, while B(0), C(1)
        	    // reports B.
        	    for (int m= bookShelf.returnedBookNameFromCPP.size()-1 ; m>=0; m--)
        	    {
        	    	if ( bookShelf.returnedBksIndexFromCPP.elementAt(m).equals("0"))
                    {
                    	String name = bookShelf.returnedBookNameFromCPP.elementAt(m).toString();
                    	if ( !name.equals(prevIndexedName))
                    	{
                    		String title = bookShelf.returnedchTitleFromCPP.elementAt(m).toString();
							int i = selectedBks.elementAt(k).toString().toUpperCase().lastIndexOf(fsepChar );
							int j = selectedBks.elementAt(k).toString().toUpperCase().lastIndexOf( "." );
							// The shelf name is the uppercased file name without folder or
							// extension: C:\shelves\Work.xks gives WORK.
							String shelf = selectedBks.elementAt(k).toString().toUpperCase().substring(++i,j);
							String notSearchedEntry = name+" ("+title+") on shelf: "+shelf;
                    		notSearchedList.addElement(notSearchedEntry);
                    	}
                    }
        	    	else
        	    		prevIndexedName = bookShelf.returnedBookNameFromCPP.elementAt(m).toString();
        	    }
        	}
        	// Now perform the search....
        	bookShelf.shelfSearch(selectedBks.elementAt(k).toString(), 2, this.paths, 1,this.searchReqTField.getText());
        	// Appends this shelf's results with no merging, so a document found on two shelves
        	// appears twice.
        	bookFilesWithHitsVector.addAll(bookShelf.returnedFullNameFromCPP);
        	bookNamesWithHitsVector.addAll(bookShelf.returnedBookNameFromCPP);
        	bookDescWithHitsVector.addAll(bookShelf.returnedchTitleFromCPP);
        }
        if (notSearchedList.size() > 0)
        	new hlcjNotSearched(jf, notSearchedList, totalPDF);

        if (bookFilesWithHitsVector.size()>0)
        {
        	this.sResLabel.setForeground(Color.black);

        	// A null path means the shelf gave only a name; the name is tried as a .boo file in
        	// each user path, and each match overwrites the previous one. Example: MANUAL present
        	// in both D:\a and D:\b becomes D:\b\MANUAL.boo; with no match the entry stays null.
        	for (int i = 0; i < bookFilesWithHitsVector.size(); i++)
        	{
        		if (bookFilesWithHitsVector.elementAt(i) == null)
        		{
        			for (int l = 0; l < this.userPaths.size(); l++)
        			{
        				File book  = new File(this.userPaths.elementAt(l) + java.io.File.separator + bookNamesWithHitsVector.elementAt(i) + ".boo");
        				if (book.exists())
        				{
        					bookFilesWithHitsVector.setElementAt(this.userPaths.elementAt(l) + java.io.File.separator + bookNamesWithHitsVector.elementAt(i) + ".boo", i);
        				}
        			}
        		}
        	}
        	// The count includes entries still left null.
        	this.sResLabel.setText(bookFilesWithHitsVector.size()+" Documents with Hits Found:");
        	this.booksWithHits.setData(bookFilesWithHitsVector, bookNamesWithHitsVector,bookDescWithHitsVector, new Vector<String>() );
        	// Selects the first document row.
        	booksWithHits.setSelectionIndex(0);
        }
        else
        {
        	// With no hits the label turns red and both lists empty; the next search that finds
        	// something sets it black again.
        	this.sResLabel.setForeground(Color.red);
        	this.booksWithHits.setData(bookFilesWithHitsVector, bookNamesWithHitsVector,bookDescWithHitsVector,  new Vector<String>() );
        	Vector<String> nhList  = new Vector<String>();
        	bookHits.setListData( nhList );
        	this.sResLabel.setText("No Documents with Matches Found.");
        	sBookResLabel.setText("");
        }
	}

/**
 * Listeners attach to bookHits, the component that fires every event here, so a listener added
 * this way hears the open, exit and size events.
 */
@Override
public void addPropertyChangeListener(PropertyChangeListener l)
{
        bookHits.addPropertyChangeListener( l );
}

/**
 * Detaches from bookHits, mirroring addPropertyChangeListener.
 */
@Override
public synchronized void removePropertyChangeListener(PropertyChangeListener l)
{
        bookHits.removePropertyChangeListener( l );
}
/**
 * Thread started after a PDF launch; it holds a delay in milliseconds
 * but defines no work of its own.
 */
private class CursorThread extends Thread
{
	int time = 0;

	public CursorThread(int time_)
	{
		this.time = time_;
	}
}
}
