import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Books, shelves and windows for the tests. */
class TestFiles {
	/**
	 * The path is absolute, resolved from the working directory at start, and ends with a
	 * separator because callers append file names to it directly.
	 */
	static final String RUN_DIR = new File("target/sys").getAbsolutePath() + File.separator;

	static File write(File dir, String name, String text) throws Exception {
		File f = new File(dir, name);
		// Replaces any file already of this name.
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/** A book with two topics: "1 Start" about widgets and "2 Widgets" about small things */
	static File book(File dir, String name, String docnum, String title) throws Exception {
		// Header lines are KEY=value; each topic starts with a line beginning ":h".
		return write(dir, name, "DOCNUM=" + docnum + "\nTITLE=" + title + "\nSTITLE=Short\nAUTHOR=Ann\nBUILDDATE=01/02/03 04:05:06\n"
			+ ":h 1 Start\nWelcome to the book about widgets.\n:h 2 Widgets\nWidgets are Small things.\n");
	}

	static File bookshelf(File dir, String name, String shelfName, String books) throws Exception {
		// Every line in books must end with a newline, since the lines are appended as they are.
		return write(dir, name, "NAME=" + shelfName + "\nTITLE=" + shelfName + " title\nDATE=03/04/05\nINDEX=\nINDEXDATE=\nINDEXBOOKS=\nDICTIONARY=\n" + books);
	}

	/** Waits for a shown dialog or frame of this title */
	static Window window(String title) throws Exception {
		// 100 tries 100 ms apart, so the wait gives up after about 10 seconds.
		for (int i = 0; i < 100; i++) {
			Window[] all = Window.getWindows();
			for (int w = 0; w < all.length; w++) {
				// Window has no title of its own, hence the casts to JDialog and JFrame.
				if (all[w].isShowing() && (all[w] instanceof JDialog && title.equals(((JDialog)all[w]).getTitle())
					|| all[w] instanceof JFrame && title.equals(((JFrame)all[w]).getTitle()))) {
					return all[w];
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no window " + title);
	}

	/** Closes every message box that appears from now on; returns the thread doing it */
	static Thread closeMessages() {
		Thread t = new Thread() {
			public void run() {
				while (!isInterrupted()) {
					Window[] all = Window.getWindows();
					for (int w = 0; w < all.length; w++) {
						// A message box is recognised by a JOptionPane as the first component of
						// its content pane.
						if (all[w].isShowing() && all[w] instanceof JDialog
							&& ((JDialog)all[w]).getContentPane().getComponentCount() > 0
							&& ((JDialog)all[w]).getContentPane().getComponent(0) instanceof JOptionPane) {
							final Window message = all[w];
							// The dispose is handed to the event thread, since Swing windows are
							// changed there.
							SwingUtilities.invokeLater(new Runnable() { public void run() { message.dispose(); } });
						}
					}
					// An interrupt during the sleep arrives as an exception with the flag cleared,
					// so the loop is left here instead of at the while test.
					try { Thread.sleep(100); } catch (InterruptedException e) { return; }
				}
			}
		};
		// As a daemon, the thread cannot keep the JVM alive if it is never interrupted.
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** The first component of this type, and with this text unless it is null */
	static Component find(Container in, Class type, String text) {
		Component[] all = in.getComponents();
		for (int i = 0; i < all.length; i++) {
			// A non-null text needs a type that is an AbstractButton, since the match is cast to
			// read its text.
			if (type.isInstance(all[i]) && (text == null || text.equals(((AbstractButton)all[i]).getText()))) {
				return all[i];
			}
			// The search is depth-first: everything inside a component is searched before its next
			// sibling.
			Component found = all[i] instanceof Container ? find((Container)all[i], type, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
