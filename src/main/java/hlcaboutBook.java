/*
 * Builds one description text for every book named and shows it read-only in a modal dialog. For
 * each file name an hlcjbook is opened, and either its header fields or a failure line are
 * appended under a File: line. The single-name constructor wraps its name in a Vector and passes
 * it on to the list constructor. Because the dialog is modal, the constructor returns only after
 * OK disposes it.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Modal Book Description dialog: file, document number, title, short title, author and build
 * date of each book, read through hlcjbook.
 */
public class hlcaboutBook {
	JDialog theDialog;
	JTextArea theDescription;

	public hlcaboutBook(JFrame frame, String fileName, String runDir, String userDataDirectory) {
		this(frame, new Vector(Collections.singletonList(fileName)), runDir, userDataDirectory);
	}

	public hlcaboutBook(JFrame frame, Vector fileNames, String runDir, String userDataDirectory) {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < fileNames.size(); i++) {
			String fileName = fileNames.elementAt(i).toString();
			hlcjbook book = new hlcjbook(fileName, runDir, userDataDirectory);
			text.append("File:\t\t").append(fileName).append("\n");
			// jbOpen gives 0 only for a readable file with a TITLE= line, so a missing file or a
			// non-book gets the failure line while the other books are still described.
			if (book.jbOpen() == 0) {
				text.append("Document Number:\t").append(book.jbGetjDocnum()).append("\n");
				text.append("Title:\t\t").append(book.jbGetjTitle()).append("\n");
				text.append("Short Title:\t").append(book.jbGetjStitle()).append("\n");
				text.append("Author:\t\t").append(book.jbGetjAuthor()).append("\n");
				text.append("Build Date:\t").append(book.jbGetjBuildDate()).append("\n\n");
				book.jbClose();
			} else {
				text.append("The book could not be opened.\n\n");
			}
		}
		// Modal, so setVisible at the end blocks until OK disposes the dialog.
		theDialog = new JDialog(frame, "Book Description", true);
		theDescription = new JTextArea(text.toString());
		theDescription.setEditable(false);
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				theDialog.dispose();
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(ok);
		theDialog.getContentPane().add(new JScrollPane(theDescription), BorderLayout.CENTER);
		theDialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		theDialog.setSize(520, 320);
		theDialog.setLocationRelativeTo(frame);
		theDialog.setVisible(true);
	}
}
