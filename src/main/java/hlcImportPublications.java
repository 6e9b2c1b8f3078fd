/*
 * Shows a modal dialog for choosing publication files with the .BOO or .PDF extension from a list
 * of directories, and checks the chosen rows before accepting them. The constructor builds one
 * checkable entry per directory and a table of candidate files, then calls buildDialog, which
 * blocks while the dialog is open. Checking or unchecking a location runs CheckListener.doCheck,
 * which calls updateXKInstanceList to reload the table from the checked directories. Pressing OK
 * runs actionPerformed, which calls isValidShelf and, only on success, copies the table's vectors
 * into the fields and sets SAVE_COMPLETE. Callers read getRC and the getters after the constructor
 * returns.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 
 * The hlcImportPublications class displays a list of all of the books on the hard drive
 * that can be included in the shelf.  The user has the option to graphically select
 * which books will be included in the shelf
 */
public class hlcImportPublications extends hlccShelf implements ActionListener
{

    /**
     * Modal window that owns every error message box shown here; either the OK path or Cancel
     * hides and disposes it.
     */
    protected JDialog theDialog;
    /**
     * Lists the candidate files and supplies the vectors that isValidShelf checks and that
     * actionPerformed copies on OK.
     */
    protected hlcXKInstanceListTable theXKInstances;
    protected Font theLabelFont;
    protected JTextField theShelfTitle;
    protected JTextArea	theShelfAuthor;
    protected JButton theOKButton;
    protected JButton theCancelButton;
    protected JButton theHelpButton;
    protected JLabel theSelectXKInstancesLabel;
    protected int theSelectXKInstanceCount = 0;

    protected JTextField theShelfName;
    protected hlcImportPublicationsStyleDoc theShelfNameStyle;

//  XKInstanceImport information
    protected Vector theXKInstanceFileNames = new Vector();
    /**
     * isValidShelf reads the same index from each of these vectors as one publication, so the code
     * treats them as aligned. They start empty and are replaced as a group only by a successful OK
     * while the table has rows.
     */
    protected Vector theXKInstanceNames = new Vector();
    protected Vector theXKInstanceTitles = new Vector();
    protected Vector theXKInstanceDocumentIDs = new Vector();
    protected Vector theXKInstanceExpirationTimestamps = new Vector();
    protected Vector theXKInstanceUpdateTimestamps = new Vector();
    protected Vector theXKInstanceUpdateComments = new Vector();
    protected Vector theXKInstanceKeywords = new Vector();
    protected Vector theXKInstanceAuthors = new Vector();
    protected Vector theXKInstanceSubjects = new Vector();
    protected Vector theXKInstanceMimeTypes = new Vector();

    /**
     * One ShelfLocationData per constructor directory, in the same order; it is also the JList
     * data, so list index i is entry i here.
     */
    protected Vector theShelfLocations;
    /**
     * isValidShelf starts its duplicate check from a clone of this set, so a selected publication
     * whose document ID followed by its mime type equals a key already here is rejected.
     */
    protected HashSet thePreexistingPublicationKeys;

    /**
     * getPublicationsImportedCount returns the number of imported publications.
    */
    public int getPublicationsImportedCount() {
        // Zero until an OK succeeds with at least one table row, because the file-name vector
        // starts empty.
        return theXKInstanceFileNames.size();
    }

    /**
     * getXKInstanceFileNames returns a list of the file names for each
     * of the selected books.
     */
    public Vector getXKInstanceFileNames() {
        // Returns the field itself, so after a successful OK the caller gets the vector that the
        // table returned.
        return theXKInstanceFileNames;
    }

    /**
     * Like the other getters, empty until actionPerformed replaces it from the table.
     */
    public Vector getXKInstanceMimeTypes() {
        return theXKInstanceMimeTypes;
    }

    /**
     * getXKInstanceNames returns a list of the names of each of the
     * instances selected for import into the shelf currently being edited.
     */
    public Vector getXKInstanceNames() {
        return theXKInstanceNames;
    }

