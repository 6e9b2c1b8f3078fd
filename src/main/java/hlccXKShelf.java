/*
 * Runs a modal dialog that collects the metadata for an extended shelf (title, name, author, index
 * name, index dictionary, index timestamp) and a set of publications chosen from a table, checks
 * them, and writes the shelf through hlcjshelf. The constructor prepares the dictionary codes, the
 * location list and the publication table, then builds and shows the dialog; because the dialog is
 * modal, the constructor returns only after it closes. Checking a location in the list calls
 * updateXKInstanceList, which refills the table from every checked location. The OK button runs
 * actionPerformed: isValidShelf, a save dialog, saveShelf, then a comparison of the shelf's folder
 * with three directory lists. That comparison sets theReturnCode, which callers read afterwards
 * through getRC and getPath.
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
import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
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
 * The class is the OK button's own listener. Subclasses can change the dialog title, the
 * save-dialog caption, the file filter and the extension by overriding getShelfKind and
 * getShelfExtension.
 */
public class hlccXKShelf extends hlccShelf implements ActionListener{
	/**
	 * Created in buildDialog before any panel is built, so the panel builders and CheckListener
	 * always get a non-null parent; it is also the owner of almost every message box.
	 */
	protected  JDialog theDialog;

	/**
	 * The selection in this table drives the count label and decides which entries isValidShelf
	 * checks. saveShelf reads the table's per-publication vectors when the table has rows.
	 */
	protected hlcXKInstanceListTable theXKInstances;
	protected Font theLabelFont;
	protected JTextField theShelfTitle;
	protected JTextArea theShelfAuthor;
	/**
	 * Filled by loadValidShelfDictionaryNames before buildDialog runs; it is both the combo box's
	 * item list and the set that isValidShelfIndexDictionaryName checks the selection against.
	 */
	protected Vector theValidDictionaryNames	= new Vector();
	protected JComboBox theShelfIndexDictionaryName;
	protected JTextField theShelfIndexName;
	protected JTextField theShelfIndexUpdateTimestamp;

	protected JTextField theShelfIndexURI;

	protected JButton theOKButton;
	protected JButton theCancelButton;
	protected JButton theHelpButton;
	protected JLabel theSelectXKInstancesLabel;
	protected int theSelectXKInstanceCount = 0;
	protected JTextField theShelfName;
	protected hlccXKShelfStyleDoc theShelfNameStyle;

	protected Vector theXKInstanceFileNames	= new Vector();
	protected Vector theXKInstanceNames	= new Vector();
	protected Vector theXKInstanceTitles	= new Vector();
	protected Vector theXKInstanceDocumentIDs	= new Vector();
	protected Vector theXKInstanceExpirationTimestamps	= new Vector();
	protected Vector theXKInstanceUpdateTimestamps	= new Vector();
	protected Vector theXKInstanceUpdateComments	= new Vector();
	protected Vector theXKInstanceKeywords	= new Vector();
	protected Vector theXKInstanceAuthors	= new Vector();
	protected Vector theXKInstanceSubjects	= new Vector();
	/**
	 * Holds one ShelfLocationData per entry of theDirectories, in the same order, and serves as
	 * dirList's data. updateXKInstanceList relies on dirList's model having exactly this many
	 * elements.
	 */
	protected Vector theShelfLocations;
	protected static final String newline = System.getProperty("line.separator");

	public Vector getXKInstanceFileNames() { return theXKInstanceFileNames; }
	public Vector getXKInstanceNames() { return theXKInstanceNames; }
	public Vector getXKInstanceTitles() { return theXKInstanceTitles; }
	public Vector getXKInstanceDocumentIDs() { return theXKInstanceDocumentIDs; }
	public Vector getXKInstanceExpirationTimestamps() { return theXKInstanceExpirationTimestamps; }
	public Vector getXKInstanceUpdateTimestamps() { return theXKInstanceUpdateTimestamps; }
	public Vector getXKInstanceUpdateComments() { return theXKInstanceUpdateComments; }
	public Vector getXKInstanceKeywords() { return theXKInstanceKeywords; }
	public Vector getXKInstanceAuthors() { return theXKInstanceAuthors; }
	public Vector getXKInstanceSubjects() { return theXKInstanceSubjects; }

	public Vector getShelfLocations() { return theShelfLocations; }

	protected Vector theDirectories		= new Vector();
	protected Vector theShelfInfo		= new Vector();

	protected static final String 	fsep		= new String(System.getProperty("file.separator"));
	protected static final char	fsepChar	= fsep.charAt(0);

	protected String			theRunDirectory;

	protected String			theUserDataDirectory	= "";
	protected hlcconfig			theConfigurations;
	/**
	 * These three lists are only compared against the saved shelf's canonical folder in
	 * actionPerformed. The user-defined list comes from the configuration; the other two are
	 * passed in by the caller.
	 */
	protected Vector theUserDefinedDirectories;
	protected Vector theSelectedDirectories;
	protected Vector theUserDirectories;


	/**
	 * Stays CANCEL when the dialog is cancelled or nothing is saved. It becomes SAVE_COMPLETE after
	 * a successful save and may then become ADD_ACTIVE_DIR or ADD_UDD (see actionPerformed).
	 * Callers read it through getRC() after the constructor returns.
	 */
	protected short theReturnCode = CANCEL;
	/**
	 * Empty until a save succeeds; it then holds the canonical path of the saved file's parent
	 * folder, not the file itself.
	 */
	protected String theShelfPath = "";

