/*
 * Modal dialog for choosing which directories feed the list of shelves. It shows the book-path
 * directories from the hlcconfig object as checkboxes, followed by caller-supplied directories not
 * already on that path; each of those has a second box to add it to the path. Clicks only edit
 * working copies (newSelectedDirs, addToUDD) and set change flags. OK copies the changes into the
 * caller's vectors and rewrites the book path, while Cancel or closing the window drops them. The
 * constructor shows the dialog and, because it is modal, returns only after it is hidden, so
 * callers read performRefresh and updateDirs straight after construction.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class hlcActiveDirectoriesWindow extends JDialog implements ActionListener
{
	private Font bold = new Font(null).deriveFont(Font.BOLD);	
	private Font plain = new Font(null).deriveFont(Font.PLAIN);	
	private GridBagConstraints gbc;
	private GridBagLayout gbl;	
	/**
	 * selectedDirs is the caller's vector and changes in place only on OK. newSelectedDirs is the
	 * working copy that the checkboxes edit.
	 */
	private Vector selectedDirs;
	private Vector newSelectedDirs;	
	/**
	 * Directories ticked for adding to the book path; applied on OK.
	 */
	private Vector addToUDD;
	private Vector uddDirs;	
	/**
	 * Set by any toggle, even one later undone, so OK can report a change that has no net effect.
	 */
	private boolean selectedDirsStateChanged;
	private boolean addToUDDStateChanged;
	/**
	 * performRefresh becomes true on OK after any selection box was toggled. updateDirs becomes
	 * true on OK after any "Add to" box was toggled. Both are results for the caller.
	 */
	public boolean performRefresh;
	public boolean updateDirs;
	private JFrame parent;
	private hlcconfig configurations;
	private JButton okButton;
	private JButton cancelButton;	
	private Border etched = BorderFactory.createEtchedBorder();
	private Vector userInputDirs;
	
	public hlcActiveDirectoriesWindow(JFrame parent, String runDir, String userDataDirectoryIn, Vector userInputDirs, Vector selectedDirs)
	{				
		super(parent, "Active Directories", true);		
		
		gbl = new GridBagLayout();
		addToUDD = new Vector();
		selectedDirsStateChanged = false;
		addToUDDStateChanged = false;
		performRefresh = false;
		updateDirs = false;
		
		// store directories
		this.selectedDirs = selectedDirs;		
		// The clone is a new vector holding the same strings, so ticking boxes leaves the caller's
		// vector alone until OK.
		newSelectedDirs = (Vector)selectedDirs.clone();		
		this.parent = parent;		
		this.userInputDirs = userInputDirs;
		
		// create the constraints object
		gbc = new GridBagConstraints();
		// One constraints object is shared by every add() call, which overwrites its fields each
		// time. GridBagLayout copies the constraints when a component is added.
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;

		// set up the north panel
		JPanel northPanel = new JPanel(gbl);		
		northPanel.setBorder(etched);		
		JLabel helpLabel1 = new JLabel("Select the directories to use in");
		helpLabel1.setFont(bold);
		JLabel helpLabel2 = new JLabel("building the List of Shelves");
		helpLabel2.setFont(bold);
		Color color = helpLabel1.getForeground();		
		add(northPanel, helpLabel1, gbc, 0, 0, 1, 1, "NONE", "CENTER", 5, 0, 5, 5);
		add(northPanel, helpLabel2, gbc, 0, 1, 1, 1, "NONE", "CENTER", 0, 5, 5, 5);		
		
		// set up the center panel
		JPanel centerPanel = new JPanel(new BorderLayout());		
		
		// set up the user-defined directories panel
		JPanel uddPanel = new JPanel(gbl);
		uddPanel.setBorder(etched);				
		JLabel uddLabel = new JLabel("User Defined Directories");		
		uddLabel.setFont(bold);
		uddLabel.setForeground(Color.black);
		add(uddPanel, uddLabel, gbc, 0, 0, 1, 1, "NONE", "CENTER", 5, 10, 5, 5);	
		
		// uddDirs is read from this object's book path, and on OK the same object is given the
		// rewritten path.
		configurations = new hlcconfig(runDir, userDataDirectoryIn, "", parent); // get hlcconfig reference for changes to book path
		uddDirs = configurations.getBookPath(false);
		int size = uddDirs.size();
		// count is the number of rows used to size the dialog: one per book-path directory, one
		// per extra directory, plus two when the extra panel is shown.
		int count = size;
		SelectedDirsActionListener selectedDirsActionListener = new SelectedDirsActionListener();
		for (int i=0; i<size; i++)
		{
			// A box starts ticked when its directory is already in selectedDirs. Its label text is
			// the directory string, which SelectedDirsActionListener uses as the key.
			JCheckBox item = new JCheckBox((String)uddDirs.elementAt(i), selectedDirs.contains(uddDirs.elementAt(i)));
			item.setFont(plain);
			item.addActionListener(selectedDirsActionListener);
			add(uddPanel, item, gbc, 0, i+1, 1, 1, "NONE", "WEST", 0, 5, 5, 5);				
		}
		centerPanel.add(uddPanel, BorderLayout.CENTER);
		
		// determine whether or not "other" directories exist
		size = userInputDirs.size();
		if (size > 0)
		{
			JPanel otherPanel = new JPanel(new BorderLayout());
			
			// instantiate the other directories panel
			JPanel otherDirsPanel = new JPanel(gbl);
			otherDirsPanel.setBorder(etched);				
			JLabel otherLabel = new JLabel("Other Directories");
			otherLabel.setFont(bold);
			otherLabel.setForeground(Color.black);
			add(otherDirsPanel, otherLabel, gbc, 0, 0, 2, 1, "NONE", "CENTER", 5, 10, 5, 5);
			
			// add other directories and set up addition to UDD checkbox
			boolean otherDirsFound = false;
			for (int i=0; i<size; i++)
			{
				String itemText = (String)userInputDirs.elementAt(i); // get the current item
				// Directories already on the book path are skipped, so none is listed twice.
				if (!uddDirs.contains(itemText))
				{
					JCheckBox item = new JCheckBox(itemText, selectedDirs.contains(itemText));
					item.setFont(plain);
					item.addActionListener(selectedDirsActionListener);
					add(otherDirsPanel, item, gbc, 0, i+1, 1, 1, "NONE", "WEST", 0, 5, 5, 5);	
					item = new JCheckBox("Add to User Defined Directories", false);
					item.setFont(plain);
					item.setForeground(color);
					// Each anonymous listener captures its own final dirName, so each "Add to" box
					// adds or removes only its own directory.
					final String dirName = new String(itemText);
					item.addActionListener(new ActionListener()
						{
							public void actionPerformed(ActionEvent e)
							{
								addToUDDStateChanged = true;
								Object action = e.getSource();
								if (((JCheckBox)action).isSelected())
									addToUDD.addElement(dirName);
								else
									addToUDD.remove(dirName);
							}
						});
					add(otherDirsPanel, item, gbc, 1, i+1, 1, 1, "NONE", "WEST", 0, 5, 5, 5);
					otherDirsFound = true;
					count++;
				}
			}
			
			// add other directories to other panel
			otherPanel.add(otherDirsPanel, BorderLayout.CENTER);			
		
			// determine whether to place other directories option panel at the bottom of the center panel
			if (otherDirsFound)
			{
				centerPanel.add(otherPanel, BorderLayout.SOUTH);
				// Example: 3 book-path directories and 2 extra ones give count = 3 + 2 + 2 = 7, so
				// the dialog is 350 by 180 + 20*7 = 320 pixels.
				count += 2;
			}						
		}
		
		// add center panel to dialog
		getContentPane().add(centerPanel, BorderLayout.CENTER);
		
		// set up the south panel
		JPanel southPanel = new JPanel(gbl);							
		okButton = new JButton("OK");
		okButton.addActionListener(this);
		add(southPanel, okButton, gbc, 0, 0, 1, 1, "NONE", "CENTER", 5, 5, 5, 5);					
		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(this);
		add(southPanel, cancelButton, gbc, 1, 0, 1, 1, "NONE", "CENTER", 5, 5, 5, 5);	

		// add the south panel to the dialog
		getContentPane().add(southPanel, BorderLayout.SOUTH);		
		
		// set the size of the dialog
		setSize(350, 180 + (20 * count));
		
		// position the dialog
		setLocationRelativeTo(parent);

		// allow shutting down the window
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
		    {
				closeWindow();
		    }
		});
		
		// show the dialog
		setVisible(true);
	}
	
	private void closeWindow()
    {
		// The dialog is hidden, not disposed; hiding it ends the modal wait in the constructor.
		setVisible(false);
		parent.repaint();
    }		
	
	/**
	 * Maps the fill and anchor names to GridBagConstraints values. An unrecognised name keeps the
	 * value left by the previous call on the shared object. The inset arguments come in the order
	 * top, bottom, left, right.
	 */
	public void add(JPanel panel, Component c, GridBagConstraints gbc, int x, int y, int w, int h, String fillString, String anchorString, int t, int b, int l, int r) 
	{
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = w;
		gbc.gridheight = h;
		gbc.insets.top = t;
		gbc.insets.bottom = b;
		gbc.insets.left = l;
		gbc.insets.right = r;
		if (fillString.equals("BOTH"))
			gbc.fill = GridBagConstraints.BOTH;
		else if (fillString.equals("NONE"))
			gbc.fill = GridBagConstraints.NONE;
		else if (fillString.equals("HORIZONTAL"))
			gbc.fill = GridBagConstraints.HORIZONTAL;
		if (anchorString.equals("EAST"))
			gbc.anchor = GridBagConstraints.EAST;
		else if (anchorString.equals("WEST"))
			gbc.anchor = GridBagConstraints.WEST;
		else if (anchorString.equals("CENTER"))
			gbc.anchor = GridBagConstraints.CENTER;
		panel.add(c, gbc);
	}	
	
	public void actionPerformed(ActionEvent e) 
	{
		Object action = e.getSource();
		
		// cancel button
		if (action.equals(cancelButton))
		{
			closeWindow();
			performRefresh = false;
		}
		// ok button
		else if (action.equals(okButton))
		{
			// if changes were made to the selected dirs, change the selected dirs vector
			if (selectedDirsStateChanged)
			{
				// The vector is cleared and refilled in place because the caller holds the same
				// object and reads the new selection from it.
				selectedDirs.removeAllElements();
				selectedDirs.addAll(newSelectedDirs);
				performRefresh = true;
			}
			// if new directories are to be added to the user-defined directory list
			if (addToUDDStateChanged)
			{
				StringBuffer uddPathString = new StringBuffer();
				// The added directories move from userInputDirs to uddDirs. The whole list is then
				// joined with ";", so ["A","B"] becomes "A;B;".
				uddDirs.addAll(addToUDD);
				userInputDirs.removeAll(addToUDD);
				int size = uddDirs.size();
				for (int i=0; i<size; i++)
					uddPathString.append((String)uddDirs.elementAt(i)).append(";");
				// The trailing ";" is dropped, e.g. "A;B;" becomes "A;B"; an empty list stays empty.
				if (!configurations.changeBookPath(uddPathString.substring(0, Math.max(uddPathString.length() - 1, 0))))
					JOptionPane.showMessageDialog(this, "Error updating User Defined Directories.", "IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE);					
				// updateDirs is set even when changeBookPath reports failure and the error message
				// is shown.
				updateDirs = true;
			}
			
			closeWindow();
		}
	}
	
	/**
	 * Shared by every directory checkbox. It uses the box's text as the directory name, so a box's
	 * label must match the stored directory string exactly.
	 */
	class SelectedDirsActionListener implements ActionListener
	{		
		public SelectedDirsActionListener ()
		{
		}
		
		public void actionPerformed(ActionEvent e)
		{
			selectedDirsStateChanged = true;
			Object action = e.getSource();
			String actionString = ((JCheckBox)action).getText();	
			if (((JCheckBox)action).isSelected())
				newSelectedDirs.addElement(actionString);
			else
				newSelectedDirs.remove(actionString);
		}
	}	
}