    /**
     * getXKInstanceTitles returns a list of the titles of each of the
     * selected instances.
     */
    public Vector getXKInstanceTitles() {
        return theXKInstanceTitles;
    }

    /**
     * getXKInstanceDocumentIDs returns a list of the document IDs of each of the
     * instances selected for import into the shelf currently being edited.
     */
    public Vector getXKInstanceDocumentIDs() {
        return theXKInstanceDocumentIDs;
    }

    /**
     * getXKInstanceExpirationTimestamps returns a list of the expiration timestamps of
     * each of the selected instances.
     */
    public Vector getXKInstanceExpirationTimestamps() {
        return theXKInstanceExpirationTimestamps;
    }

    /**
     * getXKInstanceUpdateTimestamps returns a list of the update timestamps of each of the
     * selected instances.
     */
    public Vector getXKInstanceUpdateTimestamps() {
        return theXKInstanceUpdateTimestamps;
    }

    /**
     * getXKInstanceUpdateComments returns a list of the update comments of each of the
     * selected instances.
     */
    public Vector getXKInstanceUpdateComments() {
        return theXKInstanceUpdateComments;
    }

    /**
     * getXKInstanceKeywords returns a list of the keywords of each of the
     * selected instances.
     */
    public Vector getXKInstanceKeywords() {
        return theXKInstanceKeywords;
    }

    /**
     * getXKInstanceAuthors returns a list of the authors of each of the
     * selected instances.
     */
    public Vector getXKInstanceAuthors() {
        return theXKInstanceAuthors;
    }

    /**
     * getXKInstanceSubjects returns a list of the subjects of each of the
     * selected instances.
     */
    public Vector getXKInstanceSubjects() {
        return theXKInstanceSubjects;
    }

    /**
     * getShelfLocations returns the list of locations offered for
     * searching publications.
     */
    public Vector getShelfLocations() {
        return theShelfLocations;
    }

    /**
     * The constructor replaces theDirectories with its fileDir argument; this class adds nothing
     * to theShelfInfo.
     */
    protected Vector theDirectories = new Vector();
    protected Vector theShelfInfo = new Vector();

    /**
     * fsepChar is the first character of this separator, for example '/' on Unix-like systems or
     * '\\' on Windows.
     */
    protected static final String fsep =
        new String(System.getProperty("file.separator"));
    /**
     * Used to break the lines of the error messages in isValidShelf.
     */
    protected static final String newline =
        System.getProperty("line.separator");
        protected static final char fsepChar = fsep.charAt(0);
    protected String   theRunDirectory;
    protected String   theUserDataDirectory = "";

    /**
     * Built from the run and user data directories, with the parent frame passed in.
     */
    protected hlcconfig theConfigurations;
    protected Vector       theUserDefinedDirectories;
    protected Vector       theSelectedDirectories;
    protected Vector      theUserDirectories;

    /**
     * Read by callers through getRC after the modal dialog returns. Only a successful OK sets it
     * to SAVE_COMPLETE.
     */
    protected short        theReturnCode = CANCEL;
    /**
     * Starts empty and is not assigned again in this class, so getPath returns the empty string
     * here.
     */
    protected String       theShelfPath  = "";

