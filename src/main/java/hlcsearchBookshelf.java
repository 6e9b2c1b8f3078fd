/*
 * Builds a non-modal Swing dialog that runs one text search over a list of book files, shows which
 * books had hits, and lists the hits of one chosen book. The constructor copies three parallel
 * vectors of book files, names and descriptions, builds the option toggles, operator buttons and
 * two result lists, and wires every listener. runSearch opens each book through hlcjbook, searches
 * it and keeps the books with hits; picking a book in the table reopens and searches it again to
 * list its hits. The toggles keep a nine-digit option string in step, and property change events
 * fired from the hits list carry open requests, and on close the options and dialog size, to
 * outside listeners.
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
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class hlcsearchBookshelf extends JDialog {

    // class vars
    private JLabel nHits;
    private JButton run;
    private JButton reset;
    private JButton cancel;
    private JButton help;
    /**
     * Table of books that had hits; the listeners read column 0 of the selection as the book file
     * passed to hlcjbook and column 1 as the name shown in the per-book label.
     */
    private hlcbookListTable booksWithHits;
    private hlcHelperList bookHits;
    private JLabel sBookResLabel, sResLabel;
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
     * Current options as a string of '0'/'1' digits, one per index: 0 exact, 1 exact ignoring
     * case, 2 fuzzy, 3 sequence, 4 importance, 5 title, 6 text, 7 words, 8 operator buttons. For
     * example "001011100" means fuzzy, importance, title and text are on. It must hold at least
     * nine characters, because the toggle listeners write by index and setSearchOptions reads all
     * nine.
     */
    private String spref;
    /**
     * Options passed in at construction; setSearchOptions copies this back into spref, so reset
     * returns every toggle to these values, not to the constructor's hard-coded toggle states.
     */
    private String defaultSpref;
    /**
     * Parallel vectors: index k of each belongs to the same book. runSearch reads the same index
     * from all three, so bookNames and bookDesc need at least as many elements as bookFiles, or
     * elementAt throws.
     */
    private Vector bookFiles;
    private Vector bookNames;
    private Vector bookDesc;

    /**
     * Placeholder size only; the constructor replaces both from its size arguments before sizing
     * the dialog.
     */
    private int width = 507;
    private int height = 498;
    Font labFont = new Font("Dialog", Font.PLAIN, 11);
    Font butFont = new Font("Dialog", Font.BOLD, 11);
    /**
     * Property names fired through bookHits; outside listeners tell an open-topic request from the
     * two close notices by these names.
     */
    public static final String OPENBOOK_PROPERTY = "OPENBOOK_PROPERTY_NON_INDEXED";
    public static final String EXIT_PROPERTY = "EXIT_PROPERTY_NON_INDEXED";
    public static final String EXIT_SIZE_PROPERTY = "EXIT_SIZE_PROPERTY_NON_INDEXED";
    /**
     * Static, so the last request typed is shared by every dialog in the JVM and a new dialog
     * starts with it in the text field; reset empties it.
     */
    private static String searchArgument = new String();
    String runDir;
    private String userDataDirectory = "";

    /**
     * Lets the anonymous listeners pass the dialog as a parent, since inside them this refers to
     * the listener object.
     */
    JDialog dialog = this;

    /**
     * The vectors are copied, so later changes by the caller don't affect this dialog. sp must be
     * a string of at least nine '0'/'1' digits, searchWIDTH and searchHEIGHT must parse as decimal
     * integers, and books only changes the title. The dialog is shown before the constructor
     * returns.
     */
    public hlcsearchBookshelf(JFrame f, Rectangle r, Vector bFiles, Vector bNames, Vector bDesc, String rDir, String userDataDirectoryIn, String sp, String searchWIDTH, String searchHEIGHT, boolean books) {
        super(f);
        // make sure when we exit the system window is not closed
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        // The option string is held twice: spref changes with every toggle, defaultSpref keeps the
        // passed value for reset.
        spref = new String(sp);
        defaultSpref = new String(sp);
        bookFiles = new Vector(bFiles);
        bookNames = new Vector(bNames);
        bookDesc = new Vector(bDesc);
        runDir = new String(rDir);
        userDataDirectory = new String(userDataDirectoryIn);
        this.setTitle("Search Bookshelves");
        if (books) {
            this.setTitle("Search Selected Book(s)");
        }
        // Non-modal, so the owner frame stays usable and setVisible at the end returns at once
        // instead of blocking the caller.
        this.setModal(false);

        // Layout manager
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

        // set layout manager
        getContentPane().setLayout(gbl);

        // set size
        width = new Integer(searchWIDTH).intValue();
        // Both size strings go through new Integer, which throws NumberFormatException on
        // non-numeric text before the dialog is shown.
        height = new Integer(searchHEIGHT).intValue();
        this.setSize(width, height);
        this.setResizable(true);

        //Request
        JLabel sReqLabel = new JLabel("Search Request:");
        sReqLabel.setSize(100, 13);
        sReqLabel.setLocation(8, 64);
        sReqLabel.setFont(labFont);
        sReqLabel.setForeground(Color.black);

        // Books
        sResLabel = new JLabel("Books with Search Results:");
        sResLabel.setSize(190, 13);
        sResLabel.setLocation(8, 160);
        sResLabel.setFont(labFont);
        sResLabel.setForeground(Color.black);

        // labels
        sBookResLabel = new JLabel("Search Results For Book:");
        sBookResLabel.setSize(280, 13);
        sBookResLabel.setFont(labFont);
        sBookResLabel.setForeground(Color.black);

        searchReqTField = new JTextField();
        // continue with the last search argument
        searchReqTField.setText(searchArgument);

        // buttons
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
        // Icons load from runDir plus a file name, so runDir needs its trailing separator; for a
        // runDir of "/app/" this reads "/app/searchexact.gif". The selected flags given here are
        // overwritten by setSearchOptions at the end of the constructor.
        exact = new JToggleButton("", new ImageIcon(runDir + "searchexact.gif"), false);
        exact.setMargin(new Insets(1, 1, 1, 1));
        exact.setToolTipText("Find exact matches only");
        exact.setSize(25, 25);
        exact.setLocation(8, 8);
        exactnocase = new JToggleButton("", new ImageIcon(runDir + "searchnocase.gif"), false);
        exactnocase.setMargin(new Insets(1, 1, 1, 1));
        exactnocase.setToolTipText("Find exact matches ignoring case");
        exactnocase.setSize(25, 25);
        exactnocase.setLocation(40, 8);
        fuzzy = new JToggleButton("", new ImageIcon(runDir + "searchfuzzy.gif"), true);
        fuzzy.setMargin(new Insets(1, 1, 1, 1));
        fuzzy.setToolTipText("Use fuzzy search");
        sequence = new JToggleButton("", new ImageIcon(runDir + "vwicn040.gif"), false);
        sequence.setMargin(new Insets(1, 1, 1, 1));
        sequence.setToolTipText("List results in sequence");
        sequence.setSize(25, 25);
        sequence.setLocation(112, 8);
        importance = new JToggleButton("", new ImageIcon(runDir + "vwicn039.gif"), true);
        importance.setMargin(new Insets(1, 1, 1, 1));
        importance.setToolTipText("List results in order of importance");
        importance.setSize(25, 25);
        importance.setLocation(144, 8);
        title = new JToggleButton("", new ImageIcon(runDir + "actn132.gif"), true);
        title.setMargin(new Insets(1, 1, 1, 1));
        title.setToolTipText("Search in topic titles");
        text = new JToggleButton("", new ImageIcon(runDir + "actn134.gif"), true);
        text.setMargin(new Insets(1, 1, 1, 1));
        text.setToolTipText("Search in topic text");
        words = new JToggleButton("", new ImageIcon(runDir + "actn133.gif"), false);
        words.setMargin(new Insets(1, 1, 1, 1));
        words.setToolTipText("Search indexed words");
        operators = new JToggleButton("", new ImageIcon(runDir + "actn091.gif"), false);
        operators.setMargin(new Insets(1, 1, 1, 1));
        operators.setToolTipText("Advanced Search");
        run = new JButton("Search");
        run.setFont(labFont);
        reset = new JButton("Reset");
        reset.setFont(labFont);
        cancel = new JButton("Close");
        cancel.setFont(labFont);

        // The table starts with four empty vectors; it is filled only by runSearch and emptied
        // again by reset.
        booksWithHits = new hlcbookListTable(new Vector(), new Vector(), new Vector(), new Vector(), runDir);
        JScrollPane booksWithHitsSP = new JScrollPane(booksWithHits);

        bookHits = new hlcHelperList();
        bookHits.setFont(labFont);
        JScrollPane bookHitsSP = new JScrollPane(bookHits);

        help = new JButton();
        help.setText("Help");
        help.setFont(labFont);

        // The search runs on the event thread, so the wait cursor stays up and the UI is blocked
        // until runSearch returns; the same three steps are repeated for Enter in the text field
        // and on the Search button.
        run.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                setCursor(new Cursor(Cursor.WAIT_CURSOR));

                runSearch();
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });

        help.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Opens the help page with this dialog as parent, then puts focus back in the
                // request field so typing can go on.
                new hlcgetStart("SearchBookshelfHelp.html", runDir, dialog);
                searchReqTField.grabFocus();
            }
        });

        cancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // Both events are fired before the dialog is disposed, so listeners get the
                // current options string and the size the user left the dialog at; the
                // window-close, Escape and Enter-on-Close paths fire the same pair.
                bookHits.firePropertyChangeEvent(EXIT_PROPERTY, "", spref);
                bookHits.firePropertyChangeEvent(EXIT_SIZE_PROPERTY, "", getSize());
                setVisible(false);
                dispose();
            }
        });

        // Use this to trap close box events
        addWindowListener(new WindowAdapter() {

            // Needed because the default close operation is DO_NOTHING_ON_CLOSE; without this
            // handler the close box would neither fire the exit events nor close the dialog.
            public void windowClosing(WindowEvent e) {
                bookHits.firePropertyChangeEvent(EXIT_PROPERTY, "", spref);
                bookHits.firePropertyChangeEvent(EXIT_SIZE_PROPERTY, "", getSize());
                setVisible(false);
                dispose();
            }
        });

        reset.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ev) {
                // Clears the request, including the shared static copy, restores the default
                // options, resets both labels and empties both result lists.
                searchReqTField.setText("");
                searchArgument = new String();
                setSearchOptions();
                sResLabel.setText("Books with Search Results:");
                sBookResLabel.setText("Search Results For Book:");
                booksWithHits.setData(new Vector(), new Vector(), new Vector(), new Vector());
                bookHits.setListData(new Vector());
                searchReqTField.requestFocus();
            }
        });

        // exact, exactnocase and fuzzy act as one radio group: choosing one raises and clears the
        // other two.
        exact.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ev) {
                if (exact.isSelected()) {
                    exact.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
                    exactnocase.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
                    exactnocase.setSelected(false);
                    fuzzy.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
                    fuzzy.setSelected(false);
                } else {
                    // Clicking the already selected toggle deselects it in Swing; selecting it
                    // again keeps exactly one match mode on at all times.
                    exact.setSelected(true);
                }
                // Writes digits 0 to 2 so exactly one is '1'; a copy of spref is edited and stored
                // back as a new string.
                StringBuffer sprefBuffer = new StringBuffer(spref);
                if (exact.isSelected()) {
                    sprefBuffer.setCharAt(0, '1');
                    sprefBuffer.setCharAt(1, '0');
                    sprefBuffer.setCharAt(2, '0');
                }
                spref = new String(sprefBuffer.toString());
            }
        });
        // Same group rule as exact; for example spref "001011100" becomes "010011100" here, with
        // only digit 1 set.
        exactnocase.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ev) {
                if (exactnocase.isSelected()) {
                    exactnocase.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
                    fuzzy.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
                    fuzzy.setSelected(false);
                    exact.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
                    exact.setSelected(false);
                } else {
                    exactnocase.setSelected(true);
                }
                StringBuffer sprefBuffer = new StringBuffer(spref);
                if (exactnocase.isSelected()) {
                    sprefBuffer.setCharAt(1, '1');
                    sprefBuffer.setCharAt(0, '0');
                    sprefBuffer.setCharAt(2, '0');
                }
                spref = new String(sprefBuffer.toString());
            }
        });
        // Sets digit 2 and clears digits 0 and 1; this is also the mode restored by reset whenever
        // the default string has digit 2 set.
        fuzzy.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ev) {
                if (fuzzy.isSelected()) {
                    fuzzy.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
                    exactnocase.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
                    exactnocase.setSelected(false);
                    exact.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
                    exact.setSelected(false);
                } else {
                    fuzzy.setSelected(true);
                }
                StringBuffer sprefBuffer = new StringBuffer(spref);
                if (fuzzy.isSelected()) {
                    sprefBuffer.setCharAt(2, '1');
                    sprefBuffer.setCharAt(0, '0');
                    sprefBuffer.setCharAt(1, '0');
                }
                spref = new String(sprefBuffer.toString());
            }
        });
        // sequence and importance form a two-way radio pair kept in digits 3 and 4; re-selecting
        // in the else branch keeps one of them on.
        sequence.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ev) {
                if (sequence.isSelected()) {
                    sequence.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
                    importance.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
                    importance.setSelected(false);
                } else {
                    sequence.setSelected(true);
                }
                StringBuffer sprefBuffer = new StringBuffer(spref);
                if (sequence.isSelected()) {
                    sprefBuffer.setCharAt(3, '1');
                    sprefBuffer.setCharAt(4, '0');
                }
                spref = new String(sprefBuffer.toString());
            }
        });
        importance.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ev) {
                if (importance.isSelected()) {
                    importance.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
                    sequence.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
                    sequence.setSelected(false);
                } else {
                    importance.setSelected(true);
                }
                StringBuffer sprefBuffer = new StringBuffer(spref);
                if (importance.isSelected()) {
                    sprefBuffer.setCharAt(4, '1');
                    sprefBuffer.setCharAt(3, '0');
                }
                spref = new String(sprefBuffer.toString());
            }
        });
        // title, text and words are independent on/off toggles; each flips only its own digit (5,
        // 6 and 7) and its border.
        title.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ev) {
                if (title.isSelected()) {
                    title.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
                } else {
                    title.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
                }
                StringBuffer sprefBuffer = new StringBuffer(spref);
                if (title.isSelected()) {
                    sprefBuffer.setCharAt(5, '1');
                } else {
                    sprefBuffer.setCharAt(5, '0');
                }
                spref = new String(sprefBuffer.toString());
            }
        });
        text.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ev) {
                if (text.isSelected()) {
                    text.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
                } else {
                    text.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
                }
                StringBuffer sprefBuffer = new StringBuffer(spref);
                if (text.isSelected()) {
                    sprefBuffer.setCharAt(6, '1');
                } else {
                    sprefBuffer.setCharAt(6, '0');
                }
                spref = new String(sprefBuffer.toString());
            }
        });
        words.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ev) {
                if (words.isSelected()) {
                    words.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
                } else {
                    words.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
                }
                StringBuffer sprefBuffer = new StringBuffer(spref);
                if (words.isSelected()) {
                    sprefBuffer.setCharAt(7, '1');
                } else {
                    sprefBuffer.setCharAt(7, '0');
                }
                spref = new String(sprefBuffer.toString());
            }
        });
        // Digit 8 shows or hides the row of operator buttons through setButtonsOn.
        operators.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ev) {
                if (operators.isSelected()) {
                    operators.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
                    setButtonsOn(true);
                } else {
                    operators.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
                    setButtonsOn(false);
                }
                StringBuffer sprefBuffer = new StringBuffer(spref);
                if (operators.isSelected()) {
                    sprefBuffer.setCharAt(8, '1');
                } else {
                    sprefBuffer.setCharAt(8, '0');
                }
                spref = new String(sprefBuffer.toString());
            }
        });

        // list selection listeners
        booksWithHits.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            // Skips the intermediate events fired while a selection is still changing, so the book
            // is searched once per final selection.
            public void valueChanged(ListSelectionEvent evt) {
                if (!evt.getValueIsAdjusting()) {
                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    // An empty or null file in column 0 does nothing, leaving the hits list as it
                    // was.
                    if ((booksWithHits.getSelection(0) == null) || (booksWithHits.getSelection(0).equals(""))) {
                    } else {
                        // open the selected book now
                        hlcjbook J = new hlcjbook(booksWithHits.getSelection(0), runDir, userDataDirectory);
                        // The book is opened again here because runSearch closes every book after
                        // searching it; only a return code of 0 goes on to search.
                        int openCode = J.jbOpen();
                        // if errors, report them
                        if (openCode == 0) {
                            // set Search options
                            J.setSearchOptions(exact.isSelected(), exactnocase.isSelected(), fuzzy.isSelected(), title.isSelected(), text.isSelected(), words.isSelected(), importance.isSelected(), sequence.isSelected());
                            // Searches with the current toggle states and request text, not with
                            // those of the last runSearch, so changing options before picking a
                            // book changes its hits.
                            J.Search(searchReqTField.getText());
                            searchArgument = new String(searchReqTField.getText());
                            int numHits = J.getNumSearchHits();
                            short htype = 0;
                            Vector hitList = new Vector();
                            // Pulls exactly as many hits as the count reported, each by one
                            // getNextHit call with the same hit type argument.
                            for (int m = 0; m < numHits; m++) {
                                hitList.addElement(J.getNextHit(htype));
                            }
                            bookHits.setListData(hitList);
                            sBookResLabel.setText(hitList.size() + " Search Results For Book " + booksWithHits.getSelection(1));
                            J.jbClose();
                        } else {
                            // The error dialog appears only while the table holds rows, so a
                            // failed open with an empty table stays silent.
                            if (booksWithHits.getRowCount() != 0) // only if there are books
                            {
                                JOptionPane.showMessageDialog(dialog, "Unable to open book:\n" + booksWithHits.getSelection(0), "Error", JOptionPane.ERROR_MESSAGE);
                            }
                        }
                    }
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }
        });

        // mouse listeners
        bookHits.addMouseListener(new MouseAdapter() {

            // A double click on a hit fires OPENBOOK_PROPERTY for outside listeners to open that
            // topic; single clicks and clicks with nothing selected are ignored.
            public void mouseClicked(MouseEvent evt) {
                // double click only
                if (evt.getClickCount() == 2 && bookHits.getSelectedValue() != null) {
                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    String topic = new String(bookHits.getSelectedValue().toString());
                    String topicNumber = new String(topic.substring(0, topic.indexOf(" ")));
                    searchArgument = new String(searchReqTField.getText());
                    // Argument array in flag form: the selected book file, then -s with the
                    // options string, the request text, -h with the full hit entry, and -d with
                    // runDir.
                    String[] args = {booksWithHits.getSelection(0), "-s", spref, searchReqTField.getText(), "-h", topic, "-d", runDir};
                    bookHits.firePropertyChangeEvent(OPENBOOK_PROPERTY, "", args);
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
                // end double click
            } // mouseClicked
        });

        // action listeners
        b_and.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ev) {
                // Each operator button inserts its token at the caret through insert and returns
                // focus to the request field so typing continues after it.
                insert(searchReqTField, " & ");
                searchReqTField.requestFocus();
            }
        });
        b_or.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ev) {
                insert(searchReqTField, " | ");
                searchReqTField.requestFocus();
            }
        });
        b_not.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ev) {
                insert(searchReqTField, " ! ");
                searchReqTField.requestFocus();
            }
        });
        b_quote.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ev) {
                // Inserts a pair and then steps the caret back one, leaving it between the two
                // marks; with the caret at 4 in "find", the result is "find''" with the caret at
                // 5.
                insert(searchReqTField, "''");
                searchReqTField.requestFocus();
                searchReqTField.setCaretPosition(searchReqTField.getCaretPosition() - 1);
            }
        });
        b_paren.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ev) {
                insert(searchReqTField, "()");
                searchReqTField.requestFocus();
                searchReqTField.setCaretPosition(searchReqTField.getCaretPosition() - 1);
            }
        });
        b_comma.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ev) {
                insert(searchReqTField, ",");
                searchReqTField.requestFocus();
            }
        });
        b_equal.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ev) {
                insert(searchReqTField, "=");
                searchReqTField.requestFocus();
            }
        });
        b_qmark.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ev) {
                insert(searchReqTField, "?");
                searchReqTField.requestFocus();
            }
        });

        // key listeners; escape closes the dialog wherever the focus is
        getRootPane().registerKeyboardAction(new ActionListener() {

            // Same close steps as the Close button, reached by Escape from any focused component
            // in the dialog.
            public void actionPerformed(ActionEvent evt) {
                    bookHits.firePropertyChangeEvent(EXIT_PROPERTY, "", spref);
                    bookHits.firePropertyChangeEvent(EXIT_SIZE_PROPERTY, "", getSize());
                    setVisible(false);
                    dispose();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Enter while the Close button has focus closes the dialog the same way as clicking it.
        cancel.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    bookHits.firePropertyChangeEvent(EXIT_PROPERTY, "", spref);
                    bookHits.firePropertyChangeEvent(EXIT_SIZE_PROPERTY, "", getSize());
                    setVisible(false);
                    dispose();
                }
            }
        });
        // Enter in the request field runs the search directly, without needing the Search button.
        searchReqTField.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    runSearch();
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }
        });
        run.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    runSearch();
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }
        });
        help.addKeyListener(new KeyAdapter() {

            // Focus goes back to the request field after any key pressed on Help, not just Enter;
            // only Enter opens the help page.
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    new hlcgetStart("SearchBookshelfHelp.html", runDir, dialog);
                }
                searchReqTField.requestFocus();
            }
        });
        reset.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                // Same reset steps as the Reset button; clearing the static argument first or
                // second has no effect on the result.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    searchArgument = new String();
                    searchReqTField.setText("");
                    setSearchOptions();
                    sResLabel.setText("Books with Search Results:");
                    sBookResLabel.setText("Search Results For Book:");
                    booksWithHits.setData(new Vector(), new Vector(), new Vector(), new Vector());
                    bookHits.setListData(new Vector());
                    searchReqTField.requestFocus();

                }
            }
        });

        // add checkbox panel
        JPanel checkButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        // First row of the grid, at gridy 0; every later component is placed relative to this one.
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

        // add labels
        gbc.gridx = 0;
        // RELATIVE puts each later component below the one added before it. All later rows depend
        // on this order of adding.
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbl.setConstraints(sReqLabel, gbc);
        getContentPane().add(sReqLabel);
        gbl.setConstraints(searchReqTField, gbc);
        getContentPane().add(searchReqTField);

        // add buttons
        JPanel functionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        functionButtonPanel.add(run);
        functionButtonPanel.add(reset);
        functionButtonPanel.add(cancel);
        functionButtonPanel.add(help);
        gbl.setConstraints(functionButtonPanel, gbc);
        getContentPane().add(functionButtonPanel);

        // add list
        gbl.setConstraints(sResLabel, gbc);
        getContentPane().add(sResLabel);
        // From here on the components fill both ways, so the two scroll panes grow with the
        // dialog.
        gbc.fill = GridBagConstraints.BOTH;
        // GridBagLayout shares extra height by row weight: the five rows above keep weight 1.0,
        // this book list gets 20, the next label 0 and the hits list 40. Of 65 in all, the hits
        // list gets 40/65 of any extra height and the book list 20/65.
        gbc.weighty = 20.0;
        gbl.setConstraints(booksWithHitsSP, gbc);
        getContentPane().add(booksWithHitsSP);
        gbc.weighty = 0.0;
        gbl.setConstraints(sBookResLabel, gbc);
        getContentPane().add(sBookResLabel);
        gbc.weighty = 40.0;
        // The hits list takes every remaining row, closing off the grid.
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbl.setConstraints(bookHitsSP, gbc);
        getContentPane().add(bookHitsSP);

        // display offset from the frame
        int xFrame = (int) r.getX();
        int yFrame = (int) r.getY();
        // Places the dialog 100 pixels right of and below the owner frame's top-left corner.
        setLocation(xFrame + 100, yFrame + 100);
        // Applies the passed option string to every toggle and to the operator row before the
        // dialog is shown.
        setSearchOptions();
        searchReqTField.grabFocus();

        setVisible(true);
        searchReqTField.requestFocus();
    }

    //------------------------------------------------------------------------
    /**
     * inserts the string into the TextField at the caret position maintaining
     * the caret position
     *
     * @param jtf - JTextField reference
     *
     * @param item - String to insert
     *
     */
    private void insert(JTextField jtf, String item) {
        // Text before the caret, then the item, then the rest; the caret ends just after the
        // inserted text. With "cat dog" and the caret at 3, inserting " & " gives "cat & dog" with
        // the caret at 6.
        int cp = jtf.getCaretPosition();
        String currText = new String(jtf.getText());
        jtf.setText(currText.substring(0, cp) + item + currText.substring(cp, currText.length()));
        jtf.setCaretPosition(cp + item.length());
    }
    //------------------------------------------------------------------------

    private void setSearchOptions() {
        // Resets spref to the default first, then copies each digit onto its toggle. Each digit is
        // parsed with new Integer, so a non-digit throws NumberFormatException and a string
        // shorter than nine characters throws StringIndexOutOfBoundsException.
        spref = new String(defaultSpref);
        Integer i = new Integer(spref.substring(0, 1));
        exact.setSelected((i.intValue() == 1));
        // The digit is passed straight to SoftBevelBorder, where 0 is RAISED and 1 is LOWERED, so
        // a selected toggle looks pressed in.
        exact.setBorder(new SoftBevelBorder(i.intValue()));
        i = new Integer(spref.substring(1, 2));
        exactnocase.setSelected((i.intValue() == 1));
        exactnocase.setBorder(new SoftBevelBorder(i.intValue()));
        i = new Integer(spref.substring(2, 3));
        fuzzy.setSelected((i.intValue() == 1));
        fuzzy.setBorder(new SoftBevelBorder(i.intValue()));
        i = new Integer(spref.substring(3, 4));
        sequence.setSelected((i.intValue() == 1));
        sequence.setBorder(new SoftBevelBorder(i.intValue()));
        i = new Integer(spref.substring(4, 5));
        importance.setSelected((i.intValue() == 1));
        importance.setBorder(new SoftBevelBorder(i.intValue()));
        i = new Integer(spref.substring(5, 6));
        title.setSelected((i.intValue() == 1));
        title.setBorder(new SoftBevelBorder(i.intValue()));
        i = new Integer(spref.substring(6, 7));
        text.setSelected((i.intValue() == 1));
        text.setBorder(new SoftBevelBorder(i.intValue()));
        i = new Integer(spref.substring(7, 8));
        words.setSelected((i.intValue() == 1));
        words.setBorder(new SoftBevelBorder(i.intValue()));
        i = new Integer(spref.substring(8, 9));
        // Digit 8 goes through setButtonsOn, which sets the operators toggle and the operator
        // buttons together.
        setButtonsOn((i.intValue() == 1));
    }

    /**
     * Returns the live options string, including toggle changes made since the dialog opened.
     */
    public String getSearchOptions() {
        return spref;
    }

    /**
     * Keeps the operators toggle, its border and the eight operator buttons in one state; the
     * buttons are both disabled and hidden when off, so the FlowLayout row closes up around them.
     */
    public void setButtonsOn(boolean state) {
        if (state) {
            operators.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
            operators.setSelected(true);
        } else {
            operators.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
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
     * Searches every book in bookFiles in order and keeps the file, name and description of each
     * book that returns at least one hit, then fills the table and shows the hits of the first
     * such book. With no books at all the loop is skipped and the no-match branch runs.
     */
    public void runSearch() {

// for each book, set up the search options, set up the search request,
// perform a search, build list, if there are results of an search
        Vector bookFilesWithHitsVector = new Vector(20, 20);
        Vector bookNamesWithHitsVector = new Vector(20, 20);
        Vector bookDescWithHitsVector = new Vector(20, 20);

        hlcjbook J;
        int k = 0;
        // for each book check for results
        while (k < bookFiles.size()) {
            // Each book is opened, searched and closed in turn, so only one book is open at a
            // time.
            J = new hlcjbook(bookFiles.elementAt(k).toString(), runDir, userDataDirectory);
            int errorCode = J.jbOpen();
            // if errors try the next book
            if (errorCode != 0) {
                ++k;
                continue;
            } else {
                // do the search
                J.setSearchOptions(exact.isSelected(), exactnocase.isSelected(), fuzzy.isSelected(), title.isSelected(), text.isSelected(), words.isSelected(), importance.isSelected(), sequence.isSelected());
                // Updated on every book that opens, so the shared request holds the text searched
                // even when no book has a hit.
                searchArgument = new String(searchReqTField.getText());
                J.Search(searchReqTField.getText());
                int numHits = J.getNumSearchHits();
                // Only books with a positive hit count are kept, with the same index used in all
                // three source vectors so the kept vectors stay parallel.
                if (numHits > 0) {
                    bookFilesWithHitsVector.addElement(bookFiles.elementAt(k));
                    bookNamesWithHitsVector.addElement(bookNames.elementAt(k));
                    bookDescWithHitsVector.addElement(bookDesc.elementAt(k));
                }
                J.jbClose();
            }
            ++k;
        }
        // For example with three books where the first has 0 hits, the second fails to open and
        // the third has 5, only the third is listed, the label reads "1 Books with Hits Found:"
        // and the hits list shows its 5 entries.
        if (bookFilesWithHitsVector.size() > 0) {//Book(s) with hits found
            sResLabel.setForeground(Color.black);
            booksWithHits.setData(bookFilesWithHitsVector, bookNamesWithHitsVector, bookDescWithHitsVector, new Vector());
            // Row 0 is selected and its book searched again below, so the hits list starts on the
            // first book that had hits.
            booksWithHits.setSelectionIndex(0);
            hlcjbook JB = new hlcjbook(bookFilesWithHitsVector.elementAt(0).toString(), runDir, userDataDirectory);
            int openCode = JB.jbOpen();
            // If the first book can't be reopened, the table is filled but the hits list and both
            // labels keep their earlier content.
            if (openCode != 0) {
                //Cannot open specified book
            } else {
                JB.setSearchOptions(exact.isSelected(), exactnocase.isSelected(), fuzzy.isSelected(), title.isSelected(), text.isSelected(), words.isSelected(), importance.isSelected(), sequence.isSelected());
                searchArgument = new String(searchReqTField.getText());
                JB.Search(searchReqTField.getText());
                int hits = JB.getNumSearchHits();
                short htype = 0;
                Vector hList = new Vector(20, 20);
                for (int n = 0; n < hits; n++) {
                    hList.addElement(JB.getNextHit(htype));
                }
                bookHits.setListData(hList);
                bookHits.setEnabled(true);
                sResLabel.setText(bookFilesWithHitsVector.size() + " Books with Hits Found:");
                sBookResLabel.setText(hList.size() + " Search Hits For Book " + bookNamesWithHitsVector.elementAt(0).toString() + ":");
                JB.jbClose();
            }
        } else { //No books with hits found.
            // The red label marks a search with no matches; the next successful search sets it
            // back to black.
            sResLabel.setForeground(Color.red);
            booksWithHits.setData(bookFilesWithHitsVector, bookNamesWithHitsVector, bookDescWithHitsVector, new Vector());
            Vector nhList = new Vector();
            bookHits.setListData(nhList);
            sResLabel.setText("No Books with Matches Found.");
            sBookResLabel.setText("");
        }
    }

    //  Methods to add/remove a property change listener
    public void addPropertyChangeListener(PropertyChangeListener l) {
        // Listeners are attached to bookHits because every event of this dialog is fired through
        // bookHits, so an outside listener added here gets the open and exit events.
        bookHits.addPropertyChangeListener(l);
    }

    /**
     * Removes a listener from bookHits, the same list it was added to.
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
        bookHits.removePropertyChangeListener(l);
    }
}
