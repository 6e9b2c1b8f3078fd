import java.awt.BorderLayout;
import java.awt.Window;
import java.io.File;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * Help window: shows an HTML page of the system directory, or a page given by its URL. A page
 * that cannot be read is said in the window.
 */
public class hlcgetStart {
	JDialog theWindow;
	JEditorPane thePage;

	/** Shows runDir + fileName over the parent frame or dialog. */
	public hlcgetStart(String fileName, String runDir, Window parent) {
		// The file becomes a file: URL so both constructors load alike; its name is the window
		// title.
		this(new File(runDir + fileName).toURI().toString(), parent, fileName);
	}

	/** Shows the page at url in a window with the given title. */
	public hlcgetStart(String url, Window parent, String title) {
		// Not modal: the constructor returns while the window stays open.
		theWindow = new JDialog(parent, title);
		thePage = new JEditorPane();
		thePage.setEditable(false);
		try {
			thePage.setPage(url);
		} catch (IOException e) {
			// A page that fails to load shows this text in place of throwing.
			thePage.setText("The help page " + url + " could not be read.");
		}
		theWindow.getContentPane().add(new JScrollPane(thePage), BorderLayout.CENTER);
		theWindow.setSize(500, 450);
		theWindow.setLocationRelativeTo(parent);
		theWindow.setVisible(true);
	}
}