    /**
     * @param fileDir ( Vector of locations within the file system to search for books copies )
     * @param parentFrameIn ( Parent frame across which to position the dialog )
     * @param runDirectoryIn ( Directory within which the run is occuring )
     */
    public hlcImportPublications( Vector fileDir, JFrame parentFrameIn, String runDirectoryIn, String userDataDirectoryIn, Vector userDirectoriesIn, Vector selectedDirectoriesIn, HashSet preexistingPublicationKeys)
    {
        //initialize the product configuration variables
        theRunDirectory      = new String(runDirectoryIn);
        theUserDataDirectory = new String(userDataDirectoryIn);

        theConfigurations     = new hlcconfig(theRunDirectory, theUserDataDirectory, "", parentFrameIn);
        
        // Cloning keeps the caller's later changes to its set out of this dialog's duplicate
        // check.
        thePreexistingPublicationKeys = (HashSet)preexistingPublicationKeys.clone();
        theUserDefinedDirectories = theConfigurations.getBookPath(false);
        theUserDirectories        = userDirectoriesIn;
        theSelectedDirectories    = selectedDirectoriesIn;

        theDirectories = fileDir;

        theShelfLocations = new Vector();

        // The same vector, holding uppercase extensions with a leading dot, goes to every location
        // entry and to the table, so both work with the same two types.
        final Vector supportedFileTypes = new Vector();
        supportedFileTypes.addElement(".BOO");
        supportedFileTypes.addElement(".PDF");

        for (int i=0; i< theDirectories.size(); i++)
        {

            // Each directory's toString value becomes the entry's path, and the " publications"
            // suffix is passed with it.
            theShelfLocations.addElement(new ShelfLocationData(theDirectories.elementAt(i).toString(), supportedFileTypes, " publications"));
        }

        // The table must exist before buildDialog, because the panel builders embed it and attach
        // a selection listener to it.
        theXKInstances = new hlcXKInstanceListTable(theRunDirectory, theUserDataDirectory, theDirectories, supportedFileTypes);
        // A modal dialog's setVisible(true) does not return until the dialog is hidden, so the
        // constructor finishes only after the user closes it, and getRC and the getters are read
        // after that.
        buildDialog(parentFrameIn);
    }

    protected void buildDialog(JFrame parentFrameIn)
    {
        theDialog  = new JDialog(parentFrameIn,
                     "Import Publications", true);
        theDialog.setModal(true);

        // Must be set before the panel builders run, because they apply this font to labels and
        // buttons.
        theLabelFont = new Font("Dialog", Font.PLAIN, 13);


        JPanel mainPanel = (JPanel)theDialog.getContentPane();

        GridBagConstraints gbc = new GridBagConstraints();
        GridBagLayout gbl = new GridBagLayout();

        mainPanel.setLayout(gbl);

        // Three rows: the location list at row 0 with no vertical weight, the table at row 1 with
        // weighty 1 so that it takes all extra height, and the status and buttons at row 3. Row 2
        // holds nothing, so the bottom panel sits directly under the table.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0f;
        gbc.weighty = 0.0f;
        gbc.gridheight = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        JPanel topRegionPanel = getTopRegionPanel();
        gbl.setConstraints(topRegionPanel, gbc);
        mainPanel.add(topRegionPanel);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0f;
        gbc.weighty = 1.0f;
        gbc.gridheight = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        JPanel middleRegionPanel = getMiddleRegionPanel();
        gbl.setConstraints(middleRegionPanel, gbc);
        mainPanel.add(middleRegionPanel);

        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbc.weightx = 0.0f;
        gbc.weighty = 0.0f;
        gbc.fill = GridBagConstraints.BOTH;
        JPanel bottomRegionPanel = getBottomRegionPanel();
        gbl.setConstraints(bottomRegionPanel, gbc);
        mainPanel.add(bottomRegionPanel);


    // pack sizes the dialog to the preferred sizes of its panels before the blocking setVisible
    // call.
    theDialog.pack();

        theDialog.setVisible(true);
    }

    protected JPanel getTopRegionPanel()
    {
        JPanel result = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        result.setLayout(gbl);

        // The location panel is the only component in this grid, so its cell position has no
        // visible effect; the 5-pixel insets give the margin.
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.weightx = 2.0f;
        gbc.weighty = 0.0f;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.fill = GridBagConstraints.BOTH;

        JPanel instanceLocationSelectionPanel = getInstanceLocationSelectionPanel();
        gbl.setConstraints(instanceLocationSelectionPanel, gbc);
        result.add(instanceLocationSelectionPanel);

        return result;
    }

    protected JPanel getMiddleRegionPanel()
    {
        JPanel result = new JPanel();
        // A one-by-one grid stretches the table panel over the whole middle region.
        result.setLayout(new GridLayout(1, 1));

        result.add(getInstanceDetailPanel());

        return result;
    }