	/**
	 * Appends a fixed list of 28 codes with no duplicate check, so a second call would list each
	 * code twice in the combo box.
	 */
	protected void loadValidShelfDictionaryNames(){
		theValidDictionaryNames.addElement("EIJDUTC");
		theValidDictionaryNames.addElement("EIJFREN");
		theValidDictionaryNames.addElement("EIJBPOR");
		theValidDictionaryNames.addElement("EIJPORT");
		theValidDictionaryNames.addElement("EIJENGL");
		theValidDictionaryNames.addElement("EIJTHAI");
		theValidDictionaryNames.addElement("EIJARAB");
		theValidDictionaryNames.addElement("EIJCROA");
		theValidDictionaryNames.addElement("EIJHEBR");
		theValidDictionaryNames.addElement("EIJSLOE");
		theValidDictionaryNames.addElement("EIJFARS");
		theValidDictionaryNames.addElement("EIJHUNG");
		theValidDictionaryNames.addElement("EIJPOLI");
		theValidDictionaryNames.addElement("EIJSLOV");
		theValidDictionaryNames.addElement("EIJCZEC");
		theValidDictionaryNames.addElement("EIJRUSS");
		theValidDictionaryNames.addElement("EIJTURK");
		theValidDictionaryNames.addElement("EIJGREE");
		theValidDictionaryNames.addElement("EIJICEL");
		theValidDictionaryNames.addElement("EIJFINN");
		theValidDictionaryNames.addElement("EIJCFRE");
		theValidDictionaryNames.addElement("EIJDANI");
		theValidDictionaryNames.addElement("EIJGERM");
		theValidDictionaryNames.addElement("EIJITAL");
		theValidDictionaryNames.addElement("EIJNORW");
		theValidDictionaryNames.addElement("EIJSPAN");
		theValidDictionaryNames.addElement("EIJSWED");
		theValidDictionaryNames.addElement("EIJUKEN");

	}



	/**
	 * The order of steps matters. buildDialog reads the dictionary names, theShelfLocations and
	 * theXKInstances, so all three are prepared first, and buildDialog is the last call because it
	 * blocks until the modal dialog closes. Each element of fileDir becomes a location through its
	 * toString.
	 */
	public hlccXKShelf(Vector fileDir, JFrame pFrame, String t_dir, String t_ud, Vector dirVecUserPaths, Vector selectedPaths ) {
		loadValidShelfDictionaryNames();
		theRunDirectory = new String(t_dir);
		theUserDataDirectory = t_ud;
		theConfigurations = new hlcconfig(t_dir, theUserDataDirectory, "", pFrame);
		theUserDefinedDirectories = theConfigurations.getBookPath(false);

		theUserDirectories = dirVecUserPaths;

		theSelectedDirectories = selectedPaths;

		theDirectories = fileDir;

		theShelfLocations = new Vector();

		// The same two extensions go both to every location entry and to the publication table.
		Vector supportedFileTypes = new Vector();
		supportedFileTypes.addElement(".BOO");
		supportedFileTypes.addElement(".PDF");

		for (int i = 0; i < theDirectories.size();i++ ){
			theShelfLocations.addElement(new ShelfLocationData(theDirectories.elementAt(i).toString(), supportedFileTypes, " publications" ));
		}



		// dirVecUserPaths is handed to the table here and is also kept as theUserDirectories for
		// the path check after saving.
		theXKInstances = new hlcXKInstanceListTable(theRunDirectory, theUserDataDirectory, dirVecUserPaths, supportedFileTypes);

		buildDialog(pFrame);
	}


	/**
	 * Stacks three regions in one column at rows 0, 1 and 3; the empty row 2 takes no space. Extra
	 * height is shared 0.1 to 0.9, so 100 spare pixels give about 10 to the header area and 90 to
	 * the publication table, while the button row keeps its preferred height.
	 */
	protected void buildDialog(JFrame pFrame){
		theDialog = new JDialog(pFrame, "Create " + getShelfKind(), true);
		theDialog.setModal(true);
		theLabelFont = new Font("Dialog", Font.PLAIN, 13);

		JPanel mainPanel = (JPanel)theDialog.getContentPane();
		GridBagConstraints gbc = new GridBagConstraints();
		GridBagLayout gbl = new GridBagLayout();
		mainPanel.setLayout(gbl);


		gbc.gridx		= 0;
		gbc.gridy		= 0;
		gbc.weightx		= 1.0;
		gbc.weighty		= 0.1;
		gbc.gridheight		= 1;
		gbc.gridwidth		= GridBagConstraints.REMAINDER;
		gbc.fill		= GridBagConstraints.BOTH;
		JPanel topRegionPanel = getTopRegionPanel();
		gbl.setConstraints(topRegionPanel, gbc);
		mainPanel.add(topRegionPanel);

		gbc.gridx		= 0;
		gbc.gridy		= 1;
		gbc.weightx		= 1.0;
		gbc.weighty		= 0.9;
		gbc.gridheight		= 1;
		gbc.gridwidth		= GridBagConstraints.REMAINDER;
		gbc.fill		= GridBagConstraints.BOTH;
		JPanel middleRegionPanel = getMiddleRegionPanel();
		gbl.setConstraints(middleRegionPanel, gbc);
		mainPanel.add(middleRegionPanel);

		gbc.gridx		= 0;
		gbc.gridy		= 3;
		gbc.gridwidth		= GridBagConstraints.REMAINDER;
		gbc.gridheight		= 1;
		gbc.weightx		= 0;
		gbc.weighty		= 0;
		gbc.fill		= GridBagConstraints.BOTH;
		JPanel bottomRegionPanel = getBottomRegionPanel();
		gbl.setConstraints(bottomRegionPanel, gbc);
		mainPanel.add(bottomRegionPanel);


		// The dialog takes the parent frame's bounds. This must come before setVisible, because
		// setVisible(true) on a modal dialog does not return until the dialog is hidden.
		theDialog.setBounds(pFrame.getBounds());
		theDialog.setVisible(true);

	}

	/**
	 * The header sits in columns 0 and 1, spanning every row, and the location list sits in column
	 * 2. With weights 1.0 and 2.0, 300 spare pixels of width split about 100 to the header and 200
	 * to the list.
	 */
	protected JPanel getTopRegionPanel(){
		JPanel result = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		result.setLayout(gbl);

		gbc.gridx		= 0;
		gbc.gridy		= 0;
		gbc.gridwidth		= 2;
		// The header panel spans the remaining rows of this panel.
		gbc.gridheight		= GridBagConstraints.REMAINDER;
		gbc.weightx		= 1.0;
		gbc.weighty		= 0.0;
		gbc.insets = new Insets( 5, 5, 5, 5);
		gbc.fill		= GridBagConstraints.BOTH;
		JPanel shelfHeaderPanel = getShelfHeaderPanel();
		gbl.setConstraints(shelfHeaderPanel, gbc );
		result.add(shelfHeaderPanel );

		gbc.gridx		= 2;
		gbc.gridy		= 1;
		gbc.gridwidth		= 1;
		gbc.gridheight		= 1;
		gbc.weightx		= 2.0;
		gbc.weighty		= 0.0;
		gbc.insets = new Insets( 5, 5, 5, 5);
		gbc.fill		= GridBagConstraints.BOTH;
		JPanel instanceLocationSelectionPanel = getInstanceLocationSelectionPanel();
		gbl.setConstraints(instanceLocationSelectionPanel, gbc );
		result.add(instanceLocationSelectionPanel );



		return result;
	}

