/*
 * Edits the User Defined Directories that hlcconfig keeps, in a modal dialog, so the constructor
 * returns only after OK or Cancel disposes it. theDirs is the list shown and edited. theAddDirs
 * and theRemoveDirs hold the net change against the loaded list, and a directory added and then
 * removed ends up in neither. OK joins theDirs with ';' and stores them through changeBookPath. If
 * storing fails, an error is shown and the dialog stays open. Callers then read isUpdated,
 * getAddDirs and getRemoveDirs.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Modal editor of the User Defined Directories. Add takes a directory from a chooser, Remove drops
 * the selected ones, OK stores the list through hlcconfig and Cancel changes nothing.
 */
public class hlcjloc implements ActionListener {
	JDialog theDialog;
	JList theDirList;
	JButton theAddButton;
	JButton theRemoveButton;
	JButton theOKButton;
	JButton theCancelButton;
	hlcconfig theConfigurations;
	Vector theDirs;
	Vector theAddDirs = new Vector();
	Vector theRemoveDirs = new Vector();
	boolean theUpdated = false;

	public hlcjloc(String runDir, String userDataDirectory, JFrame frame) {
		theConfigurations = new hlcconfig(runDir, userDataDirectory, "", frame);
		// getBookPath(false) returns a new Vector, so Add and Remove change nothing stored until
		// OK.
		theDirs = theConfigurations.getBookPath(false);
		theDialog = new JDialog(frame, "User Defined Directories", true);
		theDirList = new JList(theDirs);
		theAddButton = new JButton("Add...");
		theRemoveButton = new JButton("Remove");
		theOKButton = new JButton("OK");
		theCancelButton = new JButton("Cancel");
		JPanel buttons = new JPanel();
		JButton[] all = {theAddButton, theRemoveButton, theOKButton, theCancelButton};
		for (int i = 0; i < all.length; i++) {
			all[i].addActionListener(this);
			buttons.add(all[i]);
		}
		theDialog.getContentPane().add(new JScrollPane(theDirList), BorderLayout.CENTER);
		theDialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		theDialog.setSize(450, 300);
		theDialog.setLocationRelativeTo(frame);
		theDialog.setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		Object o = e.getSource();
		if (o == theAddButton) {
			JFileChooser chooser = new JFileChooser();
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			if (chooser.showOpenDialog(theDialog) == JFileChooser.APPROVE_OPTION) {
				String dir = chooser.getSelectedFile().getPath();
				// The duplicate check compares exact strings. Re-adding a directory removed
				// earlier in this session takes it back out of theRemoveDirs.
				if (!theDirs.contains(dir)) {
					theDirs.addElement(dir);
					theAddDirs.addElement(dir);
					theRemoveDirs.remove(dir);
				}
			}
		} else if (o == theRemoveButton) {
			Object[] selected = theDirList.getSelectedValues();
			for (int i = 0; i < selected.length; i++) {
				theDirs.remove(selected[i]);
				// Vector.remove returns true only if the directory was added in this session, so
				// only loaded directories reach theRemoveDirs. For example, with [A], Add B then
				// Remove B leaves both vectors empty, and Remove A gives remove=[A].
				if (!theAddDirs.remove(selected[i])) {
					theRemoveDirs.addElement(selected[i]);
				}
			}
		} else if (o == theOKButton) {
			StringBuffer paths = new StringBuffer();
			for (int i = 0; i < theDirs.size(); i++) {
				// For example, [A, B] gives "A;B". An empty list stores BOOKPATH= with nothing
				// after it, and hlcconfig then falls back to the system directory.
				paths.append(i > 0 ? ";" : "").append(theDirs.elementAt(i));
			}
			if (!theConfigurations.changeBookPath(paths.toString())) {
				JOptionPane.showMessageDialog(theDialog, "User Defined Directories could not be updated.", "User Defined Directories", JOptionPane.ERROR_MESSAGE);
				// Returning skips dispose, so the user can retry or cancel.
				return;
			}
			theUpdated = true;
			theDialog.dispose();
		} else {
			theAddDirs.clear();
			theRemoveDirs.clear();
			theDialog.dispose();
		}
		// theDirs is edited in place, so the list is reset from it to show the change.
		theDirList.setListData(theDirs);
	}

	public boolean isUpdated() {
		return theUpdated;
	}

	public Vector getAddDirs() {
		return theAddDirs;
	}

	public Vector getRemoveDirs() {
		return theRemoveDirs;
	}
}