    protected JPanel getBottomRegionPanel()
    {
        JPanel result = new JPanel();
        result.setLayout( new FlowLayout() );

        // The selection listener added in getControlPanel replaces this text with its own wording
        // after the first selection change.
        theSelectXKInstancesLabel = new JLabel("You Have 0 Selected Publications");
        theSelectXKInstancesLabel.setForeground( Color.black );
        theSelectXKInstancesLabel.setFont(theLabelFont);
        result.add(theSelectXKInstancesLabel);

        // Called after the label is assigned, because the selection listener that getControlPanel
        // registers writes to that label.
        result.add( getControlPanel() );

        return result;
    }

    protected JPanel getInstanceLocationSelectionPanel()
    {
        JPanel result = new JPanel();

        result.setLayout( new BoxLayout(result, BoxLayout.Y_AXIS) );
        result.setAlignmentX(Component.LEFT_ALIGNMENT);


        JLabel pathsLabel = new JLabel("Include Publications From Locations:");
        pathsLabel.setForeground(Color.black);
        pathsLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        pathsLabel.setFont(theLabelFont);

        result.add(pathsLabel);


    // dirList has to be assigned before the CheckListener is built, because its constructor reads
    // parent.dirList.
    dirList = new JList();
        dirList.setFont(new Font("Dialog", Font.PLAIN, 10));
        // The list shows theShelfLocations directly, which updateXKInstanceList relies on when it
        // matches model indexes to that vector's size.
        dirList.setListData(theShelfLocations);
        ShelfCheckListCellRenderer renderer = new ShelfCheckListCellRenderer();
        dirList.setCellRenderer(renderer);
        // With single selection, the row that a click has just selected is the one that doCheck
        // toggles.
        dirList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        CheckListener lst = new CheckListener(this, theDialog);
        dirList.addMouseListener(lst);
        dirList.addKeyListener(lst);

        JScrollPane dirListScrollPane = new JScrollPane(dirList);
        result.add(dirListScrollPane);

        return result;
    }

    protected JPanel getInstanceDetailPanel()
    {
        JPanel result = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        result.setLayout(gbl);

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth  = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbc.weightx  = 1.0f;
        gbc.weighty  = 0.0f;
        gbc.fill = GridBagConstraints.BOTH;
        // A top inset and no bottom inset place the label directly on top of the table below it.
        gbc.insets = new Insets(5, 5, 0, 5);


        JLabel includeLabel = new JLabel("Include Selected Publications " +
        							 "(Columns with a * are required):");
        includeLabel.setForeground( Color.black );
        includeLabel.setFont(theLabelFont);
        gbl.setConstraints(includeLabel, gbc);
        result.add(includeLabel);


        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth  = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbc.weighty   = 1.0f; // Fill bottom row of panel.
        gbc.weightx  = 1.0f;
        gbc.insets = new Insets(0, 5, 5, 5);
        gbc.fill = GridBagConstraints.BOTH;

        
        // With auto resize off and the horizontal scrollbar always shown, columns keep their own
        // widths and the view scrolls sideways instead of squeezing them.
        theXKInstances.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        JScrollPane xkInstancesScrollPane = new JScrollPane(theXKInstances);
        xkInstancesScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        xkInstancesScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        gbl.setConstraints(xkInstancesScrollPane, gbc);
        result.add(xkInstancesScrollPane);

        return result;
    }

