import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Stand-in for the book window (the original book renderer cannot be had): a frame titled with
 * the book's title that lists its topics and shows the chosen topic's text.
 * Arguments: the book file first, then -debug, -b shelf, -s options request, -h topic, -d dir.
 * The window opens at the -h topic (its text up to the first space is the topic id). A book that
 * cannot be opened throws. Closing the window fires EXIT_PROPERTY.
 */
public class hlcBFrame {
	/** Set while the User's Guide is open */
	public static boolean usersGuideOpened = false;
	static final String fsep = System.getProperty("file.separator");

	JFrame theFrame;
	JList theTopics;
	JTextArea theText;
	PropertyChangeSupport theListeners = new PropertyChangeSupport(this);

	public hlcBFrame(String[] args) {
		String topic = "";
		String runDir = hlcvImage.runDir;
		// Starts at 1 because args[0] is the book file, and stops one short so the value after -h
		// or -d always exists; a flag in last place is ignored, as are other options.
		for (int i = 1; i < args.length - 1; i++) {
			if (args[i].equals("-h")) {
				topic = args[++i];
			} else if (args[i].equals("-d")) {
				// -d takes a directory without its trailing separator; one is appended here.
				runDir = args[++i] + fsep;
			}
		}
		// The user data directory is always the default one, never one under a -z directory.
		final hlcjbook book = new hlcjbook(args[0], runDir, getUserDataDirectory(""));
		if (book.jbOpen() != 0) {
			throw new IllegalArgumentException(args[0] + " could not be opened");
		}
		theFrame = new JFrame(book.jbGetjTitle());
		theTopics = new JList(book.topicHeadings);
		theText = new JTextArea();
		theText.setEditable(false);
		theText.setLineWrap(true);
		theText.setWrapStyleWord(true);
		theTopics.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Added before the first selection below, so the starting topic's text is shown at once.
		theTopics.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int i = theTopics.getSelectedIndex();
				theText.setText(i >= 0 ? book.topicTexts.elementAt(i).toString() : "");
				// Caret to 0 so a long text is shown from its start.
				theText.setCaretPosition(0);
			}
		});
		// Only the first word of -h is the topic id: "t5 Some heading" finds "t5". An id not
		// found, or no -h at all, gives -1 and so the first topic.
		int start = book.topicIds.indexOf(topic.trim().split(" ")[0]);
		theTopics.setSelectedIndex(Math.max(start, 0));
		theFrame.getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
			new JScrollPane(theTopics), new JScrollPane(theText)), BorderLayout.CENTER);
		theFrame.addWindowListener(new WindowAdapter() {
			// windowClosed comes only after dispose, which DISPOSE_ON_CLOSE does when the user
			// closes the window.
			public void windowClosed(WindowEvent e) {
				theListeners.firePropertyChange("EXIT_PROPERTY", false, true);
			}
		});
		theFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		theFrame.setSize(600, 450);
		theFrame.setVisible(true);
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		theListeners.addPropertyChangeListener(l);
	}

	/**
	 * The user data directory, ending in a separator: with "" the one the organizer uses on Linux,
	 * under the user's home; with the -z directory, the one under it that the usage text names.
	 */
	public static String getUserDataDirectory(String dir) {
		// With "" the directory is hidden under the home directory (leading dot); otherwise it
		// sits under dir's Application Data folder. The result always ends in a separator, so file
		// names are appended directly.
		String base = dir.equals("") ? System.getProperty("user.home") + fsep + "."
		                             : dir + fsep + "Application Data" + fsep;
		return base + "IBM" + fsep + "SCR" + fsep;
	}

	/** Creates the user data directory if it does not exist yet. */
	public static void getUserEnv(String dir) {
		// Missing parents are made too; the result is not checked.
		new File(getUserDataDirectory(dir)).mkdirs();
	}
}