	/**
	 * A one-cell GridLayout makes the publication detail panel fill the whole middle region.
	 */
	protected JPanel getMiddleRegionPanel(){
		JPanel result = new JPanel();
		result.setLayout(new GridLayout(1,1));
		result.add(getInstanceDetailPanel());
		return result;

	}

	protected JPanel getBottomRegionPanel(){
		JPanel result = new JPanel();
		result.setLayout(new FlowLayout());
		theSelectXKInstancesLabel = new JLabel("You Have 0 Selected Documents");
		theSelectXKInstancesLabel.setForeground(Color.black);
		theSelectXKInstancesLabel.setFont(theLabelFont);
		// The label must exist before getControlPanel runs, because the selection listener
		// installed there rewrites this label's text on every table selection change.
		result.add(theSelectXKInstancesLabel);
		result.add(getControlPanel());
		return result;
	}

	/**
	 * Lays out one column of label-and-field pairs in rows 0 through 11. Only the author pane, the
	 * index name, the dictionary combo box and the timestamp field have weighty 1.0, so 80 spare
	 * pixels of height give each of them 20.
	 */
	protected JPanel getShelfHeaderPanel(){
		JPanel result = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		result.setLayout(gbl);

		gbc.gridx		= 0;
		gbc.gridy		= 0;
		gbc.gridwidth		= 1;
		gbc.gridheight		= 1;
		gbc.weightx		= 1.0;
		gbc.weighty		= 0.0;
		gbc.fill		= GridBagConstraints.BOTH;
		JLabel titleLabel = new JLabel("Shelf Title:");
		titleLabel.setForeground(Color.black);
		titleLabel.setFont(theLabelFont);
		titleLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		gbl.setConstraints(titleLabel, gbc );
		result.add(titleLabel );

		gbc.gridx		= 0;
		gbc.gridy		= 1;
		gbc.gridwidth		= 1;
		gbc.gridheight		= 1;
		gbc.weightx		= 1.0;
		gbc.weighty		= 0.0;
		gbc.fill		= GridBagConstraints.BOTH;
		theShelfTitle = new JTextField();
		theShelfTitle.setAlignmentX(Component.LEFT_ALIGNMENT);
		gbl.setConstraints(theShelfTitle, gbc );
		result.add(theShelfTitle );

		gbc.gridx		= 0;
		gbc.gridy		= 2;
		gbc.gridwidth		= 1;
		gbc.gridheight		= 1;
		gbc.weightx		= 1.0;
		gbc.weighty		= 0.0;
		gbc.fill		= GridBagConstraints.BOTH;
		JLabel nameLabel = new JLabel("Shelf Name:");
		nameLabel.setForeground(Color.black);
		nameLabel.setFont(theLabelFont);
		nameLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		gbl.setConstraints(nameLabel, gbc );
		result.add(nameLabel );

		gbc.gridx		= 0;
		gbc.gridy		= 3;
		gbc.gridwidth		= 1;
		gbc.gridheight		= 1;
		gbc.weightx		= 1.0;
		gbc.weighty		= 0.0;
		gbc.fill		= GridBagConstraints.BOTH;
		theShelfName = new JTextField(theShelfNameStyle = new hlccXKShelfStyleDoc(), "", 0);
		theShelfName.setAlignmentX(Component.LEFT_ALIGNMENT);
		gbl.setConstraints(theShelfName, gbc );
		result.add(theShelfName );

		gbc.gridx		= 0;
		gbc.gridy		= 4;
		gbc.gridwidth		= 1;
		gbc.gridheight		= 1;
		gbc.weightx		= 1.0;
		gbc.weighty		= 0.0;
		gbc.fill		= GridBagConstraints.BOTH;
		JLabel authorLabel = new JLabel("Shelf Author:");
		authorLabel.setForeground(Color.black);
		authorLabel.setFont(theLabelFont);
		authorLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		gbl.setConstraints(authorLabel, gbc );
		result.add(authorLabel );

		gbc.gridx		= 0;
		gbc.gridy		= 5;
		gbc.gridwidth		= 1;
		gbc.gridheight		= 1;
		gbc.weightx		= 1.0;
		gbc.weighty		= 1.0;
		gbc.fill		= GridBagConstraints.BOTH;
		theShelfAuthor = new JTextArea();
		theShelfAuthor.setAlignmentX(Component.LEFT_ALIGNMENT);
		JScrollPane shelfAuthorScrollPane = new JScrollPane(theShelfAuthor);
		// Both scroll bars on the author area are shown at all times, even for short text.
		shelfAuthorScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		shelfAuthorScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

		gbl.setConstraints(shelfAuthorScrollPane, gbc );
		result.add(shelfAuthorScrollPane);




		gbc.gridx		= 0;
		gbc.gridy		= 6;
		gbc.gridwidth		= 1;
		gbc.gridheight		= 1;
		gbc.weightx		= 1.0;
		gbc.weighty		= 0.0;
		gbc.fill		= GridBagConstraints.BOTH;
		JLabel indexNameLabel = new JLabel("Shelf Index Name:");
		indexNameLabel.setForeground(Color.black);
		indexNameLabel.setFont(theLabelFont);
		indexNameLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		gbl.setConstraints(indexNameLabel, gbc );
		result.add(indexNameLabel );

		gbc.gridx		= 0;
		gbc.gridy		= 7;
		gbc.gridwidth		= 1;
		gbc.gridheight		= 1;
		gbc.weightx		= 1.0;
		gbc.weighty		= 1.0;
		gbc.fill		= GridBagConstraints.BOTH;
		theShelfIndexName = new JTextField();
		theShelfIndexName.setAlignmentX(Component.LEFT_ALIGNMENT);
		gbl.setConstraints(theShelfIndexName, gbc );
		result.add(theShelfIndexName );

		gbc.gridx		= 0;
		gbc.gridy		= 8;
		gbc.gridwidth		= 1;
		gbc.gridheight		= 1;
		gbc.weightx		= 1.0;
		gbc.weighty		= 0.0;
		gbc.fill		= GridBagConstraints.BOTH;
		JLabel indexDictionaryNameLabel = new JLabel("Shelf Index Dictionary:");
		indexDictionaryNameLabel.setForeground(Color.black);
		indexDictionaryNameLabel.setFont(theLabelFont);
		indexDictionaryNameLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		gbl.setConstraints(indexDictionaryNameLabel, gbc );
		result.add(indexDictionaryNameLabel);

		gbc.gridx		= 0;
		gbc.gridy		= 9;
		gbc.gridwidth		= 1;
		gbc.gridheight		= 1;
		gbc.weightx		= 1.0;
		gbc.weighty		= 1.0;
		gbc.fill		= GridBagConstraints.BOTH;
		theShelfIndexDictionaryName = new JComboBox(theValidDictionaryNames);
		// For a non-editable combo box, setSelectedItem only takes effect when the value is in the
		// list, so this default must stay among the codes that loadValidShelfDictionaryNames
		// loads.
		theShelfIndexDictionaryName.setSelectedItem("EIJENGL");
		theShelfIndexDictionaryName.setAlignmentX(Component.LEFT_ALIGNMENT);
		gbl.setConstraints(theShelfIndexDictionaryName, gbc );
		result.add(theShelfIndexDictionaryName	);


		gbc.gridx		= 0;
		gbc.gridy		= 10;
		gbc.gridwidth		= 1;
		gbc.gridheight		= 1;
		gbc.weightx		= 1.0;
		gbc.weighty		= 0.0;
		gbc.fill		= GridBagConstraints.BOTH;
		JLabel indexUpdateTimestampLabel = new JLabel("Shelf Index Update Timestamp:");
		indexUpdateTimestampLabel.setForeground(Color.black);
		indexUpdateTimestampLabel.setFont(theLabelFont);
		indexUpdateTimestampLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		gbl.setConstraints(indexUpdateTimestampLabel, gbc );
		result.add(indexUpdateTimestampLabel);

		gbc.gridx		= 0;
		gbc.gridy		= 11;
		gbc.gridwidth		= 1;
		gbc.gridheight		= 1;
		gbc.weightx		= 1.0;
		gbc.weighty		= 1.0;
		gbc.fill		= GridBagConstraints.BOTH;
		theShelfIndexUpdateTimestamp = new JTextField();
		theShelfIndexUpdateTimestamp.setAlignmentX(Component.LEFT_ALIGNMENT);
		gbl.setConstraints(theShelfIndexUpdateTimestamp, gbc );
		result.add(theShelfIndexUpdateTimestamp );



		return result;
	}
		/**
		 * dirList must be assigned before the CheckListener is created, because the listener's
		 * constructor copies parent.dirList. theDialog is already set here because buildDialog
		 * creates it before building the panels.
		 */
		protected JPanel getInstanceLocationSelectionPanel() {
			JPanel result = new JPanel();

			result.setLayout(new BoxLayout(result, BoxLayout.Y_AXIS));
			result.setAlignmentX(Component.LEFT_ALIGNMENT);

			JLabel pathsLabel = new JLabel("Include Publications from Locations:");
			pathsLabel.setForeground(Color.black);
			pathsLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
			pathsLabel.setFont(theLabelFont);
			result.add(pathsLabel);
			dirList = new JList();

			dirList.setFont(new Font("Dialog", Font.PLAIN, 10));
			dirList.setListData(theShelfLocations);
			ShelfCheckListCellRenderer renderer =
				new ShelfCheckListCellRenderer();
			dirList.setCellRenderer(renderer);
			// Single selection matters because doCheck acts on the one selected index.
			dirList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			CheckListener lst = new CheckListener(this, theDialog);
			dirList.addMouseListener(lst);
			dirList.addKeyListener(lst);

			JScrollPane dirListScrollPane = new JScrollPane(dirList);
			result.add(dirListScrollPane);

			return result;
		}