    protected JPanel getControlPanel()
    {
        JPanel result = new JPanel();

        // Three equal cells for OK, Cancel and Help, in that order.
        result.setLayout(new GridLayout(1,3));

        theOKButton = new JButton("OK");
        theOKButton.setFont(theLabelFont);
        theOKButton.addActionListener( this );
        result.add(theOKButton);

        theCancelButton = new JButton("Cancel");
        theCancelButton.setFont(theLabelFont);
        // Cancel closes the dialog without touching theReturnCode, so getRC stays CANCEL.
        theCancelButton.addActionListener(new ActionListener () {
            public void actionPerformed(ActionEvent evt) {
                theDialog.setVisible(false);
                theDialog.dispose();
            }
            });
        result.add(theCancelButton);

        theHelpButton = new JButton("Help");
        theHelpButton.setFont(theLabelFont);
        theHelpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Opens the named help page, using the run directory and this dialog as its owner.
                new hlcgetStart("CreateXKShelfHelp.html",
                         theRunDirectory, theDialog);
            }
        });
        result.add(theHelpButton);

        // Each selection change rewrites the status label; for example, with three rows selected
        // it reads "You have 3 selected documents."
        theXKInstances.getSelectionModel().addListSelectionListener
        (
            new ListSelectionListener()
            {
                    public void valueChanged(ListSelectionEvent e)
                    {
                        int nsel = theXKInstances.getSelectedRowCount();
                        theSelectXKInstancesLabel.setText("You have " + nsel + " selected documents.");
                    }
            }
        );

        return result;
    }

    public short getRC()
    {
        // CANCEL unless an OK press passed isValidShelf.
        return theReturnCode;
    }


    public String getPath()
    {
        return theShelfPath;
    }

    /**
     * Accepts titles of 1 to 255 characters: an empty title gets the first message and a
     * 256-character title the second. The name appears only in the message box title.
     */
    protected boolean isValidDocumentInstanceTitle( String publicationNameIn, String titleIn )
    {
        boolean result = true;

        if ( titleIn.length() < 1 )
        {
            JOptionPane.showMessageDialog( theDialog,
                                  "You need to supply a title for this publication.",
                                  "Document Viewer " + publicationNameIn,
                                  JOptionPane.ERROR_MESSAGE);
            
            result = false;
        }
        else if ( titleIn.length() > 255 )
        {
               JOptionPane.showMessageDialog( theDialog,
                                  "The publication title must be 255 characters or less.",
                                  "Document Viewer " + publicationNameIn,
                                  JOptionPane.ERROR_MESSAGE);
            result = false;
        }
    
        return result;
    }
    
    protected boolean isValidShelf()
    {
        boolean result = true;
        // The number of selected rows bounds the loop. With none selected, no check runs and the
        // result is true, so OK with nothing selected still succeeds.
        int numberOfInstances = theXKInstances.getSelectedRowCount();
    // A two-digit year pattern, for example "03/15/24 09:30:00". The formatter is not lenient,
    // so values such as month 13 raise an exception as text that cannot be parsed does.
    SimpleDateFormat bksTimestampFormatter = new SimpleDateFormat( "MM/dd/yy HH:mm:ss" );
    // The yy field is read within the formatter's century window, so "24" in "03/15/24 09:30:00"
    // becomes 2024. Both parse forms stop at the end of the pattern, so text after the seconds is
    // not checked.
    bksTimestampFormatter.setLenient( false );


        if ( numberOfInstances > 0 )
        {
            // A fresh clone on every call means keys added during a failed OK do not carry over to
            // the next attempt.
            HashSet uniquePublicationKeys = (HashSet)thePreexistingPublicationKeys.clone();

            // The checks run in a fixed order, and only the first one that fails for a row shows a
            // message. The loop goes on after a failure, so several rows can each raise a dialog,
            // and each failing row is reselected through getSelectedRows()[i].
            for ( int i = 0; i < numberOfInstances; i++ )
            {
                // Position i is read from each table vector; the row highlighted on failure is
                // getSelectedRows()[i].
                String name                = (String) (theXKInstances.getDocumentInstanceNames()).elementAt(i);
                String title               = (String) (theXKInstances.getDocumentInstanceTitles()).elementAt(i);
                String documentID          = (String) (theXKInstances.getDocumentIDs()).elementAt(i);

                String updateTimestamp     = (String) (theXKInstances.getDocumentInstanceUpdateTimestamps()).elementAt(i);
                String expirationTimestamp = (String) (theXKInstances.getDocumentInstanceExpirationTimestamps()).elementAt(i);

                String mimeType            = (String) (theXKInstances.getDocumentInstanceMimeTypes()).elementAt(i);

                // The duplicate key is recorded only when the title passed, because the add sits
                // in the second condition. For example, two rows with ID "A1" and type
                // "application/pdf" both form the key "A1application/pdf", so the second add
                // returns false and shows the duplicate message.
                if ( !isValidDocumentInstanceTitle( name, title ) )
                {
                    theXKInstances.setSelectionIndex( theXKInstances.getSelectedRows()[i] );
                    result = false;
                }
                else
                if (!uniquePublicationKeys.add(documentID + mimeType))
                {
                    JOptionPane.showMessageDialog(theDialog,
                              "Publications in extended shelves must be unique.  "             + newline +
                              "The publication " + title + " with document ID "               + newline +
                              documentID + " of type " + mimeType + " has already been selected.  Please "   + newline +
                              "select only one publication with this document ID.",
                              "Duplicate Publication",
                              JOptionPane.ERROR_MESSAGE);

                    theXKInstances.setSelectionIndex(theXKInstances.getSelectedRows()[i]);
                    result = false;
                }
                else
                if (XKShelf.validateDocumentID(documentID, name) != 0L)
                {
                    JOptionPane.showMessageDialog(theDialog,
                              "The document ID " + documentID + " is invalid. "               + newline +
                              "Docoument ID's must start with a letter or an "                + newline +
                              "underscore and all other characters must be either "           + newline + 
                              "a letter, a number, a period or a dash. "                      + newline +
                              "Please correct the document ID before "                        + newline +
                          "saving the shelf.",
                              "Invalid Document ID Format",
                              JOptionPane.ERROR_MESSAGE);

                    theXKInstances.setSelectionIndex(theXKInstances.getSelectedRows()[i]);
                    result = false;
                }
                else
                if (XKShelf.validatePortableFilename(name, title) != 0L)
                {
                    JOptionPane.showMessageDialog(theDialog,
                              "The publication name " + name + " is invalid. "                 + newline +
                              "Publication file names must be 1 to 8 characters and start "    + newline +
                              "with an uppercase letter and all other characters must be"     + newline +
                              "either an uppercase letter, a number, or a dash.  "            + newline + 
                              "Please correct the publication name before"                    + newline +
                              "saving the shelf. ",
                              "Invalid Publication Name Format",
                              JOptionPane.ERROR_MESSAGE);

                    theXKInstances.setSelectionIndex(theXKInstances.getSelectedRows()[i]);
                    result = false;
                }
                else
                // a valid expiration timestamp goes on to the update timestamp checks
                if ( expirationTimestamp != null && ! expirationTimestamp.equals( "" )
                     && bksTimestampFormatter.parse( expirationTimestamp, new ParsePosition( 0 ) ) == null )
                {
            try
            {
                // For the same text, the string form of parse fails the same way and throws
                // ParseException, so the message that appears comes from the catch block below.
                if ( bksTimestampFormatter.parse( expirationTimestamp  ) == null )
                {
                    System.out.println( "Could not parse expiration timestamp:" + expirationTimestamp );

                    JOptionPane.showMessageDialog(theDialog,
                          "The publication expiration timestamp " + expirationTimestamp    + newline +
                          "is invalid.  The expiration timestamp is optional, but "     + newline +
                          "if specified, must follow this format: "                     + newline +
                          "MM/dd/yy HH:mm:ss. "                                         + newline +
                          "Please correct the expiration timestamp before "             + newline +
                          "saving the shelf.",
                          "Invalid Update Timestamp Format",
                          JOptionPane.ERROR_MESSAGE);

                    theXKInstances.setSelectionIndex(theXKInstances.getSelectedRows()[i]);
                    result = false;
                }
            }
            catch ( Exception e )
            {
                        System.out.println( "Parse exception when parsing expiration timestamp: " + expirationTimestamp );

                      e.printStackTrace();
                      JOptionPane.showMessageDialog(theDialog,
                          "The publication expiration timestamp " + expirationTimestamp    + newline +
                          "is invalid.  Timestamps must follow this format: "           + newline +
                          "MM/dd/yy HH:mm:ss. "                                         + newline +
                          "Please correct the expiration timestamp before "             + newline +
                          "saving the shelf.",
                          "Invalid Expiration Timestamp Format",
                        JOptionPane.ERROR_MESSAGE);

                    theXKInstances.setSelectionIndex(theXKInstances.getSelectedRows()[i]);
                    result = false;
            }
                 }
                 else
                 if ( updateTimestamp == null || updateTimestamp.length() == 0 )
                 {
                     JOptionPane.showMessageDialog(theDialog,
                              "The publication update timestamp is required." + newline +
                              "Timestamps must be follow this format: "             		   + newline +
                              "MM/dd/yy HH:mm:ss. "                                         + newline +
                              "Please supply  the update timestamp before "             + newline +
                              "saving the shelf.",
                              "Missing Update Timestamp",
                              JOptionPane.ERROR_MESSAGE);

                     theXKInstances.setSelectionIndex(theXKInstances.getSelectedRows()[i]);
                     result = false;
                 }
                 else
                 try
                 {
                if ( bksTimestampFormatter.parse( updateTimestamp  ) == null )
                {
                    System.out.println( "Could not parse update timestamp:" + updateTimestamp );

                    JOptionPane.showMessageDialog(theDialog,
                          "The publication update timestamp " + updateTimestamp    + newline +
                          "is invalid.  Timestamps must follow this format: "           + newline +
                          "MM/dd/yy HH:mm:ss. "                                         + newline +
                          "Please correct the update timestamp before "             + newline +
                          "saving the shelf.",
                          "Invalid Update Timestamp Format",
                          JOptionPane.ERROR_MESSAGE);

                    theXKInstances.setSelectionIndex(theXKInstances.getSelectedRows()[i]);
                    result = false;
                }
                 }
                 catch ( Exception e )
                 {
                    System.out.println( "Parse exception when parsing update timestamp: " + updateTimestamp );

                    e.printStackTrace();
                    JOptionPane.showMessageDialog(theDialog,
                          "The publication update timestamp " + updateTimestamp + newline +
                          "is invalid.  Timestamps must follow this format: "           + newline +
                          "MM/dd/yy HH:mm:ss. "                                         + newline +
                          "Please correct the update timestamp before "             + newline +
                          "saving the shelf.",
                          "Invalid Update Timestamp Format",
                          JOptionPane.ERROR_MESSAGE);

                    theXKInstances.setSelectionIndex(theXKInstances.getSelectedRows()[i]);
                    result = false;
                 }
            }
        }

        return result;
    }

    /**
     * This handles the OK button only; Cancel and Help have their own listeners. theReturnCode
     * changes to SAVE_COMPLETE and the dialog closes only when validation passes. Otherwise the
     * modal dialog stays open for corrections.
     */
    public void actionPerformed(ActionEvent evt)
    {
        // When validation fails, nothing changes and the dialog stays open, with the failing rows
        // reselected for correction.
        if ( isValidShelf() )
        {
            // getRowCount counts all table rows, not only selected ones. With zero rows the fields
            // keep their empty vectors, so getPublicationsImportedCount returns 0.
            if ( theXKInstances.getRowCount() > 0 )
            {
               // Each field is replaced by the vector the table returns, so a caller still holding
               // a vector from an earlier getter call keeps the old object.
               theXKInstanceSubjects         = theXKInstances.getDocumentInstanceSubjects();
               theXKInstanceAuthors          = theXKInstances.getDocumentInstanceAuthors();
               theXKInstanceKeywords         = theXKInstances.getDocumentInstanceKeywords();
               theXKInstanceUpdateComments   = theXKInstances.getDocumentInstanceUpdateComments();
               theXKInstanceUpdateTimestamps = theXKInstances.getDocumentInstanceUpdateTimestamps();
               theXKInstanceExpirationTimestamps = theXKInstances.getDocumentInstanceExpirationTimestamps();
               theXKInstanceDocumentIDs      = theXKInstances.getDocumentIDs();
               theXKInstanceTitles           = theXKInstances.getDocumentInstanceTitles();
               theXKInstanceNames            = theXKInstances.getDocumentInstanceNames();
               theXKInstanceFileNames        = theXKInstances.getDocumentInstanceFileNames();
               theXKInstanceMimeTypes        = theXKInstances.getDocumentInstanceMimeTypes();
            }

            // Closing by Cancel or the window control leaves the initial value of CANCEL.
            theReturnCode = SAVE_COMPLETE;

            // Hiding and disposing ends the modal wait, and the constructor returns to its caller.
            theDialog.setVisible( false );
            theDialog.dispose();
        }
        
    }
    
    /**
     * The vector created at field initialization; this class never adds to it.
     */
    public Vector getShelfInfo(){
        return theShelfInfo;
    }

    /**
     * Collects the names of the checked locations in list order, then reloads the table from only
     * those. For example, with locations A, B and C and only A and C checked, the table is rebuilt
     * from [A, C]. The wait cursor covers the reload.
     */
    public void updateXKInstanceList()
    {
        Vector dirVec = new Vector();

        // The bound is the vector's size, which equals the list model size because the list was
        // given this vector as its data.
        for(int i = 0; i < theShelfLocations.size() ; i++)
        {
           if( ((ShelfLocationData)
             dirList.getModel().getElementAt(i)).isSelected() )
                {
                 dirVec.addElement(((ShelfLocationData)
                    dirList.getModel().getElementAt(i)).getName());
               }
        }

        theDialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        theXKInstances.updateInstanceDetails(dirVec);
        theDialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Toggles a location entry's checked state when the user clicks near the list's left edge,
     * then asks the dialog to reload its table.
     */
    class CheckListener implements MouseListener, KeyListener
    {
        protected hlcImportPublications m_parent;
        protected JList    m_list;
        protected JDialog dialog;

        public CheckListener(hlcImportPublications parent, JDialog d)
        {
            m_parent = parent;
            // Copies the parent's list reference once, so the parent must create dirList before
            // building this listener.
            m_list   = parent.dirList;
            dialog = d;
        }

        public void mouseClicked(MouseEvent e)
        {
            // Only clicks less than 20 pixels from the list's left edge toggle the entry; clicks
            // elsewhere just select the row.
            if (e.getX() < 20)
                doCheck();
        }

        public void mousePressed(MouseEvent e) { }
        public void mouseReleased(MouseEvent e) { }
        public void mouseEntered(MouseEvent e)  { }
        public void mouseExited(MouseEvent e)  { }
        public void keyPressed(KeyEvent e)        { }
        public void keyTyped(KeyEvent e)          { }
        public void keyReleased(KeyEvent e) { }

        protected void doCheck()
        {
            int index = m_list.getSelectedIndex();

            // No selected row means there is nothing to toggle.
            if (index < 0) return;

            ShelfLocationData data = (ShelfLocationData)
               m_list.getModel().getElementAt(index);

           // The entry's name is treated as a file system path; it is checked for existence only
           // when turning the entry on.
           File file = new File( data.getName() );

            // Turning an entry on requires the path to exist, or an error box appears and the
            // state stays off. Turning an entry off is always allowed.
            if( !data.isSelected() )
        {
             if( !file.exists())
         {
            JOptionPane.showMessageDialog( dialog,
               "Can not access " + file.toString(),
              "Error",
               JOptionPane.ERROR_MESSAGE);
         }
             else
         {
                 data.invertSelected();
         }
            }
        
            else data.invertSelected();


            // Repaint so the cell renderer draws the new checked state.
            m_list.repaint();

            // Reloads the table unless the entry's text ends with "(0 publications)". The reload
            // also runs when the existence check refused the change, which rebuilds the table from
            // an unchanged set of locations.
            if (!data.toString().endsWith("(0 publications)"))
               m_parent.updateXKInstanceList();
        }
    }
}
