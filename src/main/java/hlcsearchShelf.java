/*
 * Non-modal Swing dialog that runs one search request over a list of book files through hlcjbook
 * and shows the results in two stages. runSearch opens each book, applies the toggle states,
 * searches, and loads the books with hits into the table as four parallel vectors. Selecting a
 * table row reopens that book, searches it again and fills the lower list with its hits. Search
 * options live in spref as a nine-character string of '0'/'1' digits, kept in step with the toggle
 * buttons. Opening a hit and closing the dialog are reported as property change events fired from
 * bookHits, so outside listeners register there.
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

public class hlcsearchShelf extends JDialog{

    private JLabel nHits;
    private JButton run;
    private JButton reset;
    private JButton cancel;
    private JButton help;
    private hlcbookListTable booksWithHits;
    private hlcHelperList bookHits;
	private JLabel sBookResLabel;
	private JLabel sResLabel;
    private JTextField searchReqTField;
	private JToggleButton exact;
	private JToggleButton exactnocase;
	private JToggleButton fuzzy;
	private JToggleButton sequence;
	private JToggleButton importance;
	private JToggleButton title;
	private JToggleButton text;
	private JToggleButton words;
    private JToggleButton operators;
	private JButton b_and;
	private JButton b_or;
	private JButton b_not;
	private JButton b_quote;
	private JButton b_paren;
	private JButton b_comma;
	private JButton b_equal;
	private JButton b_qmark;
	/**
	 * Digit positions are 0 exact, 1 exactnocase, 2 fuzzy, 3 sequence, 4 importance, 5 title, 6
	 * text, 7 words, 8 operators; each toggle's listener rewrites only its own positions, and the
	 * string is sent out with every exit and open-book event.
	 */
	private String spref; // search options preference
	/**
	 * Snapshot of the constructor's options string; setSearchOptions copies it back into spref, so
	 * Reset returns to these options rather than to the last ones used.
	 */
	private String defaultSpref; // default search option preference
	/**
	 * bookFiles, bookNames, bookDesc and bookShelfNames are parallel: runSearch reads all four at
	 * the same index k, so they must have equal length or elementAt throws.
	 */
	private Vector bookFiles;
	private Vector bookNames;
	private Vector bookDesc;
	private Vector bookShelfNames;
    /**
     * Starting values only; the constructor replaces both with the parsed searchWIDTH and
     * searchHEIGHT before sizing the dialog.
     */
    private int width = 507;
    private int height = 498;
    Font labFont  = new Font("Dialog",Font.PLAIN,11);
    Font butFont  = new Font("Dialog",Font.BOLD,11);
    /**
     * Property names fired through bookHits; listeners tell the events apart by these names, and
     * the old value is always the empty string.
     */
    public static final String OPENBOOK_PROPERTY    = "OPENBOOK_PROPERTY_NON_INDEXED";
    public static final String EXIT_PROPERTY        = "EXIT_PROPERTY_NON_INDEXED";
    public static final String EXIT_SIZE_PROPERTY   = "EXIT_SIZE_PROPERTY_NON_INDEXED";
    /**
     * Static, so the last request outlives this dialog and is placed into the text field of the
     * next one constructed.
     */
    private static String searchArgument = new String();
    String runDir;
    private String userDataDirectory = "";
    /**
     * Alias for the dialog, used inside the anonymous listeners, where this would refer to the
     * listener object.
     */
    JDialog dialog =this;
    // arguments: parent frame, parent bounds, book files, book names, book descriptions, shelf names,
    // run directory, user data directory, search options preferences, width, height, selected-books flag
    
    public hlcsearchShelf(JFrame f, Rectangle r, Vector bFiles, Vector bNames, Vector bDesc, Vector bShelfs,
                          String rDir, String userDataDirectoryIn, String sp, String searchWIDTH, String searchHEIGHT, boolean books) {
	super(f);
    // The frame's own close is disabled so the window listener below can fire the exit events
    // before the dialog is disposed.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	// sp needs at least nine digit characters, since setSearchOptions parses positions 0 to 8 with
	// Integer and would throw on a shorter or non-numeric string.
	spref = new String(sp);
	defaultSpref = new String(sp);
	// The Vector copy constructor gives the dialog its own lists, so later changes to the caller's
	// vectors do not change what gets searched.
	bookFiles = new Vector(bFiles);
	bookNames = new Vector(bNames);
	bookDesc = new Vector(bDesc);
	bookShelfNames = new Vector(bShelfs);
    runDir = new String(rDir);
    userDataDirectory = new String(userDataDirectoryIn);
    this.setTitle("Search Shelves");
    // The books flag only changes the title; the search itself goes over whatever files were
    // passed.
    if (books)
        this.setTitle("Search Selected Book(s)");
    setModal(false);

	// create a grid bag layout manager
	GridBagLayout gbl = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.gridheight = 1;
	gbc.gridwidth = 1;
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.insets = new Insets(0, 0, 0, 0);
	gbc.ipadx = 0;
	gbc.ipady = 0;
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	// set the layout
	this.getContentPane().setLayout(gbl);
    // Both size strings must hold plain integers, or Integer throws NumberFormatException and the
    // dialog is never built.
    width = new Integer(searchWIDTH).intValue();
    height = new Integer(searchHEIGHT).intValue();
	this.setSize(width,height);
	this.setResizable(true);
		
	JLabel sReqLabel = new JLabel("Search Request:");
	sReqLabel.setSize(100, 13);
	sReqLabel.setLocation(8, 64);
	sReqLabel.setFont(labFont);
	sReqLabel.setForeground(java.awt.Color.black);
		
	sResLabel = new JLabel("Books with Search Results:");
	sResLabel.setSize(190, 13);
	sResLabel.setLocation(8, 160);
	sResLabel.setFont(labFont);
	sResLabel.setForeground(java.awt.Color.black);
		
	sBookResLabel = new JLabel("Search Results within Book:");
	sBookResLabel.setSize(280, 13);
	sBookResLabel.setFont(labFont);
	sBookResLabel.setForeground(java.awt.Color.black);
		
	searchReqTField = new JTextField();
    searchReqTField.setText(searchArgument);
	b_and = new JButton(" & ");
	b_and.setMargin(new Insets(1, 1, 1, 1));
	b_and.setSize(21, 21);
	b_and.setLocation(130, 40);
    b_and.setToolTipText("logical AND");
	b_or = new JButton(" |  ");
	b_or.setMargin(new Insets(1, 1, 1, 1));
	b_or.setSize(21, 21);
	b_or.setLocation(154, 40);
    b_or.setToolTipText("logical OR");
	b_not = new JButton(" !  ");
	b_not.setMargin(new Insets(1, 1, 1, 1));
	b_not.setSize(21, 21);
	b_not.setLocation(178, 40);
    b_not.setToolTipText("logical NOT");
	b_quote = new JButton(" '' ");
	b_quote.setMargin(new Insets(1, 1, 1, 1));
	b_quote.setSize(21, 21);
	b_quote.setLocation(202, 40);
    b_quote.setToolTipText("quoted phrase");
	b_paren = new JButton(" [] ");
	b_paren.setMargin(new Insets(1, 1, 1, 1));
	b_paren.setSize(21, 21);
	b_paren.setLocation(226, 40);
    b_paren.setToolTipText("parenthesized expression");
	b_comma = new JButton(" ,  ");
	b_comma.setMargin(new Insets(1, 1, 1, 1));
	b_comma.setSize(21, 21);
	b_comma.setLocation(250, 40);
    b_comma.setToolTipText("list separator");
	b_equal = new JButton(" = ");
	b_equal.setMargin(new Insets(1, 1, 1, 1));
	b_equal.setSize(21, 21);
    b_equal.setToolTipText("equal sign");
	b_equal.setLocation(274, 40);
	b_qmark = new JButton(" ? ");
	b_qmark.setMargin(new Insets(1, 1, 1, 1));
	b_qmark.setSize(21, 21);
	b_qmark.setLocation(300, 40);
    b_qmark.setToolTipText("wildcard character");
	


    // create toggle buttons for controlling search options
	exact = new JToggleButton("",new ImageIcon(runDir+"searchexact.gif"),false);
	exact.setMargin(new Insets(1, 1, 1, 1));
    exact.setToolTipText("Find exact matches only");
	exact.setSize(25, 25);
	exact.setLocation(8, 8);
	exactnocase = new JToggleButton("",new ImageIcon(runDir+"searchnocase.gif"),false);
	exactnocase.setMargin(new Insets(1, 1, 1, 1));
    exactnocase.setToolTipText("Find exact matches ignoring case");
	exactnocase.setSize(25, 25);
	exactnocase.setLocation(40, 8);
	// Fuzzy and importance start selected, but setSearchOptions later overwrites every toggle from
	// the preference string.
	fuzzy = new JToggleButton("",new ImageIcon(runDir+"searchfuzzy.gif"),true);
	fuzzy.setMargin(new Insets(1, 1, 1, 1));
    fuzzy.setToolTipText("Use fuzzy search");
	sequence = new JToggleButton("",new ImageIcon(runDir+"vwicn040.gif"),false);
	sequence.setMargin(new Insets(1, 1, 1, 1));
    sequence.setToolTipText("List results in sequence");
	sequence.setSize(25, 25);
	sequence.setLocation(112, 8);
	importance = new JToggleButton("",new ImageIcon(runDir+"vwicn039.gif"),true);
	importance.setMargin(new Insets(1, 1, 1, 1));
    importance.setToolTipText("List results in order of importance");
	importance.setSize(25, 25);
	importance.setLocation(144, 8);
	title = new JToggleButton("",new ImageIcon(runDir+"actn132.gif"),true);
	title.setMargin(new Insets(1, 1, 1, 1));
    title.setToolTipText("Search in topic titles");
	text = new JToggleButton("",new ImageIcon(runDir+"actn134.gif"),true);
	text.setMargin(new Insets(1, 1, 1, 1));
    text.setToolTipText("Search in topic text");
	words = new JToggleButton("",new ImageIcon(runDir+"actn133.gif"),false);
	words.setMargin(new Insets(1, 1, 1, 1));
    words.setToolTipText("Search indexed words");
	operators = new JToggleButton("",new ImageIcon(runDir+"actn091.gif"),false);
	operators.setMargin(new Insets(1, 1, 1, 1));
	operators.setToolTipText("Advanced Search");

    // create command buttons 


	run = new JButton("Search");
    run.setFont(labFont);
	reset = new JButton("Reset");
    reset.setFont(labFont);
	cancel = new JButton("Close");
    cancel.setFont(labFont);
    // The table starts with four empty parallel vectors and is refilled by runSearch or cleared by
    // Reset.
    booksWithHits = new hlcbookListTable(new Vector(),new Vector(),new Vector(),new Vector(),runDir);
 	JScrollPane booksWithHitsSP = new JScrollPane(booksWithHits);
	bookHits = new hlcHelperList();
    bookHits.setFont(labFont);
	JScrollPane bookHitsSP = new JScrollPane(bookHits);
	help = new JButton();
	help.setText("Help");
	help.setFont(labFont);
	
    // add listeners for toggle and pushbuttons

	run.addActionListener(new ActionListener() {
		// The search runs on the event thread, so the wait cursor stays up until every book has
		// been opened and searched.
		public void actionPerformed(ActionEvent ev) {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
			runSearch();
			if (booksWithHits.isEnabled()) booksWithHits.requestFocus();
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	});

	help.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			new hlcgetStart("SearchBookShelfHelp.html", runDir, dialog);
			searchReqTField.grabFocus();
		}				
	}   
	);

	cancel.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			// Listeners receive the current option string and then the dialog size as new values,
			// before the dialog is hidden and released.
			bookHits.firePropertyChangeEvent(EXIT_PROPERTY,"",spref);
            bookHits.firePropertyChangeEvent(EXIT_SIZE_PROPERTY,"",getSize());
            setVisible(false);
		    dispose();
        }
    });

	addWindowListener(new WindowAdapter(){
        public void windowClosing(WindowEvent e){
            bookHits.firePropertyChangeEvent(EXIT_PROPERTY,"",spref);
            bookHits.firePropertyChangeEvent(EXIT_SIZE_PROPERTY,"",getSize());
            setVisible(false);
            dispose();
        }
    });
			
	// Reset restores the default options, clears the static request and empties both result lists
	// and their labels.
	reset.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
			searchReqTField.setText("");
            searchArgument = new String();
            setSearchOptions();
            sResLabel.setText("Books with Search Results:");
            sBookResLabel.setText("Search Results within Book:");
 			booksWithHits.setData(new Vector(),new Vector(),new Vector(),new Vector());
            bookHits.setListData(new Vector());
            searchReqTField.requestFocus();
		}
		});

	// Exact, exactnocase and fuzzy behave as one radio group: choosing one clears the other two,
	// and clicking the one already chosen reselects it, so one match mode always stays on.
	// Example: spref "001011100" becomes "100011100" after exact is clicked.
	exact.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
			if (exact.isSelected()) {
				exact.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
				exactnocase.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
				exactnocase.setSelected(false);
				fuzzy.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
				fuzzy.setSelected(false);
			}
			else exact.setSelected(true);
            StringBuffer sprefBuffer = new StringBuffer(spref);	    
			if (exact.isSelected()) {
                sprefBuffer.setCharAt(0,'1');
                sprefBuffer.setCharAt(1,'0');
                sprefBuffer.setCharAt(2,'0');
            }
            spref = new String(sprefBuffer.toString());
        }
	});
			
	exactnocase.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
			if (exactnocase.isSelected()) {
				exactnocase.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
				fuzzy.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
				fuzzy.setSelected(false);
				exact.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
				exact.setSelected(false);
			}
			else exactnocase.setSelected(true);
            StringBuffer sprefBuffer = new StringBuffer(spref);	    
			if (exactnocase.isSelected())  {
                sprefBuffer.setCharAt(1,'1');
                sprefBuffer.setCharAt(0,'0');
                sprefBuffer.setCharAt(2,'0');
            }
            spref = new String(sprefBuffer.toString());
        }
	});
			
	fuzzy.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
			if (fuzzy.isSelected()) {
				fuzzy.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
				exactnocase.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
				exactnocase.setSelected(false);
				exact.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
				exact.setSelected(false);
			}
			else fuzzy.setSelected(true);
            StringBuffer sprefBuffer = new StringBuffer(spref);	    
			if (fuzzy.isSelected()) {
                sprefBuffer.setCharAt(2,'1');
                sprefBuffer.setCharAt(0,'0');
                sprefBuffer.setCharAt(1,'0');
            }
            spref = new String(sprefBuffer.toString());
        }
	});
			
	// Sequence and importance form a second two-way group on positions 3 and 4, using the same
	// reselect rule so one ordering is always active.
	sequence.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
			if (sequence.isSelected()) {
				sequence.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
				importance.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
				importance.setSelected(false);
			}
			else sequence.setSelected(true);
            StringBuffer sprefBuffer = new StringBuffer(spref);	    
			if (sequence.isSelected()) {
                sprefBuffer.setCharAt(3,'1');
                sprefBuffer.setCharAt(4,'0');
            }
            spref = new String(sprefBuffer.toString());
        }
	});
			
	importance.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
			if (importance.isSelected()) {
				importance.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
				sequence.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
				sequence.setSelected(false);
			}
			else importance.setSelected(true);
            StringBuffer sprefBuffer = new StringBuffer(spref);	    
			if ( importance.isSelected()) {
                sprefBuffer.setCharAt(4,'1');
                sprefBuffer.setCharAt(3,'0');
            }
            spref = new String(sprefBuffer.toString());
        }
	});
			
	// Title, text and words are independent toggles; each writes only its own digit (5, 6 or 7),
	// so any combination, none included, can be stored.
	title.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
			if (title.isSelected()) {
				title.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
			}
			else title.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
            StringBuffer sprefBuffer = new StringBuffer(spref);	    
			
			if (title.isSelected())  sprefBuffer.setCharAt(5,'1');
		    else sprefBuffer.setCharAt(5,'0');
            spref = new String(sprefBuffer.toString());
        }
	});
			
	text.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
			if (text.isSelected()) {
				text.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
			}
			else text.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
            StringBuffer sprefBuffer = new StringBuffer(spref);	    
			if (text.isSelected()) sprefBuffer.setCharAt(6,'1');
		    else sprefBuffer.setCharAt(6,'0');
            spref = new String(sprefBuffer.toString());
        }
	});
			
	words.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
			if (words.isSelected()) {
				words.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
			}
			else words.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
            StringBuffer sprefBuffer = new StringBuffer(spref);	    
			if (words.isSelected())  sprefBuffer.setCharAt(7,'1');
		    else sprefBuffer.setCharAt(7,'0');
            spref = new String(sprefBuffer.toString());
        }
	});

    // Position 8 records whether the operator buttons are shown; setButtonsOn does the showing and
    // hiding but does not itself change spref.
    operators.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
			if (operators.isSelected()) {
				operators.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
                setButtonsOn(true);
			}
			else {
                operators.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
                setButtonsOn(false);
            }
            StringBuffer sprefBuffer = new StringBuffer(spref);	    
			if (operators.isSelected()) sprefBuffer.setCharAt(8,'1');
		    else sprefBuffer.setCharAt(8,'0');
            spref = new String(sprefBuffer.toString());
        }
	});

    // Events with getValueIsAdjusting set are skipped, so the book is opened once per finished
    // selection and not on every step of a drag.
    booksWithHits.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent evt) {
            if (!evt.getValueIsAdjusting() ) {
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                // Column 0 of the selected row is passed to hlcjbook as the book path; a null or
                // empty value means no usable selection and nothing is opened.
                if (booksWithHits.getSelection(0)!=null && !booksWithHits.getSelection(0).equals("")) {
                    hlcjbook J = new hlcjbook(booksWithHits.getSelection(0),runDir,userDataDirectory);
                    int openCode = J.jbOpen();
                    // The book is searched with the current field text and toggles, which can
                    // differ from those of the last runSearch if the user edited them in between.
                    if (openCode==0) {
                        J.setSearchOptions(exact.isSelected(),exactnocase.isSelected(),
                                           fuzzy.isSelected(),title.isSelected(),
                                           text.isSelected(),words.isSelected(),
                                           importance.isSelected(),sequence.isSelected());
                        J.Search(searchReqTField.getText());
                        searchArgument = new String(searchReqTField.getText());
                        int numHits = J.getNumSearchHits();
                        Vector hitList = new Vector();
                        // Hits are read one at a time, numHits times, with the same argument 0 on
                        // each call to getNextHit.
                        for (int m=0;m<numHits;m++)
                            hitList.addElement(J.getNextHit((short)0));
                        bookHits.setListData(hitList);
                        // Column 1 of the selected row goes into the label after the hit count.
                        sBookResLabel.setText(hitList.size() +" Search Results within Book "+ booksWithHits.getSelection(1));
                        J.jbClose(); 
                    }
                    else
                        if (booksWithHits.getRowCount()==0) {}
                        else
                        JOptionPane.showMessageDialog(dialog,"Unable to open book:\n"+ booksWithHits.getSelection(0),
                                                      "Error", JOptionPane.ERROR_MESSAGE);
                }
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        }
	});
    
	// Only a double click with a selected hit opens it; a single click just selects.
	bookHits.addMouseListener(new MouseAdapter() {
		public void mouseClicked(MouseEvent evt) {
            if (evt.getClickCount()==2) {
                if (bookHits.getSelectedValue()!=null) {
                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    String topic= new String(bookHits.getSelectedValue().toString());
                    String hitOrd = new String(topic.substring(0,topic.indexOf(" ")));
                    searchArgument = new String(searchReqTField.getText());
                    // The event value is an argument array: the book path, "-b" with column 3,
                    // "-s" with spref, the request text with no flag of its own, "-h" with the
                    // whole hit line, and "-d" with runDir.
                    String[] args = {booksWithHits.getSelection(0),"-b",booksWithHits.getSelection(3),"-s",spref,
                                     searchReqTField.getText(),"-h",topic,"-d",runDir};

                    bookHits.firePropertyChangeEvent(OPENBOOK_PROPERTY,"",args);
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }			
            }
        }});

	// Enter on a selected hit builds and fires the same open-book argument array as a double
	// click.
	bookHits.addKeyListener(new KeyAdapter() {
		public void keyPressed(KeyEvent evt) {
            if (evt.getKeyCode()==KeyEvent.VK_ENTER && bookHits.getSelectedValue()!=null) {
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                String topic= new String(bookHits.getSelectedValue().toString());
                String hitOrd = new String(topic.substring(0,topic.indexOf(" ")));
                searchArgument = new String(searchReqTField.getText());
                String[] args = {booksWithHits.getSelection(0),"-b",booksWithHits.getSelection(3),"-s",spref,
                                 searchReqTField.getText(),"-h",topic,"-d",runDir};
                bookHits.firePropertyChangeEvent(OPENBOOK_PROPERTY,"",args);
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }			
        }
	});

	// Each operator button inserts its text at the caret through insert and returns focus to the
	// request field so typing can continue.
	b_and.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
            insert(searchReqTField," & ");
            searchReqTField.requestFocus();
		}
	});
		
	b_or.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
			insert(searchReqTField," | ");
            searchReqTField.requestFocus();
		}
	});
		
	b_not.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
			insert(searchReqTField," ! ");
            searchReqTField.requestFocus();
		}
	});
		
	// The pair of quotes is inserted whole and the caret is then stepped back one place. Example:
	// with "ab" and the caret at 2 the text becomes "ab''", the caret moves to 4 and then to 3,
	// between the quotes.
	b_quote.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
			insert(searchReqTField,"''");
            searchReqTField.requestFocus();
			searchReqTField.setCaretPosition(searchReqTField.getCaretPosition()-1);
		}
	});
			
	// Same pattern as the quote button: "()" is inserted and the caret ends between the two
	// parentheses.
	b_paren.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
            insert(searchReqTField,"()");
            searchReqTField.requestFocus();
			searchReqTField.setCaretPosition(searchReqTField.getCaretPosition()-1);
		}
	});
		
	b_comma.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
            insert(searchReqTField,",");
            searchReqTField.requestFocus();
		}
	});

	b_equal.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
            insert(searchReqTField,"=");
            searchReqTField.requestFocus();
		}
	});

    b_qmark.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
            insert(searchReqTField,"?");
            searchReqTField.requestFocus();
		}
	});
    

    // Escape closes the dialog wherever the focus is.
    getRootPane().registerKeyboardAction( new ActionListener() {
		public void actionPerformed (ActionEvent evt) {
                bookHits.firePropertyChangeEvent(EXIT_PROPERTY,"",spref);
                bookHits.firePropertyChangeEvent(EXIT_SIZE_PROPERTY,"",getSize());
                setVisible(false);
                dispose();            
        }
    }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW); 

    // Enter on the focused Close button closes the dialog the same way as a click.
    cancel.addKeyListener(new KeyAdapter() {
		public void keyPressed (KeyEvent evt) {
            if (evt.getKeyCode()==KeyEvent.VK_ENTER) {
                bookHits.firePropertyChangeEvent(EXIT_PROPERTY,"",spref);
                bookHits.firePropertyChangeEvent(EXIT_SIZE_PROPERTY,"",getSize());
                setVisible(false);
                dispose();
            }
        }
    });
            
	// Enter in the request field runs the same search as the Search button.
	searchReqTField.addKeyListener(new KeyAdapter() {
		public void keyPressed (KeyEvent evt) {
            if (evt.getKeyCode()==KeyEvent.VK_ENTER) {
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                runSearch();
                if (booksWithHits.isEnabled()) booksWithHits.requestFocus();
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        }
    });

    run.addKeyListener(new KeyAdapter() {
		public void keyPressed (KeyEvent evt) {
            if (evt.getKeyCode()==KeyEvent.VK_ENTER) {
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                runSearch();
                if (booksWithHits.isEnabled()) booksWithHits.requestFocus();
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        }
    });

    // Focus returns to the request field on any key pressed over Help, but the help page opens
    // only on Enter.
    help.addKeyListener(new KeyAdapter() {
		public void keyPressed (KeyEvent evt) {
            if (evt.getKeyCode()==KeyEvent.VK_ENTER) {
                new hlcgetStart("SearchBookShelfHelp.html", runDir,dialog);
            }
            searchReqTField.requestFocus();
        }
    });

    // Keyboard copy of the Reset action, applied only when Enter is pressed.
    reset.addKeyListener(new KeyAdapter() {
		public void keyPressed (KeyEvent evt) {
            if (evt.getKeyCode()==KeyEvent.VK_ENTER) {
                searchArgument = new String();
                searchReqTField.setText("");
                setSearchOptions();
                sResLabel.setText("Books with Search Results:");
                sBookResLabel.setText("Search Results within Book:");
                booksWithHits.setData(new Vector(),new Vector(),new Vector(),new Vector());
                bookHits.setListData(new Vector());
                searchReqTField.requestFocus();
            }
        }
    });
	
	// add each search component as defined by a constraints object
	// first add the panel of search option toggle buttons


	JPanel checkButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));
	gbl.setConstraints(checkButtonPanel, gbc);
	checkButtonPanel.add(exact);
	checkButtonPanel.add(exactnocase);
	checkButtonPanel.add(fuzzy);
	checkButtonPanel.add(new JLabel(" "));
	checkButtonPanel.add(sequence);
	checkButtonPanel.add(importance);
	checkButtonPanel.add(new JLabel(" "));
	checkButtonPanel.add(title);
	checkButtonPanel.add(text);
	checkButtonPanel.add(words);
	checkButtonPanel.add(new JLabel(" "));
    checkButtonPanel.add(operators);
	checkButtonPanel.add(b_and);
	checkButtonPanel.add(b_or);
	checkButtonPanel.add(b_not);		
	checkButtonPanel.add(b_quote);
	checkButtonPanel.add(b_paren);
	checkButtonPanel.add(b_comma);
	checkButtonPanel.add(b_equal);
	checkButtonPanel.add(b_qmark);
	getContentPane().add(checkButtonPanel);

	gbc.gridx = 0;
	// RELATIVE places each following component in the next row down, stacking them in the order
	// they are added.
	gbc.gridy = GridBagConstraints.RELATIVE;
	gbl.setConstraints(sReqLabel, gbc);
	getContentPane().add(sReqLabel);
	gbl.setConstraints(searchReqTField, gbc);
	getContentPane().add(searchReqTField);

    JPanel functionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));
    functionButtonPanel.add(run);
    functionButtonPanel.add(reset);
    functionButtonPanel.add(cancel);
    functionButtonPanel.add(help);
    gbl.setConstraints(functionButtonPanel, gbc);
    getContentPane().add(functionButtonPanel);

	gbl.setConstraints(sResLabel, gbc);
	getContentPane().add(sResLabel);
	// From here on the lists fill their cells. Each row takes its largest weighty, so extra height
	// is shared 20 to 40 between the book table and the hit list, with weight 1 for each of the
	// five upper rows and none for the label between the lists.
	gbc.fill = GridBagConstraints.BOTH;
	gbc.weighty = 20.0;
	gbl.setConstraints(booksWithHitsSP, gbc);
	getContentPane().add(booksWithHitsSP);
	gbc.weighty = 0.0;
	gbl.setConstraints(sBookResLabel, gbc);
	getContentPane().add(sBookResLabel);
	gbc.weighty = 40.0;
	// REMAINDER makes the hit list the last row, taking all the remaining grid height.
	gbc.gridheight = GridBagConstraints.REMAINDER;
	gbl.setConstraints(bookHitsSP, gbc);
	getContentPane().add(bookHitsSP);

	// The dialog opens 100 pixels right of and below the parent bounds that were passed in.
	int xFrame = (int) r.getX();
	int yFrame = (int) r.getY();
	this.setLocation(xFrame+100,yFrame+100);
    // Must follow the creation of every toggle and operator button, because it sets their state
    // from the preference string.
    setSearchOptions();
    this.searchReqTField.grabFocus();
    // Because the dialog is non-modal, setVisible returns at once and the constructor ends while
    // the dialog stays open.
    this.setVisible(true);
    searchReqTField.requestFocus();
    }

    /**
     * Splits the text at the caret and puts item in between, then moves the caret past the
     * inserted text. Example: "a b" with the caret at 1 and item " & " gives "a & b" with the
     * caret at 4.
     */
    private void insert(JTextField jtf,String item) {
        int cp = jtf.getCaretPosition();
        String currText = new String(jtf.getText());
        jtf.setText(currText.substring(0,cp)+item+currText.substring(cp,currText.length()));
        jtf.setCaretPosition(cp + item.length());
        
    }

    /**
     * Each digit sets both selection and bevel: BevelBorder.RAISED is 0 and LOWERED is 1, so a '1'
     * shows a pressed button and a '0' a raised one.
     */
    private void setSearchOptions() {
        spref = new String(defaultSpref);
		Integer i = new Integer(spref.substring(0, 1));
		exact.setSelected(i.intValue()==1);
		exact.setBorder(new SoftBevelBorder(i.intValue()));
		i = new Integer(spref.substring(1, 2));
		exactnocase.setSelected(i.intValue()==1);
		exactnocase.setBorder(new SoftBevelBorder(i.intValue()));
		i = new Integer(spref.substring(2, 3));
		fuzzy.setSelected(i.intValue()==1);
		fuzzy.setBorder(new SoftBevelBorder(i.intValue()));	
		i = new Integer(spref.substring(3, 4));
		sequence.setSelected(i.intValue()==1);
		sequence.setBorder(new SoftBevelBorder(i.intValue()));
		i = new Integer(spref.substring(4, 5));
		importance.setSelected(i.intValue()==1);
		importance.setBorder(new SoftBevelBorder(i.intValue()));
		i = new Integer(spref.substring(5, 6));
		title.setSelected(i.intValue()==1);
		title.setBorder(new SoftBevelBorder(i.intValue()));
		i = new Integer(spref.substring(6, 7));
		text.setSelected(i.intValue()==1);
		text.setBorder(new SoftBevelBorder(i.intValue()));
		i = new Integer(spref.substring(7, 8));
		words.setSelected(i.intValue()==1);
		words.setBorder(new SoftBevelBorder(i.intValue()));	
        // The ninth digit goes to setButtonsOn, which sets the operators toggle and shows or hides
        // all eight operator buttons together.
        i = new Integer(spref.substring(8, 9));
        setButtonsOn(i.intValue()==1);
    }

    /**
     * Returns the live flag string, which holds the toggles' current state and not necessarily the
     * defaults.
     */
    public String getSearchOptions() {
        return spref;
    }

    /**
     * Keeps the operators toggle and the eight insert buttons in step; hidden buttons are also
     * disabled, so they cannot be triggered while out of view.
     */
    public void setButtonsOn(boolean state) {
        if (state) { 
            operators.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
            operators.setSelected(true);
        }
        else {
            operators.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
            operators.setSelected(false);
        }
        b_and.setEnabled(state);
        b_and.setVisible(state);
        b_or.setEnabled(state);
        b_or.setVisible(state);
        b_not.setEnabled(state);
        b_not.setVisible(state);		
        b_quote.setEnabled(state);
        b_quote.setVisible(state);
        b_paren.setEnabled(state);
        b_paren.setVisible(state);
        b_comma.setEnabled(state);
        b_comma.setVisible(state);
        b_equal.setEnabled(state);
        b_equal.setVisible(state);
        b_qmark.setEnabled(state);
        b_qmark.setVisible(state);

    }
	
    
    /**
     * Opens every book in turn and collects those with at least one hit; books that fail to open
     * are skipped with no message.
     */
    public void runSearch() {
        // Four parallel result vectors, starting at capacity 20 and growing by 20, hold the same
        // columns as the input vectors.
        Vector bookFilesWithHitsVector = new Vector(20,20);
        Vector bookNamesWithHitsVector = new Vector(20,20);
        Vector bookDescWithHitsVector  = new Vector(20,20);
        Vector bookShelfNamesWithHitsVector  = new Vector(20,20);
        
        for (int k=0;k<bookFiles.size();k++) { 
            hlcjbook J = new hlcjbook(bookFiles.elementAt(k).toString(),runDir,userDataDirectory); 
            int errorCode = J.jbOpen();
            if (errorCode==0) {
                J.setSearchOptions(exact.isSelected(),exactnocase.isSelected(), fuzzy.isSelected(),
                                         title.isSelected(),text.isSelected(),words.isSelected(),
                                         importance.isSelected(), sequence.isSelected());
                // The static request is updated only when a book opens, so with no openable books
                // the previous request is kept.
                searchArgument = new String(searchReqTField.getText());
                J.Search(searchReqTField.getText());
                int numHits = J.getNumSearchHits();
                if (numHits>0) {
                  // A book is kept only if its name is not in the results yet, so a later file
                  // with a name already seen is left out even if it has hits.
                  if (bookNamesWithHitsVector.indexOf(bookNames.elementAt(k))==-1) {
                      bookFilesWithHitsVector.addElement(bookFiles.elementAt(k));
                      bookNamesWithHitsVector.addElement(bookNames.elementAt(k));
                      bookDescWithHitsVector.addElement(bookDesc.elementAt(k));
                      bookShelfNamesWithHitsVector.addElement(bookShelfNames.elementAt(k));
                  } 
                }
                J.jbClose();
            }
        }
        // With hits, the label shows the book count and the table is asked to select its first
        // row.
        if (bookFilesWithHitsVector.size()>0) {
            sResLabel.setForeground(java.awt.Color.black);
            sResLabel.setText(bookFilesWithHitsVector.size()+ " Books with Hits Found:");
            booksWithHits.setData(bookFilesWithHitsVector,bookNamesWithHitsVector,
                                  bookDescWithHitsVector,bookShelfNamesWithHitsVector);
            booksWithHits.setSelectionIndex(0);
        }
        else {
            // With no hits the table and hit list are emptied and the label turns red; it stays
            // red until a later search finds hits.
            sResLabel.setForeground(java.awt.Color.red);
            booksWithHits.setData(bookFilesWithHitsVector,
                                  bookNamesWithHitsVector,
                                  bookDescWithHitsVector,
                                  bookShelfNamesWithHitsVector);
            
            Vector nhList = new Vector();
            bookHits.setListData(nhList);
            sResLabel.setText("No Books with Matches Found.");
            sBookResLabel.setText("");
        }
    }
    
    /**
     * Registration is sent to bookHits because every event of this dialog is fired from that list.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        bookHits.addPropertyChangeListener(l);
    }

    /**
     * Removes from bookHits, mirroring addPropertyChangeListener, so a listener is removed from
     * the same list it was added to.
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
        bookHits.removePropertyChangeListener(l);
    }
    
}