	/**
	 * Auto-resize is turned off so the table keeps its column widths and may grow wider than the
	 * view, which is why the horizontal scroll bar is always shown.
	 */
	protected JPanel getInstanceDetailPanel(){
		JPanel result = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		result.setLayout(gbl);

		gbc.gridx		= 0;
		gbc.gridy		= 0;
		gbc.gridwidth		= GridBagConstraints.REMAINDER;
		gbc.gridheight		= 1;
		gbc.weightx		= 1.0;
		gbc.weighty		= 0.0;
		gbc.fill		= GridBagConstraints.BOTH;
		gbc.insets = new Insets(5, 5, 0, 5);
		JLabel includeLabel = new JLabel("Include Selected Publications (Columns with a * are required):");
		includeLabel.setForeground(Color.black);
		includeLabel.setFont(theLabelFont);
		gbl.setConstraints(includeLabel, gbc );
		result.add(includeLabel );

		gbc.gridx		= 0;
		gbc.gridy		= 1;
		gbc.gridwidth		= GridBagConstraints.REMAINDER;
		gbc.gridheight		= 1;
		gbc.weighty		= 1.0;
		gbc.weightx		= 1.0;
		gbc.insets = new Insets(0, 5, 5, 5);
		gbc.fill		= GridBagConstraints.BOTH;

		theXKInstances.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		JScrollPane xkInstancesScrollPane = new JScrollPane(theXKInstances);
		xkInstancesScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		xkInstancesScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		gbl.setConstraints(xkInstancesScrollPane, gbc );
		result.add(xkInstancesScrollPane);
		return result;

	}

