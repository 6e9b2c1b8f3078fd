import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*
 *
 Purpose: A save dialog JDialog implementation.
*/

/**
* JDialog save file dialog.
*/
public class hlcSaveDialog extends JDialog implements ActionListener, FocusListener {

        /**
         * These are the two values returnValue takes: SAVE_OPTION after a confirmed save,
         * CANCEL_OPTION after Cancel or the window's close button.
         */
        public static final int SAVE_OPTION = 0;
        public static final int CANCEL_OPTION = 1;

        private JPanel topPanel;
        private JPanel bottomPanel;
        private JList fileList;
        /**
         * Holds the File objects shown in fileList, with directories ahead of files; setElements
         * rebuilds it whenever the directory or the filter changes.
         */
        private fileListModel listModel;
        /**
         * The first directory listed; createScrollPane lists its parent instead when it is not a
         * directory.
         */
        private File startDirectory;
        /**
         * Built in processOpenOrChangeEvent from the combo box's selected directory and the name
         * field; getSaveFile returns it to the caller.
         */
        private File saveFile;
        /**
         * The directory last selected in the list; it is used when the Save button is labelled
         * "Open".
         */
        private File openDirectory;
        private JScrollPane scrollPane;
        private JButton saveButton;
        private JButton cancelButton;
        private JButton upOneButton;
        private JButton newFolderButton;
        private JTextField fileNameTextField;
        private JComboBox fileFilterComboBox;
        /**
         * Items are the drive roots from File.listRoots plus the ancestors of the current
         * directory; the selected item is the directory being listed.
         */
        private driveSelectionComboBox directoryComboBox;
        private JLabel lookInLabel;
        private JLabel fileNameLabel;
        private JLabel filesOfTypeLabel;

        /**
         * Directory prefix for every icon file loaded by the buttons and renderers, joined with
         * File.separator.
         */
        private String systemDirectory = "";
        /**
         * Lower-cased suffixes; isValidExtension rejects any typed extension whose lower-cased
         * form ends with one of them.
         */
        private Vector prohibitExtensionList = new Vector();
        /**
         * Checked in isValidExtension only after the prohibited list has passed the extension.
         */
        private boolean restrictExtensions = false; // when set, only extensions of the file filters may be saved

        /**
         * One constraints object is shared by every add call, including the folder dialog's; each
         * call overwrites grid, span, insets, fill and anchor, while the weights set in
         * createSaveDialog carry through.
         */
        private GridBagConstraints gbc;

        /**
         * Read by the caller through getReturnValue once the modal dialog has been hidden.
         */
        private int returnValue;

        /**
        * Open hlcSaveDialog with a title, using initial
        * directory from user's system.
        */
        public hlcSaveDialog(JFrame frame, String title, String sysDir) {
                // The true argument makes the dialog modal, so the caller's setVisible(true)
                // blocks until closeWindow hides it.
                super(frame, title, true);
                systemDirectory = sysDir;
                // Without an explicit start, listing begins in the user's home directory.
                startDirectory = new File(System.getProperty("user.home"));
                // This must run after systemDirectory and startDirectory are set, because the
                // panel builders read both for the icons and the first listing.
                createSaveDialog();
        }
        /**
        * Open hlcSaveDialog with a title and initial
        * directory.
        */
        public hlcSaveDialog(JFrame frame, String title, File start, String sysDir) {
                super(frame, title, true);
                systemDirectory = sysDir;
                // start is used as given; if it names a file, its parent directory is listed and
                // the combo box path is built from the file's ancestors.
                startDirectory = start;
                createSaveDialog();
        }

        /**
        * Open hlcSaveDialog with the default title "Save", using initial
        * directory from user's system.
        */
        public hlcSaveDialog(JFrame frame, String sysDir) {
                super(frame, "Save", true);
                systemDirectory = sysDir;
                startDirectory = new File(System.getProperty("user.home"));
                createSaveDialog();
        }
        /**
        * Open hlcSaveDialog with the default title "Save".
        */
        public hlcSaveDialog(JFrame frame, File start, String sysDir) {
                super(frame, "Save", true);
                systemDirectory = sysDir;
                startDirectory = start;
                createSaveDialog();
        }

        /**
        * Open hlcSaveDialog with a title, using initial
        * directory from user's system.
        */
        public hlcSaveDialog(JDialog frame, String title, String sysDir) {
                super(frame, title, true);
                systemDirectory = sysDir;
                startDirectory = new File(System.getProperty("user.home"));
                createSaveDialog();
        }
        /**
        * Open hlcSaveDialog with a title and initial
        * directory.
        */
        public hlcSaveDialog(JDialog frame, String title, File start, String sysDir) {
                super(frame, title, true);
                systemDirectory = sysDir;
                startDirectory = start;
                createSaveDialog();
        }

        /**
        * Open hlcSaveDialog with the default title "Save", using initial
        * directory from user's system.
        */
        public hlcSaveDialog(JDialog frame, String sysDir) {
                super(frame, "Save", true);
                systemDirectory = sysDir;
                startDirectory = new File(System.getProperty("user.home"));
                createSaveDialog();
        }
        /**
        * Open hlcSaveDialog with the default title "Save".
        */
        public hlcSaveDialog(JDialog frame, File start, String sysDir) {
                super(frame, "Save", true);
                systemDirectory = sysDir;
                startDirectory = start;
                createSaveDialog();
        }

        /**
         * Bound to the Enter key in createSaveDialog, so pressing Enter does the same thing as
         * pressing the Save button in its "Save" state.
         */
        private class OpenOrChangeFileAction extends AbstractAction {
                public OpenOrChangeFileAction() {}
                public void actionPerformed(ActionEvent e) {
                        processOpenOrChangeEvent();
                }
        }

