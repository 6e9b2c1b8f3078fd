import static org.junit.Assert.*;

import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** File > Create Shelf > Bookshelf: hlccbookshelf on the extended shelf dialog. */
public class CreateShelfTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test public void bookshelfSavesTheChosenBooksAndAFailedNameSavesNothing() throws Exception {
		final File dir = tmp.getRoot();
		TestFiles.book(dir, "abc.boo", "SC1", "Alpha");
		TestFiles.book(dir, "beta.boo", "SC2", "Beta");
		final Vector dirs = new Vector(java.util.Collections.singletonList(dir.getPath()));
		final JFrame frame = new JFrame();
		frame.setBounds(0, 0, 800, 600);
		Thread t = new Thread() {
			public void run() {
				new hlccbookshelf(dirs, frame, TestFiles.RUN_DIR, tmp.getRoot().getPath() + File.separator, new Vector(), dirs);
			}
		};
		t.start();
		final JDialog dialog = (JDialog)TestFiles.window("Create Bookshelf");
		Thread messages = TestFiles.closeMessages();
		final boolean[] saved = new boolean[2];
		final hlccbookshelf[] shelf = {null};
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					// The OK button's listener is the dialog's own object
					shelf[0] = (hlccbookshelf)((JButton)TestFiles.find(dialog, JButton.class, "OK")).getActionListeners()[0];
					((ShelfLocationData)shelf[0].dirList.getModel().getElementAt(0)).setSelected(true);
					shelf[0].updateXKInstanceList();
					shelf[0].theXKInstances.selectAll();
					shelf[0].theShelfTitle.setText("New books");
					shelf[0].theShelfName.setText("NEW SHELF LONGER");
					shelf[0].actionPerformed(null);
					saved[0] = new File(dir, "NEW.bks").exists();
					shelf[0].theShelfName.setText("NEW");
					saved[1] = shelf[0].isValidShelf() && shelf[0].saveShelf(new File(dir, "NEW.bks").getPath());
					dialog.dispose();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		messages.interrupt();
		t.join(5000);
		assertFalse(saved[0]);
		assertEquals(1, shelf[0].getRC());
		assertTrue(saved[1]);
		hlcjcase list = new hlcjcase(dirs, TestFiles.RUN_DIR, "", "", false);
		assertEquals(java.util.Arrays.asList(new String[] {"NEW"}), list.getNames());
		hlcjshelf read = new hlcjshelf(new File(dir, "NEW.bks").getPath(), true, TestFiles.RUN_DIR, "");
		assertEquals(2, read.getNames().size());
		assertTrue(read.getNames().contains("ABC") && read.getDocNumbers().contains("SC2"));
	}
}