	/**
	 * OK runs this class's actionPerformed. Cancel only hides and disposes the dialog, so
	 * theReturnCode stays CANCEL and theShelfPath stays empty. Help opens the fixed help page
	 * relative to the run directory.
	 */
	protected JPanel getControlPanel(){
		JPanel result = new JPanel();
		result.setLayout(new GridLayout(1,3));

		theOKButton = new JButton("OK");
		theOKButton.setFont(theLabelFont);
		theOKButton.addActionListener(this);
		result.add(theOKButton);

		theCancelButton = new JButton("Cancel");
		theCancelButton.setFont(theLabelFont);
		theCancelButton.addActionListener( new ActionListener(){
				public void actionPerformed( ActionEvent evt ){
					theDialog.setVisible(false);
					theDialog.dispose();

				}
			}
		);

		result.add(theCancelButton);

		theHelpButton = new JButton("Help");
		theHelpButton.setFont(theLabelFont);
		theHelpButton.addActionListener( new ActionListener(){
				public void actionPerformed( ActionEvent evt ){
					new hlcgetStart("CreateXKShelfHelp.html", theRunDirectory, theDialog);
				}
			}
		);

		result.add(theHelpButton);

		// Recounts the selection on every selection event. The label's wording changes from its
		// initial "You Have 0 Selected Documents" to "You have N selected documents." after the
		// first change.
		theXKInstances.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e){
				int nsel = theXKInstances.getSelectedRowCount();
				theSelectXKInstancesLabel.setText("You have " + nsel + " selected documents.");

			}
		});


		return result;

	}

	public short getRC(){
		return theReturnCode;
	}

	/** The kind of shelf this dialog creates, and its file extension */
	protected String getShelfKind(){
		return "Extended Shelf";
	}

	/**
	 * Used together with getShelfKind to build the save filter caption; with these two defaults
	 * that caption is "Extended Shelf(.xks)" and the extension restriction is "xks".
	 */
	protected String getShelfExtension(){
		return "xks";
	}

	public String getPath(){
		return theShelfPath;
	}

	/**
	 * The three index checks run only when the index name is longer than one character, so "" or
	 * "A" skips them and passes, while "AB" runs all three. The && stops at the first failure, so
	 * at most one error message appears. Note that the name check uppercases the field as a side
	 * effect.
	 */
	protected boolean isValidShelfIndexInformation() {
		boolean result = true;

		if (theShelfIndexName.getText().length() > 1) {
			result = isValidShelfIndexName()
				&& isValidShelfIndexDictionaryName()
				&& isValidShelfIndexUpdateTimestamp();
		}
		return result;

	}

	/**
	 * Uppercases the selected item before the membership test, so the comparison is against the
	 * uppercase codes in theValidDictionaryNames.
	 */
	protected boolean isValidShelfIndexDictionaryName(){
		boolean result = true;
		String name = ((String)theShelfIndexDictionaryName.getSelectedItem()).toUpperCase();
		if (!theValidDictionaryNames.contains(name)){
			JOptionPane.showMessageDialog(theDialog, "The dictionary name is invalid.", "IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE );
			result = false;
		}
		return result;
	}

	/**
	 * An empty field gives the "missing" message; any other text must parse strictly. Both failure
	 * paths show a message and return false.
	 */
	protected boolean isValidShelfIndexUpdateTimestamp(){
		boolean result = true;
		String timestamp = theShelfIndexUpdateTimestamp.getText();
		if ( (timestamp == null) || (timestamp.length() == 0) ) {
				JOptionPane.showMessageDialog(theDialog,
							"The shelf index update timestamp is required." + newline +
							"Timestamps must be follow this format: " + newline +
							"MM/dd/yy HH:mm:ss. " + newline +
							"Please supply  the update timestamp before " + newline +
							"saving the shelf.",
							"Missing Update Timestamp",
							JOptionPane.ERROR_MESSAGE);
			result = false;
		} else {
			try{
				// A parse failure arrives as an exception and is handled in the catch below.
				// The formatter is not lenient, so "13/01/03 10:00:00" fails; it still ignores
				// trailing text.
				SimpleDateFormat bksTimestampFormatter = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
				bksTimestampFormatter.setLenient(false);
				if (bksTimestampFormatter.parse(timestamp) == null){
					System.out.println("Could not parse shelf index update timestamp:" + timestamp);

					JOptionPane.showMessageDialog(theDialog,
								"The shelf index update timestamp " + timestamp + newline +
								"is invalid.  Timestamps must follow this format: " + newline +
								"MM/dd/yy HH:mm:ss. " + newline +
								"Please correct the shelf index update timestamp before " + newline +
								"saving the shelf.",
								"Invalid Shelf Index Update Timestamp Format",
								JOptionPane.ERROR_MESSAGE);

					result = false;
				}

			} catch (Exception e) {
				System.out.println("Parse exception when parsing update timestamp: " + timestamp);
				e.printStackTrace();
				JOptionPane.showMessageDialog(theDialog,
							"The shelf index update timestamp " + timestamp + newline +
							"is invalid.  Timestamps must follow this format: " + newline +
							"MM/dd/yy HH:mm:ss. " + newline +
							"Please correct the shelf index update timestamp before " + newline +
							"saving the shelf.",
							"Invalid Shelf Index Update Timestamp Format",
							JOptionPane.ERROR_MESSAGE);

			result = false;
			}
		}
		return result;
	}

	/**
	 * Rewrites the field in uppercase, so the user sees the change and saveShelf later stores the
	 * uppercase form. Only the upper bound is tested here: "abcdefgh" becomes "ABCDEFGH" and
	 * passes, while a nine-character name fails.
	 */
	protected boolean isValidShelfIndexName(){
		boolean result = true;
		theShelfIndexName.setText(theShelfIndexName.getText().toUpperCase());

		if (theShelfIndexName.getText().length() > 8 ){
			JOptionPane.showMessageDialog(theDialog, "The shelf index name must be 1 to 8 characters or less", "IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE );
			result = false;
		}

		return result;
	}

	/**
	 * The name is uppercased in the field before it is measured, so the 1 to 8 bound applies to
	 * the uppercase form. A name of spaces passes this check but is then stopped by the trim test
	 * in actionPerformed.
	 */
	protected boolean isValidShelfName(){
		boolean result = true;
		theShelfName.setText(theShelfName.getText().toUpperCase());
		if (theShelfName.getText().length() < 1  ){
			JOptionPane.showMessageDialog(theDialog, "You need to supply a name for this shelf.", "IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE );
			result = false;
		} else {
			if (theShelfName.getText().length() > 8 ){
				JOptionPane.showMessageDialog(theDialog, "The Extended Shelf Name must be 8 characters or less", "IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE );
				result = false;
			}
		}

		return result;
	}

	/**
	 * The title is not trimmed, so a single space passes. Anything from 1 to 255 characters is
	 * accepted.
	 */
	protected boolean isValidShelfTitle(){
		boolean result = true;
		if (theShelfTitle.getText().length() < 1  ){
			JOptionPane.showMessageDialog(theDialog, "You need to supply a title for this shelf.", "IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE );
			result = false;
		} else {
			if (theShelfTitle.getText().length() > 255 ){
				JOptionPane.showMessageDialog(theDialog, "The Extended Shelf Title must be 255 characters or less.", "IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE );
				result = false;
			}
		}

		return result;
	}

	/**
	 * Same 1 to 255 bounds as the shelf title. The publication name is appended to the message box
	 * caption so the user can tell which row failed.
	 */
	protected boolean isValidDocumentInstanceTitle(String publicationNameIn, String titleIn){
		boolean result = true;
		if (titleIn.length() < 1  ){
					JOptionPane.showMessageDialog(theDialog, "You need to supply a title for this publication.", "IBM Softcopy Reader " + publicationNameIn, JOptionPane.ERROR_MESSAGE );
			result = false;
		} else {
			if (titleIn.length() > 255 ){
				JOptionPane.showMessageDialog(theDialog, "The publication title must be 255 characters or less.", "IBM Softcopy Reader " + publicationNameIn, JOptionPane.ERROR_MESSAGE );
				result = false;
			}
		}

		return result;
	}


	/**
	 * Checks the shelf name, title and index fields in that order, stopping at the first failure.
	 * Then, for each selected row, it checks title, document ID, portable file name and
	 * timestamps. The loop condition includes result, so only the first bad publication is
	 * reported. With no rows selected, the loop is skipped and the header checks alone decide the
	 * outcome.
	 */
	protected boolean isValidShelf(){
		boolean result = true;
		if (isValidShelfName()
		   && isValidShelfTitle()
		   && isValidShelfIndexInformation()
		   ){
			//retrieving info from the JTable at this point
			int numberOfInstances = theXKInstances.getSelectedRowCount();
			if (numberOfInstances > 0) {
				// One strict formatter serves every row of this call, so dates such as month 13 or
				// day 32 are rejected rather than rolled over.
				SimpleDateFormat bksTimestampFormatter = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
				bksTimestampFormatter.setLenient(false);
				for (int i=0; i < numberOfInstances && result; i++){
					// Entry i of each vector from theXKInstances is validated, and on failure the
					// row at getSelectedRows()[i] is reselected so the user lands on it.
					String name = (String)theXKInstances.getDocumentInstanceNames().elementAt(i);
					String title = (String)theXKInstances.getDocumentInstanceTitles().elementAt(i);
					String documentID = (String) theXKInstances.getDocumentIDs().elementAt(i);
					String updateTimestamp = (String)theXKInstances.getDocumentInstanceUpdateTimestamps().elementAt(i);
					String expirationTimestamp = (String)theXKInstances.getDocumentInstanceExpirationTimestamps().elementAt(i);

					if (!isValidDocumentInstanceTitle(name, title)){
						theXKInstances.setSelectionIndex(theXKInstances.getSelectedRows()[i]);
						result = false;
					} else {
						// Both XKShelf validators signal success with 0; any other return value
						// rejects the row and shows the matching format message.
						if (XKShelf.validateDocumentID(documentID, name) != 0l) {
							JOptionPane.showMessageDialog(theDialog,
											"The document ID " + documentID + " is invalid. " + newline +
											"Docoument ID's must start with a letter or an " + newline +
											"underscore and all other characters must be either " + newline +
											"a letter, a number, a period or a dash. " + newline +
											"Please correct the document ID before " + newline +
											"saving the shelf.",
											"Invalid Document ID Format",
											JOptionPane.ERROR_MESSAGE);
							theXKInstances.setSelectionIndex(theXKInstances.getSelectedRows()[i]);
							result = false;
						} else if (XKShelf.validatePortableFilename(name, title) != 0l) {
							JOptionPane.showMessageDialog(theDialog,
											"The publication filename " + name + " is invalid. " + newline +
											"Publication file names must be 1 to 8 characters and start " + newline +
											"with an uppercase letter and all other characters must be " + newline +
											"either an uppercase letter, a number, or a dash.    " + newline +
											"Please correct the " + newline +
											"publication name before saving the shelf. " ,
											"Invalid Publication Name Format   ",
											JOptionPane.ERROR_MESSAGE);
							theXKInstances.setSelectionIndex(theXKInstances.getSelectedRows()[i]);
							result = false;
						} else {
							// An expiration timestamp that is present is parsed first; when it is
							// valid, the update-timestamp branches run as when it is empty.
							if (expirationTimestamp != null && !expirationTimestamp.equals("")
									&& bksTimestampFormatter.parse(expirationTimestamp, new ParsePosition(0)) == null) {
								try{
									if (bksTimestampFormatter.parse(expirationTimestamp) == null){
										System.out.println("Could not parse expiration timestamp:" + updateTimestamp);
										JOptionPane.showMessageDialog(theDialog,
										"The publication expiration timestamp " + expirationTimestamp + newline +
										"is invalid.  Timestamps must follow this format: " + newline +
										"MM/dd/yy HH:mm:ss. " + newline +
										"Please correct the expiration timestamp before " + newline +
										"saving the shelf.",
										"Invalid Update Timestamp Format",
										JOptionPane.ERROR_MESSAGE);
										theXKInstances.setSelectionIndex(theXKInstances.getSelectedRows()[i]);
										result = false;
									}
								} catch (Exception e) {
									System.out.println("Parse exception when parsing expiration timestamp: " + expirationTimestamp);
									e.printStackTrace();
									JOptionPane.showMessageDialog(theDialog,
									"The publication expiration timestamp " + expirationTimestamp + newline +
									"is invalid.  The expiration timestamp is optional, but " + newline +
									"if specified, must follow this format: " + newline +
									"MM/dd/yy HH:mm:ss. " + newline +
									"Please correct the expiration timestamp before " + newline +
									"saving the shelf.",
									"Invalid Expiration Timestamp Format",
									JOptionPane.ERROR_MESSAGE);
									theXKInstances.setSelectionIndex(theXKInstances.getSelectedRows()[i]);
									result = false;
								}
							}else if ( (updateTimestamp == null) || (updateTimestamp.length() == 0) ) {
								JOptionPane.showMessageDialog(theDialog,
								"The publication update timestamp is required." + newline +
								"Timestamps must be follow this format: " + newline +
								"MM/dd/yy HH:mm:ss. " + newline +
								"Please supply  the update timestamp before " + newline +
								"saving the shelf.",
								"Missing Update Timestamp",
								JOptionPane.ERROR_MESSAGE);
								theXKInstances.setSelectionIndex(theXKInstances.getSelectedRows()[i]);
								result = false;
							} else {
								try{
									if (bksTimestampFormatter.parse(updateTimestamp) == null){
										System.out.println("Could not parse update timestamp:" + updateTimestamp);
										JOptionPane.showMessageDialog(theDialog,
										"The publication update timestamp " + updateTimestamp + newline +
										"is invalid.  Timestamps must follow this format: " + newline +
										"MM/dd/yy HH:mm:ss. " + newline +
										"Please correct the update timestamp before " + newline +
										"saving the shelf.",
										"Invalid Update Timestamp Format",
										JOptionPane.ERROR_MESSAGE);
										theXKInstances.setSelectionIndex(theXKInstances.getSelectedRows()[i]);
										result = false;
									}
								} catch (Exception e) {
									System.out.println("Parse exception when parsing update timestamp: " + updateTimestamp);
									e.printStackTrace();
									JOptionPane.showMessageDialog(theDialog,
									"The publication update timestamp " + updateTimestamp + newline +
									"is invalid.  Timestamps must follow this format: " + newline +
									"MM/dd/yy HH:mm:ss. " + newline +
									"Please correct the update timestamp before " + newline +
									"saving the shelf.",
									"Invalid Update Timestamp Format",
									JOptionPane.ERROR_MESSAGE);
									theXKInstances.setSelectionIndex(theXKInstances.getSelectedRows()[i]);
									result = false;
								}
							}
						}
					}
				}
			}
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Creates the shelf, checks the shelf path against the selected, user defined
	 * and user directory lists, and asks whether to add or activate the path
	 *
	 */
	public void actionPerformed( ActionEvent evt ){
		// The trim test rejects a name made only of spaces, which isValidShelfName lets through.
		// Remaining spaces become underscores in the proposed file name, so " AB" is offered as
		// "_AB".
		if (isValidShelf() && theShelfName.getText().trim().length() > 0){
			String fileName = theShelfName.getText().replace(' ', '_');

			// hlcvImage.saveDialogDir is a shared starting location for save dialogs; when it is
			// null or empty it falls back to the user's home directory.
			if(hlcvImage.saveDialogDir == null || hlcvImage.saveDialogDir.equals("")) {
				hlcvImage.saveDialogDir = System.getProperty("user.home");
			}

			java.io.File dirToGo = new java.io.File(hlcvImage.saveDialogDir);
			hlcSaveDialog saveFile = new hlcSaveDialog(theDialog, "Save " + getShelfKind(), dirToGo, theRunDirectory);

			saveFile.addFileFilter(getShelfKind() + "(." + getShelfExtension() + ")", getShelfExtension());
			saveFile.setFileName(fileName);

			saveFile.setExtensionRestriction(true);
			saveFile.setVisible(true);
			if (saveFile.getReturnValue() == hlcSaveDialog.SAVE_OPTION){
				java.io.File file = saveFile.getSaveFile();
				// The full path of the chosen file becomes the next starting location for save
				// dialogs.
				hlcvImage.saveDialogDir = file.toString();
				// The wait cursor is reset after the try block, so an IOException is reported and
				// the cursor still returns to normal.
				theDialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));

				try {
					boolean saveResult = saveShelf(saveFile.getSaveFile().toString());
					if (saveResult) {
						theReturnCode = SAVE_COMPLETE;
						// The canonical form is what is matched against the directory lists. If
						// getCanonicalPath throws, the catch shows the error while theReturnCode
						// is already SAVE_COMPLETE and the dialog stays open.
						theShelfPath = file.getParentFile().getCanonicalPath();

						//ask the user what to do if the shelf path is not among the selected directories
						if(!theSelectedDirectories.contains(theShelfPath)){
							if(!theUserDefinedDirectories.contains(theShelfPath)){
								if (!theUserDirectories.contains(theShelfPath)) {
									if(JOptionPane.showConfirmDialog(theDialog,
											"The shelf path specified for shelf " + file.getName() + " is not part" +
											"\nof the User Defined Directory list.  Would you like to add" +
											"\nthe shelf path " + theShelfPath + " to the User Defined Directories?" +
											"\n\nNOTE: The shelf will not be viewable unless the shelf path" +
											"\n         is added to the User Defined Directory list.",
											"IBM Softcopy Reader",
											JOptionPane.YES_NO_OPTION
											) == JOptionPane.YES_OPTION) {
										theReturnCode = ADD_UDD;
									} //User Defined

								}	else 	if(JOptionPane.showConfirmDialog(theDialog,
										"The path specified for shelf " + file.getName() + " is not currently selected" +
										"\nas an active directory.  Would you like to make the path " + theShelfPath + " active?" +
										"\n\nNOTE: The shelf will not be viewable unless the the shelf path is made active.",
										"IBM Softcopy Reader",
										JOptionPane.YES_NO_OPTION
										) == JOptionPane.YES_OPTION) {
										theReturnCode = ADD_ACTIVE_DIR;
									} //User Directories
								} else {
								if(JOptionPane.showConfirmDialog(theDialog,
										"The path specified for shelf " + file.getName() + " is not currently selected" +
										"\nas an active directory.  Would you like to make the path " + theShelfPath + " active?" +
										"\n\nNOTE: The shelf will not be viewable unless the path is made active.",
										"IBM Softcopy Reader",
										JOptionPane.YES_NO_OPTION
										) == JOptionPane.YES_OPTION) {
										theReturnCode = ADD_ACTIVE_DIR;
									}
							}
						} //Selected Directories

						// The dialog closes only after a successful save. A refused save dialog or
						// a failed saveShelf leaves it open so the user can correct the input and
						// press OK again.
						theDialog.setVisible(false);
						theDialog.dispose();

					}

				} catch (IOException e){
					JOptionPane.showMessageDialog(theDialog, e.toString(), "IO Error", JOptionPane.ERROR_MESSAGE );
				}
				theDialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}

	}

	public Vector getShelfInfo() {
		return theShelfInfo;
	}


	/**
	 * Collects the names of the checked locations in list order and passes them to the table. An
	 * empty result is still passed on, so unchecking the last location refreshes the table with no
	 * directories. The wait cursor covers the synchronous refresh.
	 */
	public void updateXKInstanceList(){

		Vector dirVec = new Vector();
		for (int i = 0; i < theShelfLocations.size(); i++) {
			if (((ShelfLocationData)dirList.getModel().getElementAt(i)).isSelected()) {
				dirVec.addElement(((ShelfLocationData)dirList.getModel().getElementAt(i)).getName());
			}
		}

		theDialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		theXKInstances.updateInstanceDetails(dirVec);

		theDialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

	}


	/**
	 * createNewFile leaves an existing file in place, and its IOException is ignored, so
	 * writability alone decides. An existing writable file is overwritten, while a file that could
	 * not be created fails canWrite, shows the notice (centred on the screen, because its parent
	 * is null) and returns false.
	 */
	protected boolean saveShelf(String saveFileIn) throws IOException {
		boolean result = true;

		File newXKS = new File(saveFileIn);
		try {
			newXKS.createNewFile();
		}catch (IOException e){}
		if (!newXKS.canWrite()) {
			JOptionPane.showMessageDialog(null, "Please select a destination with write permissions", "IBM Softcopy Reader", JOptionPane.INFORMATION_MESSAGE);
			result = false;
		} else {

			// The form values are copied as they stand; the name and index name are already
			// uppercase because validation rewrote those fields.
			hlcjshelf shelf = new hlcjshelf(theRunDirectory, theUserDataDirectory);
			shelf.setName(theShelfName.getText());
			shelf.setTitle(theShelfTitle.getText());
			shelf.setAuthor(theShelfAuthor.getText());
			shelf.setShelfIndexName(theShelfIndexName.getText());
			shelf.setShelfIndexDictionaryName((String)theShelfIndexDictionaryName.getSelectedItem());
			shelf.setShelfIndexUpdateTimestamp(theShelfIndexUpdateTimestamp.getText());

			// The per-publication vectors are copied only when the table has at least one row, so
			// an empty table produces a shelf with just the header fields.
			if (theXKInstances.getRowCount() > 0){
				shelf.setDocumentInstanceSubjects(theXKInstances.getDocumentInstanceSubjects());
				shelf.setDocumentInstanceAuthors(theXKInstances.getDocumentInstanceAuthors());
				shelf.setDocumentInstanceKeywords(theXKInstances.getDocumentInstanceKeywords());
				shelf.setDocumentInstanceUpdateComments(theXKInstances.getDocumentInstanceUpdateComments());
				shelf.setDocumentInstanceUpdateTimestamps(theXKInstances.getDocumentInstanceUpdateTimestamps());
				shelf.setDocumentInstanceExpirationTimestamps(theXKInstances.getDocumentInstanceExpirationTimestamps());
				shelf.setDocumentIDs(theXKInstances.getDocumentIDs());
				shelf.setDocumentInstanceTitles(theXKInstances.getDocumentInstanceTitles());
				shelf.setDocumentInstanceNames(theXKInstances.getDocumentInstanceNames());
				shelf.setDocumentInstanceFileNames(theXKInstances.getDocumentInstanceFileNames());
				shelf.setDocumentInstanceMimeTypes(theXKInstances.getDocumentInstanceMimeTypes());
			}



			try {
				shelf.saveShelf(saveFileIn);
				result = true;
			} catch (XKOopsException e){
				StringBuffer message = new StringBuffer("");

				// A missing or outdated local DTD gets a fixed explanation; every other
				// XKOopsException is shown through its toString.
				if (e.noLocalDTD){
					message.append("Your local DTD appears to be out of date or missing." + newline);
					message.append("Please upgrade your software to obtain the latest " + newline);
					message.append("available DTD.  " + newline);
				} else {
					message.append(e.toString());
				}
				JOptionPane.showMessageDialog(theDialog, message, "IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE);
				result = false;
			} catch (IOException e){
				JOptionPane.showMessageDialog(theDialog, e.toString(), "XKS Error", JOptionPane.ERROR_MESSAGE);
				result = false;
			}
		}
		return result;

	}



	/**
	 * Toggles a location's checked state from mouse clicks. Its key methods are empty, so key
	 * events change nothing.
	 */
	class CheckListener implements MouseListener, KeyListener {
		protected  hlccXKShelf  m_parent;
		protected  JList        m_list;
		protected JDialog dialog;

		public CheckListener(hlccXKShelf parent, JDialog d) {
			m_parent = parent;
			m_list = parent.dirList;
			dialog = d;
		}

		public void mouseClicked(MouseEvent e) {
			// The x coordinate is relative to the list, so a click at x=15 toggles the row and one
			// at x=20 or beyond only selects it.
			if (e.getX() < 20){
				doCheck();
			}
		}

		public void mousePressed(MouseEvent e){}

		public void mouseReleased(MouseEvent e){}

		public void mouseEntered(MouseEvent e) {}

		public void mouseExited(MouseEvent e) {}

		public void keyPressed(KeyEvent e) {}

		public void keyTyped(KeyEvent e) {}

		public void keyReleased(KeyEvent e) {}

		/**
		 * Works on the currently selected index, relying on the list having selected the clicked
		 * row on press, before mouseClicked fires. Checking requires the folder to exist;
		 * unchecking is always allowed.
		 */
		protected void doCheck() {
			int index = m_list.getSelectedIndex();
			if (index < 0){
				return;
			}
			ShelfLocationData data = (ShelfLocationData) m_list.getModel().getElementAt(index);
			File file = new File(data.getName());
			if (!data.isSelected()) {
				if (!file.exists()) {
					JOptionPane.showMessageDialog(dialog, "Can not access " + file.toString(),"Error",JOptionPane.ERROR_MESSAGE);
				} else {
					data.invertSelected();
				}
			} else {
				data.invertSelected();
			}
			// Repaints the list so the renderer draws the new checked state.
			m_list.repaint();
			// The table refresh is skipped for entries whose label ends with "(0 publications)".
			// Otherwise it also runs when checking was refused because the folder could not be
			// accessed.
			if (!data.toString().endsWith("(0 publications)")) {
				m_parent.updateXKInstanceList();
			}
		}


	} //End Check Listener

} //End hlccXKShelf Class