        /**
         * Keeps the Save button enabled only while the name field has text; all three callbacks
         * repeat the check, so typing, deleting and setText all update it.
         */
        private class FileNameListener implements DocumentListener {
                public void changedUpdate(DocumentEvent e) {
                        saveButton.setEnabled( fileNameTextField.getText().length() > 0 );
                }
                public void insertUpdate(DocumentEvent e) {
                        saveButton.setEnabled( fileNameTextField.getText().length() > 0 );
                }
                public void removeUpdate(DocumentEvent e) {
                        saveButton.setEnabled( fileNameTextField.getText().length() > 0 );
                }
        }

        /**
         * The panels are built in a fixed order: top and bottom first, then the scroll pane,
         * because the list model's setElements reads the filter combo box, which createBottomPanel
         * creates.
         */
        private void createSaveDialog() {
                // The window's close button does nothing by itself; the window listener below
                // handles it, so closing by that route also records CANCEL_OPTION.
                setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
                gbc = new GridBagConstraints();

                // Set before any add call because add never touches the weights; all components
                // share 100 on both axes.
                gbc.weightx = 100;
                gbc.weighty = 100;

                // Top controls go north, name and filter controls south, and the file list fills
                // the center and takes any extra space.
                getContentPane().add(createTopPanel(), BorderLayout.NORTH);
                getContentPane().add(createBottomPanel(), BorderLayout.SOUTH);
                getContentPane().add(createScrollPane(), BorderLayout.CENTER);

                // size
                setSize(400,250);

                // locate in center of screen
                Dimension screenSize = Toolkit.getDefaultToolkit
                ().getScreenSize();

                // Centers the 400 by 250 window by subtracting half of each size; on a 1920 by
                // 1080 screen the top-left corner lands at 760, 415.
                setLocation(screenSize.width/2 - 200 , screenSize.height/2 - 125);

                // keep track of when Enter key is pressed in filename text field
                fileNameTextField.getInputMap(JComponent.
                   WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), "OPEN_OR_CHANGE_FILE_ACTION");
                // WHEN_IN_FOCUSED_WINDOW makes Enter fire this action while focus is anywhere in
                // the dialog, not only in the name field; the Save button's enabled state does not
                // affect the binding.
                fileNameTextField.getActionMap().put("OPEN_OR_CHANGE_FILE_ACTION", new OpenOrChangeFileAction());

                // register filename text field changes, keep track of them
                fileNameTextField.getDocument().addDocumentListener(new FileNameListener());

                // Treats a close from the title bar as Cancel before hiding the dialog.
                addWindowListener( new WindowAdapter() {
                        public void windowClosing(WindowEvent e) {
                                returnValue = CANCEL_OPTION;
                                closeWindow();
                        }
                } );
        }

        /**
         * Builds a single-row grid: the label in column 0, the directory combo box across columns
         * 1 and 2, and a nested panel holding both icon buttons in column 3.
         */
        private JPanel createTopPanel() {

                topPanel = new JPanel();
                topPanel.setLayout(new GridBagLayout());

                // lookInLabel
                lookInLabel = new JLabel("Look In:");
                add(topPanel, lookInLabel, gbc, 0, 0, 1, 1, "NONE", "CENTER", 5, 5, 0, 0);

                // directoryComboBox
                File roots[] = null;
                // The roots seed the combo box, and clearDirectoryPathComponents always keeps
                // them.
                roots = File.listRoots();

                directoryComboBox = new driveSelectionComboBox(roots);
                // The path is set before the action listener is attached, so the selection this
                // call makes does not reach actionPerformed.
                directoryComboBox.setDirectoryPath(startDirectory);
                directoryComboBox.setEditable(false);
                directoryComboBox.setToolTipText("Select Directory");

                add(topPanel, directoryComboBox, gbc, 1, 0, 2, 1, "HORIZONTAL", "CENTER", 5, 5, 0, 0);

                directoryComboBox.addActionListener(this);
                // Focus on the combo box or either button runs focusGained, which resets the Save
                // label and clears the list selection.
                directoryComboBox.addFocusListener(this);

                JPanel buttonPanel = new JPanel();
                buttonPanel.setLayout(new GridBagLayout());

                // upOneButton
                upOneButton = new JButton(new ImageIcon(systemDirectory +
                                 File.separator + "UpFolder.gif"));
                upOneButton.setToolTipText("Up One Level");
                upOneButton.setMargin(new Insets(0, 0, 0, 0));

                // The nested panel gets its own grid, so the two icon buttons sit next to each
                // other, pushed toward each other by EAST and WEST anchors and separated by five
                // pixels of inset.
                add(buttonPanel, upOneButton, gbc, 0, 0, 1, 1, "NONE", "EAST", 0, 0, 0, 5);

                upOneButton.addActionListener(this);
                upOneButton.addFocusListener(this);

                // newFolderButton
                newFolderButton = new JButton(new ImageIcon(systemDirectory +
                                   File.separator + "NewFolder.gif"));
                newFolderButton.setToolTipText("Create New Folder");
                newFolderButton.setMargin(new Insets(0, 0, 0, 0));

                add(buttonPanel, newFolderButton, gbc, 1, 0, 1, 1, "NONE", "WEST", 0, 0, 5, 0);

                newFolderButton.addActionListener(this);
                newFolderButton.addFocusListener(this);

                // Puts the button pair to the right of the combo box in the top row.
                add(topPanel, buttonPanel, gbc, 3, 0, 1, 1, "NONE", "CENTER", 5, 5, 0, 0);

                return topPanel;
        }

        private JScrollPane createScrollPane() {

                File listedFiles[] = null;
                // A start directory that is a file is replaced by its parent for the first
                // listing.
                if (startDirectory.isDirectory()) {
                        listedFiles = startDirectory.listFiles();
                } else listedFiles = startDirectory.getParentFile().listFiles();

                listModel = new fileListModel();
                // At this point the filter combo box holds only "All Files", so every file is
                // listed; addFileFilter refills the list later through actionPerformed.
                listModel.setElements(listedFiles);

                fileList = new JList(listModel);
                fileList.setCellRenderer(new fileListRenderer());
                // Single selection means getSelectedValue is the only chosen entry that the
                // listeners below need to read.
                fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

                scrollPane = new JScrollPane(fileList);

                // Selecting a file copies its name into the field and labels the button "Save";
                // selecting a directory labels it "Open" and remembers it. Events that are still
                // adjusting and empty selections are ignored.
                fileList.addListSelectionListener(new ListSelectionListener() {
                        public void valueChanged(ListSelectionEvent event) {
                                JList src = (JList) event.getSource();
                                if (!src.isSelectionEmpty() && !event.getValueIsAdjusting()) {
                                        File selectedFile = (File) src.getSelectedValue();
                                        if (!selectedFile.isDirectory()) {
                                                saveButton.setText("Save");
                                                String fileName = selectedFile.toString();
                                                int index = fileName.lastIndexOf(File.separator);
                                                int length = fileName.length();
                                                // Keeps only the text after the last separator; for
                                                // /home/u/notes.txt the last '/' is at index 7, so
                                                // the field receives notes.txt.
                                                fileNameTextField.setText(fileName.substring(index+1, length));
                                                }
                                        else {
                                                saveButton.setText("Open");
                                                // remembered for the Open button
                                                openDirectory = new File(selectedFile.toString());
                                        }
                                }
                        }
                });

                // A double-click on a directory lists it, moves the combo box path there and
                // restores the "Save" label, which the first click had changed to "Open".
                fileList.addMouseListener(new MouseAdapter() {
                        public void mouseClicked(MouseEvent event) {
                                if (event.getClickCount() == 2) {
                                        // a double-clicked directory is opened
                                        File file = (File) fileList.getSelectedValue();
                                        if (file != null && file.isDirectory()){
                                                listModel.setElements(file.listFiles());
                                                // The combo box listener is detached while the path
                                                // is set, so actionPerformed does not refill the
                                                // list a second time.
                                                deactivateDirectoryComboBox();
                                                directoryComboBox.setDirectoryPath(file);
                                                activateDirectoryComboBox();
                                                saveButton.setText("Save");
                                        }
                                }
                        }
                });

                return scrollPane;
        }

        /**
         * Builds two rows: name label, field, and Save in row 0; type label, filter combo box, and
         * Cancel in row 1, with the field and the combo box spanning columns 1 and 2.
         */
        private JPanel createBottomPanel() {

                bottomPanel = new JPanel();
                bottomPanel.setLayout(new GridBagLayout());

                // fileNameLabel
                fileNameLabel = new JLabel("File Name:");
                add(bottomPanel, fileNameLabel, gbc, 0, 0, 1, 1, "NONE", "CENTER", 5, 5, 0, 0);

                // fileNameTextField
                fileNameTextField = new JTextField();

                add(bottomPanel, fileNameTextField, gbc, 1, 0, 2, 1, "HORIZONTAL", "CENTER", 5, 5, 0, 0);

                // Focus entering the name field clears the list selection and resets the button
                // label, so the button then always saves.
                fileNameTextField.addFocusListener(this);

         	// saveButton
                saveButton = new JButton(" Save ");
                saveButton.setMnemonic('S');
                saveButton.setMargin(new Insets(1, 3, 1, 3));

                add(bottomPanel, saveButton, gbc, 3, 0, 1, 1, "NONE", "CENTER", 5, 5, 0, 0);

                // The Save button gets no focus listener, because focusGained would reset its
                // label and clear the selection on the mouse press, before the click reached the
                // "Open" branch of actionPerformed.
                saveButton.addActionListener(this);

                // filesOfType
                filesOfTypeLabel = new JLabel("Files of Type:");
                add(bottomPanel, filesOfTypeLabel, gbc, 0, 1, 1, 1, "NONE", "CENTER", 5, 5, 0, 0);

                // fileFilterComboBox
                fileFilterComboBox = new JComboBox();
                fileFilterComboBox.setEditable(false);

                // Each filter is a two-element Vector: the description shown by fileFilterRenderer
                // at index 0, and the extension without its dot at index 1; "*" means all files.
                Vector v = new Vector();
                v.addElement("All Files");
                v.addElement("*");
                // The first item added to an empty combo box becomes selected, so the filter combo
                // box always has a selected Vector for setElements and processOpenOrChangeEvent to
                // read.
                fileFilterComboBox.addItem(v);
                fileFilterComboBox.setRenderer(new fileFilterRenderer());

                add(bottomPanel, fileFilterComboBox, gbc, 1, 1, 2, 1, "HORIZONTAL", "CENTER", 5, 5, 0, 0);

                fileFilterComboBox.addActionListener(this);
                fileFilterComboBox.addFocusListener(this);

        	// cancelButton
                cancelButton = new JButton("Cancel");
                cancelButton.setMnemonic('C');
                cancelButton.setMargin(new Insets(1, 1, 1, 1));

                add(bottomPanel, cancelButton, gbc, 3, 1, 1, 1, "NONE", "CENTER", 5, 5, 0, 0);

                cancelButton.addActionListener(this);
                cancelButton.addFocusListener(this);

                return bottomPanel;
        }

        /**
         * Copies position, span and insets into the shared constraints and maps the fill and
         * anchor names; an unrecognised name keeps the value left by the previous call. The insets
         * are passed in top, bottom, left, right order, unlike the Insets constructor.
         */
        private void add(JPanel jp, Component c, GridBagConstraints gbc,
                            int x, int y, int w, int h, String fillString,
                            String anchorString, int t, int b, int l, int r) {

                gbc.gridx = x;
                gbc.gridy = y;
                gbc.gridwidth = w;
                gbc.gridheight = h;
                gbc.insets.top    = t;
                gbc.insets.bottom = b;
                gbc.insets.left   = l;
                gbc.insets.right  = r;

                if (fillString.equals("NONE")) gbc.fill = GridBagConstraints.NONE;
                else if (fillString.equals("HORIZONTAL")) gbc.fill = GridBagConstraints.HORIZONTAL;
                else if (fillString.equals("BOTH")) gbc.fill = GridBagConstraints.BOTH;

                if (anchorString.equals("EAST")) gbc.anchor = GridBagConstraints.EAST;
                else if (anchorString.equals("WEST")) gbc.anchor = GridBagConstraints.WEST;
                else if (anchorString.equals("CENTER")) gbc.anchor = GridBagConstraints.CENTER;


                // GridBagLayout stores its own copy of the constraints when a component is added,
                // which is why one object can be reused for every component.
                jp.add(c, gbc);
        }

        /**
         * Only hides the dialog, which releases the blocked setVisible(true) caller; the dialog is
         * not disposed, so its getters still work afterwards.
         */
        private void closeWindow() { setVisible(false); }

        public void prohibitFileOfType(String extension) {
                // Stored lower-cased and compared with the lower-cased typed extension, so
                // prohibiting "EXE" also rejects ".exe".
                prohibitExtensionList.add(extension.toLowerCase());
        }

        public String getSelectedFileFilterExtension() {
                // Returns the bare extension of the selected filter, such as "*" for the default
                // All Files entry.
                return (String) ((Vector) fileFilterComboBox.getSelectedItem()).elementAt(1);
        }

        /**
         * Null parts become empty strings, and the extension is lower-cased. Each new filter goes
         * to the top of the list, so the most recently added one ends up first and selected.
         */
        public void addFileFilter(String description, String extension) {
                Vector v = new Vector();
                if (description == null) {
                        v.addElement("");
                }
                else v.addElement(description);
                if (extension == null) {
                        v.addElement("");
                }
                else v.addElement(extension.toLowerCase());
                fileFilterComboBox.removeActionListener(this); // disable this actionListener during change
		// The listener is detached around the insert so that changes to the combo box contents do
		// not trigger a refill before the new filter is selected.
		fileFilterComboBox.insertItemAt(v, 0);
                fileFilterComboBox.addActionListener(this);    // enable this actionListener again
	        // This selection change happens with the listener attached, so actionPerformed refills
	        // the file list using the new filter.
	        fileFilterComboBox.setSelectedIndex(0);
        }

        public void setFileName(String name) {
                // Text containing a directory part is split by processOpenOrChangeEvent when the
                // user confirms, and the dialog navigates to that directory.
                fileNameTextField.setText(name);
        }

        public void setFileName(File name) {
                // Puts the full path into the field, not just the name; confirming it moves the
                // combo box to the parent directory and leaves only the name in the field.
                fileNameTextField.setText(name.toString());
        }

        /**
         * Holds SAVE_OPTION or CANCEL_OPTION once the modal dialog has returned.
         */
        public int getReturnValue() {
                return returnValue;
        }

        /**
         * Holds the last path built in processOpenOrChangeEvent.
         */
        public File getSaveFile() {
                return saveFile;
        }

        /**
         * Calls to this method and activateDirectoryComboBox must be paired around code changes to
         * the combo box; an extra activate registers this listener twice, and each event would
         * then run actionPerformed twice.
         */
        private void deactivateDirectoryComboBox() {
                directoryComboBox.removeActionListener(this); // disable this actionListener during change
        }
        private void activateDirectoryComboBox() {
                directoryComboBox.addActionListener(this);    // enable this actionListener again
        }

        /**
         * Refills the list first, then rebuilds the combo box path with the listener detached, so
         * the change does not trigger a second refill.
         */
        private void updateDirectoryComboBox(File directoryIn) {
                listModel.setElements(directoryIn.listFiles());
                deactivateDirectoryComboBox();
                directoryComboBox.setDirectoryPath(directoryIn);
                activateDirectoryComboBox();
        }

        /**
         * Runs two checks and shows its own error message on rejection, so callers only act on the
         * boolean. With "txt" prohibited, ".TXT" is lower-cased and rejected. With the restriction
         * on and filters "png" and "*", the extension ".png" passes and ".jpg" fails.
         */
        private boolean isValidExtension(String extensionIn) {
                boolean result = true;
                int size = prohibitExtensionList.size();
                // The loop stops at the first matching prohibition, so at most one message
                // appears.
                for (int i=0; i<size && result; i++) {
                        // reject extensions on the prohibited list
                        if (extensionIn.toLowerCase().endsWith((String)prohibitExtensionList.elementAt(i))) {
                                JOptionPane.showMessageDialog(this, "Cannot save files of this type!",
                                                              "ERROR", JOptionPane.ERROR_MESSAGE);
                                result = false;
                        }
                }

                if (restrictExtensions && result) {
                        int filterCount = fileFilterComboBox.getItemCount();
                        boolean extensionFound = false;
                        String comboExtension = null;
                        for (int i=0; i<filterCount && !extensionFound; i++) {
                                // prepend a period to this string
                                comboExtension = "." + ((Vector)fileFilterComboBox.getItemAt(i)).elementAt(1).toString();
                                if (extensionIn.equals(comboExtension)) extensionFound = true;
                        }
                        if (!extensionFound) {
                                JOptionPane.showMessageDialog(this, "Cannot save files of this type!",
                                                              "ERROR", JOptionPane.ERROR_MESSAGE);
                        }
                        result = extensionFound;
                }

                return result;
        }

        private void processOpenOrChangeEvent() {
                // Rewrites the field, moves the combo box and may hide the dialog; the Save button
                // and the Enter binding both lead here.
                String fullFileName = fileNameTextField.getText();
                // The Save button is disabled for an empty field, but Enter still reaches this
                // method, so an empty field ends in the "Empty file spec." message.
                if (fullFileName != null && fullFileName.length() > 0) {
                        String baseDirectory = "";
                        String baseName = "";
                        String extension = "";
                        File tempFile = new File(fullFileName);
                        // a relative path is taken from the displayed directory
                        if (!tempFile.isAbsolute()) tempFile = new File((File) directoryComboBox.getSelectedItem(), fullFileName);
                        boolean isValidFullFileName = true; // determined later
                        // A typed directory only navigates: base name and extension stay empty, so
                        // nothing is saved.
                        if (tempFile.isDirectory()) {
                                baseDirectory = tempFile.getPath();
                                baseName = "";
                                extension = "";
                                isValidFullFileName = false;
                        }
                        else {
                                // directory part of the path must exist
                                baseDirectory = new File(fullFileName).getParent() == null ? null : tempFile.getParent();

                                if (baseDirectory != null) {
                                        // A missing directory is reported, but the method goes on
                                        // with the flag false, so the name field is still
                                        // rewritten and nothing is saved.
                                        if (!(new File(baseDirectory)).exists()) {
                                                JOptionPane.showMessageDialog(this,
                                                                "Directory path "+baseDirectory+" either does not exist or is invalid.",
                                                                "ERROR", JOptionPane.ERROR_MESSAGE);
                                                fileNameTextField.requestFocus();
                                                baseDirectory = "";
                                                isValidFullFileName = false;
                                        }
                                }
                                else { // no directory in filename
                                        baseDirectory = "";
                                }

                                String baseNameAndSuffix = tempFile.getName();
                                // Splits at the last dot: "report.tar.gz" gives base "report.tar"
                                // and extension ".gz", while ".profile" gives an empty base and
                                // extension ".profile".
                                int extensionStart = baseNameAndSuffix.lastIndexOf('.');
                                if (extensionStart >= 0) { // use actual extension
                                        extension = baseNameAndSuffix.substring(extensionStart);
                                        if (extensionStart > 0) baseName = baseNameAndSuffix.substring(0, extensionStart);
                                        else baseName = ""; // all extension, no basename, that's ok for now
                                }
                                else { // no extension, use selected file filter
                                        // With no dot typed, the selected filter supplies the
                                        // extension: "photo" with filter "png" becomes
                                        // "photo.png", and the "*" filter adds nothing.
                                        extension = "." + (String)((Vector)fileFilterComboBox.getSelectedItem()).elementAt(1);
                                        if (extension.equals(".*")) extension = "";  // if an * in filter, then leave extension off
                                        baseName = tempFile.getName();
                                }
                        }

                        fileNameTextField.requestFocus();
                        // A non-empty base directory moves the combo box there, and the save path
                        // below is built from the combo box's selected item, so the typed
                        // directory becomes the save location.
                        if (!baseDirectory.equals("")) { // dir changed
                                updateDirectoryComboBox(new File(baseDirectory));
                                fileList.clearSelection(); // not a file or directory
                        }
                        // If both name parts are empty, only navigation has happened and the
                        // dialog stays open.
                        if (!baseName.equals("") || !extension.equals("")) {
                                // An extension alone with no directory, such as ".png", is refused
                                // and the field is cleared; "docs/.png" skips this check because a
                                // directory was given.
                                if (baseName.equals("") && baseDirectory.equals("") && !extension.equals("")) {
                                        JOptionPane.showMessageDialog(this, "Cannot save file without a name.",
                                                                      "ERROR", JOptionPane.ERROR_MESSAGE);
                                        fileNameTextField.setText("");
                                }
                                else {
                                        // The field keeps only the name; "docs/photo" with filter
                                        // png leaves "photo.png" in the field while /home/u/docs
                                        // is listed.
                                        fileNameTextField.setText(baseName + extension);
                                        // determine if this full file spec is ok
                                        isValidFullFileName &= isValidExtension(extension);
                                        if (isValidFullFileName) {
                                                String saveFileName = ( (File) directoryComboBox.
                                                   getSelectedItem() ).toString() + File.separator +
                                                   fileNameTextField.getText();
                                                saveFile = new File(saveFileName);
                                                // An existing file needs confirmation; answering No
                                                // leaves the dialog open and returnValue unchanged.
                                                if (saveFile.exists()) {
                                                        int confirm = JOptionPane.showConfirmDialog(this,
                                                           "File Exists, Replace the existing one?",
                                                           "File Exists", JOptionPane.YES_NO_OPTION,
                                                           JOptionPane.WARNING_MESSAGE);
                                                        if (confirm == JOptionPane.YES_OPTION) {
                                                                returnValue = SAVE_OPTION;
                                                                closeWindow();
                                                        }
                                                }
                                                else {
                                                        returnValue = SAVE_OPTION;
                                                        closeWindow();
                                                }
                                        }
                                }
                        }
                }
                else {
                        JOptionPane.showMessageDialog(this, "Empty file spec.",
                                    "Internal Error", JOptionPane.ERROR_MESSAGE);
                        fileNameTextField.requestFocus();
                }
        }

        /**
         * When true, isValidExtension also requires the extension to match one of the filters in
         * the combo box.
         */
        public void setExtensionRestriction(boolean extensionRestrictionIn) {
                restrictExtensions = extensionRestrictionIn;
        }

        /**
         * Dispatches on the event source; each component registered this dialog as its listener,
         * and equals on Swing components compares identity.
         */
        public void actionPerformed(ActionEvent event) {
                Object action = event.getSource();
                if (action.equals(cancelButton)) {
                        returnValue = CANCEL_OPTION;
                        closeWindow();
                }
                else if (action.equals(saveButton)) {
                        // The "Open" label means a directory is selected in the list, so pressing
                        // the button navigates there instead of saving.
                        if (saveButton.getText().equals("Open")) {
                                // open the directory selected in the list
                                if (openDirectory != null && openDirectory.exists()) {
                                        updateDirectoryComboBox(openDirectory);
                                }
                                // The label is reset and the selection cleared even when the
                                // remembered directory no longer exists.
                                saveButton.setText("Save");
                                fileList.clearSelection();
                        }
                        else { // "Save" in here
                                // same as if Enter was pressed in fileTextField
                                // trigger the same behavior
                                processOpenOrChangeEvent();
                        }
                }
                else if (action.equals(directoryComboBox)) {
                        // change list contents and move to this dir
                        deactivateDirectoryComboBox();

                        // The user picked a root or an ancestor; setDirectoryPath rebuilds the
                        // items from that directory, dropping the deeper entries.
                        File selectedFile = (File) directoryComboBox.getSelectedItem();
                        listModel.setElements(selectedFile.listFiles());
                        directoryComboBox.setDirectoryPath(selectedFile);

                        activateDirectoryComboBox();
                }
                else if (action.equals(upOneButton)) {
                        deactivateDirectoryComboBox();

                        // The current directory is a root when, with hlcvImage.linux set, it
                        // equals the separator, or otherwise when it ends with a colon and
                        // separator; in that case nothing happens.
                        File selectedFile = (File) directoryComboBox.getSelectedItem();
                        boolean condition = true;
                        // for top level disable
                        if (hlcvImage.linux) condition = !selectedFile.toString().equals(File.separator);
                        else condition = !selectedFile.toString().endsWith(":" + File.separator);
                        if (condition) {
                                int index = directoryComboBox.getSelectedIndex();
                                // setDirectoryPath lays the items out as root then ancestors,
                                // top-down, so the parent is the item just above. With items /,
                                // /home, /home/u and index 2 selected, this picks /home.
                                selectedFile = (File) directoryComboBox.getItemAt(index - 1);
                                listModel.setElements(selectedFile.listFiles());
                                directoryComboBox.setDirectoryPath(selectedFile);
                        }

                        activateDirectoryComboBox();
                }
                else if (action.equals(newFolderButton)) {
                        // The folder dialog is modal, so execution resumes here only after OK or
                        // Cancel.
                        createFolderDialog dialog = new createFolderDialog(this);
                        dialog.setVisible(true);
                        if (dialog.getReturnValue()) { // might have not been pressed OK
                                File newFolder = dialog.getNewFolder();
                                // mkdirs also creates any missing parents; if it fails, the list
                                // stays as it was and no message is shown.
                                if (newFolder.mkdirs()) {
                                        listModel.setElements((
                                           (File) directoryComboBox.getSelectedItem()
                                           ).listFiles());
                                }
                        }
                }
                else if (action.equals(fileFilterComboBox)) {
                        // change list of files to respect filtering, stay
                        // in this dir.
                        File directory = (File) directoryComboBox.getSelectedItem();
                        // Refills the current directory with the newly selected filter applied.
                        if (directory != null) {
                                listModel.setElements((directory).listFiles());
                        }
                }
        }

        /* resets the save button and deselects the file list
           when a control gains focus
         */
        public void focusGained(FocusEvent event) {
                // Any control with this listener returns the button to "Save" and drops the list
                // selection, so a stale "Open" state cannot carry over.
                saveButton.setText("Save");
                fileList.clearSelection();
        }

        public void focusLost(FocusEvent event) {
        }

        /**
         * Shows the name after the last separator with a directory or file icon, which is reloaded
         * from systemDirectory for every cell, in fixed selection colors.
         */
        private class fileListRenderer extends JLabel implements ListCellRenderer {

                public fileListRenderer() {
                }

                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {

                        File file = (File) value;
                        String fileName = file.toString();
                        int lastIndex = fileName.lastIndexOf(File.separator);
                        int length = fileName.length();
                        setOpaque(true);
                        // set the directory or file icon
                        if (file.isDirectory())
                           setIcon(new ImageIcon(systemDirectory +
                                   File.separator + "Directory.gif"));
                        else  // use the file icon
                           setIcon(new ImageIcon(systemDirectory +
                                   File.separator + "File.gif"));

                        setText( fileName.substring(lastIndex+1, length) );

                        if (isSelected) {
                                setBackground(Color.blue);
                                setForeground(Color.white);
                        }
                        else {
                                setBackground(Color.white);
                                setForeground(Color.black);
                        }

                        return this;
                }
        }

        /**
         * Keeps directories first and then files, each region sorted case-insensitively by full
         * path. lastDirectoryIndex counts directories, which marks where files start, and
         * lastFileIndex counts all entries; adding a directory increments both because it pushes
         * the file region down.
         */
        private class fileListModel extends DefaultListModel {
                public fileListModel() {
                }

                public void setElements(File[] files) {
                        // The filter is read on every refill, which is why a filter change must
                        // happen before the list is refilled.
                        Vector v = (Vector) fileFilterComboBox.getSelectedItem();
                        // filter ".extension" if it isn't "*"
                        String extension = (String) v.elementAt(1);
                        // The old entries are cleared first; a null array, which listFiles returns
                        // for an unreadable path, leaves the list empty.
                        removeAllElements();
                        if (files != null) {
                                int length = files.length;
                                int lastDirectoryIndex = 0;
                                int lastFileIndex = 0;
                                for (int i=0; i<length; i++) {
                                        if (files[i].isDirectory()) {
                                                // directories are kept sorted ahead of the files
                                                insertFileInOrder(files[i], 0, lastDirectoryIndex);
                                                lastDirectoryIndex++;
                                                lastFileIndex++;
                                        }
                                        else { // file
                                                if (extension.equals("") || extension.equals("*")) {
                                                        // no filter or all files filter store the filename, sorting into place
                                                        insertFileInOrder(files[i], lastDirectoryIndex, lastFileIndex);
                                                        lastFileIndex++;
                                                }
                                                else { // filter out files of non-matching extension
                                                        // Matches the end of the full path with a dot added
                                                        // and is case-sensitive: filter "png" keeps a.png
                                                        // but not a.PNG.
                                                        if (files[i].toString().endsWith("." + extension)) {
                                                                insertFileInOrder(files[i], lastDirectoryIndex, lastFileIndex);
                                                                lastFileIndex++;
                                                        }
                                                }
                                        }
                                }
                        }
                }

                // binary search for insert point of this file
                public void insertFileInOrder(File file, int start, int end) {
                        // Binary insertion into the sorted range from start up to end, excluding
                        // end. For a, c, e (start 0, end 3) inserting d: the middle c is less, so
                        // the range becomes 1 to 3; the middle e is greater, so it becomes 1 to 2;
                        // the single c is less, so d goes in at 2, giving a, c, d, e.
                        if (start == end) {
                                // need to insert in proper place at start/end
                                insertElementAt(file, start);
                        }
                        else if (start+1 == end) {
                                // just one element
                                int comp = ((File) getElementAt(start)).toString().
                                             compareToIgnoreCase(file.toString());
                                if (comp < 0) {
                                        insertElementAt(file, end);
                                }
                                else {
                                        insertElementAt(file, start);
                                }
                        }
                        else {
                                // Comparing with the middle element halves the range, so an insert
                                // takes about log2 of the region size comparisons.
                                int middle = (start+end)/2;
                                int comp = ((File) getElementAt(middle)).toString().
                                             compareToIgnoreCase(file.toString());
                                if (comp < 0) { // inserted file is "greater"
                                        insertFileInOrder(file, middle, end);
                                }
                                else if (comp > 0) { // inserted file is "lesser"
                                        insertFileInOrder(file, start, middle);
                                }
                                else { // insert at direct position found
                                        // An equal name is inserted right at the matching
                                        // position.
                                        insertElementAt(file, middle);
                                }
                        }
                }
        }

        /**
         * Roots that end in a colon and separator show the drive icon and their full text; every
         * other entry shows the directory icon and its last path segment.
         */
        private class driveListRenderer extends JLabel implements ListCellRenderer {

                public driveListRenderer() {
                }

                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
                        File file = (File) value;
                        String fileName = file.toString();
                        setOpaque(true);
                        if (fileName.endsWith(":" + File.separator)) {
                                setIcon(new ImageIcon(systemDirectory +
                                        File.separator + "HardDrive.gif"));
                                setText(fileName);
                        }
                        else { // directory
                                setIcon(new ImageIcon(systemDirectory +
                                        File.separator + "Directory.gif"));
                                int startIndex = fileName.lastIndexOf(File.separator);
                                int length = fileName.length();
                                setText(fileName.substring(startIndex+1,length));
                        }
                        if (isSelected) {
                                setBackground(Color.blue);
                                setForeground(Color.white);
                        }
                        else {
                                setBackground(Color.white);
                                setForeground(Color.black);
                        }

                        return this;
                }
        }

        /**
         * Shows only the description from element 0 of the filter Vector.
         */
        private class fileFilterRenderer extends JLabel implements ListCellRenderer {
                public fileFilterRenderer() {
                }

                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
                        Vector filter = (Vector) value;

                        setOpaque(true);

                        setText( (String) filter.elementAt(0) );

                        if (isSelected) {
                                setBackground(Color.blue);
                                setForeground(Color.white);
                        }
                        else {
                                setBackground(Color.white);
                                setForeground(Color.black);
                        }

                        return this;
                }
        }

        /**
        * Combo box of the drive roots plus the directories on the path
        * of the current directory; setting the path also selects the
        * current directory.
        */
        private class driveSelectionComboBox extends JComboBox {
                /**
                 * Ends up as the combo box index of the directory itself: the root's index plus
                 * one for each ancestor inserted.
                 */
                int selectedIndex;

                public driveSelectionComboBox(File[] files) {
                        super(files);
                        setRenderer(new driveListRenderer());
                }

                /**
                 * Rebuilds the items for a directory. On Windows, with roots C:\ and D:\, C:\a\b
                 * matches C:\ at 0, and the items become C:\, C:\a, C:\a\b, D:\ with index 2
                 * selected.
                 */
                public void setDirectoryPath(File directory) {

                        String directoryName = directory.toString();

                        int size = getItemCount();
                        int i = 0;

                        int index = 0;
                        for (i=0; i<size; i++) {
                                // The first root that prefixes the path is the insertion point; if
                                // no root matches, index stays 0 and the path entries go before
                                // all the roots.
                                if (directoryName.startsWith(((File) getItemAt(i)).toString())) {
                                        index = i+1;
                                        break;
                                }
                        }

                        selectedIndex = index - 1;
                        clearDirectoryPathComponents();
                        setDirectoryPathComponents(directory, index);
                        setSelectedIndex(selectedIndex);
                }

                /**
                 * Removes every non-root item, walking from the end so that removals do not shift
                 * the indices still to be visited.
                 */
                private void clearDirectoryPathComponents() {
                        int size = getItemCount();
                        int i = 0;
                        boolean condition = true;

                        for (i=size-1; i>=0; i--) {
                                // The root test switches on hlcvImage.linux: equality with the
                                // separator in one case, a colon and separator suffix in the
                                // other.
                                if (hlcvImage.linux) condition = !((File) getItemAt(i)).toString().equals(File.separator);
                                else condition = !((File) getItemAt(i)).toString().endsWith(":" + File.separator);
                                if (condition) removeItemAt(i);
                        }
                }

                /**
                 * Recurses up through the parents, inserting each one at the same index, so each
                 * shallower ancestor pushes the deeper ones down and the result is ordered
                 * top-down; roots and non-directories are skipped, but their parents are still
                 * visited.
                 */
                private void setDirectoryPathComponents(File directory, int index) {
                        boolean condition = true;
                        if (directory.isDirectory()) {
                                if (hlcvImage.linux) condition = !directory.toString().equals(File.separator);
                                else condition = !directory.toString().endsWith(":" + File.separator);
                                if (condition) {
                                        insertItemAt(directory, index);
                                        selectedIndex++;
                                }
                        }
                        File parent = directory.getParentFile();
                        if (parent != null) setDirectoryPathComponents(parent, index);
                }
        }

        /**
         * Modal child dialog that asks for a folder name; getReturnValue is true only after OK
         * with a name that does not yet exist, and the outer dialog then creates the folder.
         */
        private class createFolderDialog extends JDialog
           implements ActionListener {

                private boolean returnValue = false;
                private File newFolder;
                private JLabel label;
                private JTextField folderName;
                private JButton okButton;
                private JButton cancelCreateButton;

                public createFolderDialog(JDialog dialog) {
                        super(dialog, "Create Folder", true);
                        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

                        JPanel panel = new JPanel();
                        panel.setLayout(new GridBagLayout());

                        label = new JLabel("Folder Name:");
                        // Uses the outer dialog's shared constraints object, whose weights are
                        // already 100.
                        add(panel, label, gbc, 0, 0, 2, 1, "NONE", "WEST", 0, 0, 10, 0);

                        folderName = new JTextField("New Folder");
                        add(panel, folderName, gbc, 0, 1, 2, 1, "HORIZONTAL", "CENTER", 0, 0, 10, 10);

                        okButton = new JButton("OK");
                        okButton.setMargin(new Insets(1, 8, 1, 8));
                        add(panel, okButton, gbc, 0, 2, 1, 1, "NONE", "EAST", 0, 0, 0, 10);
                        okButton.addActionListener(this);

                        cancelCreateButton = new JButton("Cancel");
                        cancelCreateButton.setMargin(new Insets(1, 1, 1, 1));
                        add(panel, cancelCreateButton, gbc, 1, 2, 1, 1, "NONE", "WEST", 0, 0, 10, 0);
                        cancelCreateButton.addActionListener(this);

                        getContentPane().add(panel);

                        // size
                        setSize(250,100);

                        // locate in center of screen
                        Dimension screenSize = Toolkit.getDefaultToolkit
                        ().getScreenSize();

                        // Centers the 250 by 100 window with half-size offsets of 125 and 50.
                        setLocation(screenSize.width/2 - 125 , screenSize.height/2 - 50);

                        addWindowListener( new WindowAdapter() {
                                public void windowClosing(WindowEvent e) {
                                        returnValue = false;
                                        closeDialog();
                                }
                        } );

                }

                private void closeDialog() {
                        setVisible(false);
                }

                public void actionPerformed(ActionEvent event) {
                        Object action = event.getSource();
                        if (action.equals(cancelCreateButton)) {
                                returnValue = false;
                                closeDialog();
                        }
                        else if (action.equals(okButton)) {
                                // The new path is the outer dialog's listed directory plus the
                                // typed name; an existing path shows an error and keeps this
                                // dialog open for another try.
                                newFolder = new File(((File)directoryComboBox.getSelectedItem()).
                                            toString() + File.separator + folderName.getText());
                                if (newFolder.exists()) {
                                        JOptionPane.showMessageDialog(this, "Folder Already Exists",
                                                                       "ERROR", JOptionPane.ERROR_MESSAGE);
                                }
                                else {
                                        returnValue = true;
                                        closeDialog();
                                }
                        }
                }

                public boolean getReturnValue() {
                        return returnValue;
                }

                public File getNewFolder() {
                        return newFolder;
                }

                /**
                 * Same mapping as the outer add helper: position, span, insets in top, bottom,
                 * left, right order, and named fill and anchor; unrecognised names keep the
                 * previous value.
                 */
                public void add(JPanel jp, Component c, GridBagConstraints gbc,
                                    int x, int y, int w, int h, String fillString,
                                    String anchorString, int t, int b, int l, int r) {

                        gbc.gridx = x;
                        gbc.gridy = y;
                        gbc.gridwidth = w;
                        gbc.gridheight = h;
                        gbc.insets.top    = t;
                        gbc.insets.bottom = b;
                        gbc.insets.left   = l;
                        gbc.insets.right  = r;

                        if (fillString.equals("NONE")) gbc.fill = GridBagConstraints.NONE;
                        else if (fillString.equals("HORIZONTAL")) gbc.fill = GridBagConstraints.HORIZONTAL;
                        else if (fillString.equals("BOTH")) gbc.fill = GridBagConstraints.BOTH;

                        if (anchorString.equals("EAST")) gbc.anchor = GridBagConstraints.EAST;
                        else if (anchorString.equals("WEST")) gbc.anchor = GridBagConstraints.WEST;
                        else if (anchorString.equals("CENTER")) gbc.anchor = GridBagConstraints.CENTER;


                        jp.add(c, gbc);
                }
        }
}
