/*
 * Checks how hlcconfig stores the book path in a udd.ini under the user data directory and reads
 * it back, how it seeds that file from the run directory, and how removals made in the hlcjloc
 * editor reach the stored list.
 */
import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** User Defined Directories: hlcconfig and its editor hlcjloc. */
public class DirectoriesTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test public void storedListReadsBackAndUniqueExistingDropsTheRest() throws Exception {
		String user = tmp.newFolder("user").getPath() + File.separator;
		String a = tmp.newFolder("a").getPath();
		hlcconfig config = new hlcconfig(TestFiles.RUN_DIR, user, "", null);
		// Entries are joined with semicolons; the missing directory and the repeat are stored as
		// given.
		assertTrue(config.changeBookPath(a + ";/no/such/dir;" + a));
		hlcconfig again = new hlcconfig(TestFiles.RUN_DIR, user, "", null);
		assertEquals(java.util.Arrays.asList(new String[] {a, "/no/such/dir", a}), again.getBookPath(false));
		// getBookPath(true) drops the missing entry and the duplicate, leaving a once.
		assertEquals(java.util.Arrays.asList(new String[] {a}), again.getBookPath(true));
		// A user directory that cannot be written makes changeBookPath return false.
		assertFalse(new hlcconfig(TestFiles.RUN_DIR, "/proc/no/", "", null).changeBookPath(a));
	}

	@Test public void defaultFromTheSystemDirectorySeedsTheUserFile() throws Exception {
		String runDir = tmp.newFolder("sys").getPath() + File.separator;
		String user = tmp.newFolder("user").getPath() + File.separator;
		// Neither file: the system directory
		assertEquals(java.util.Arrays.asList(new String[] {runDir.substring(0, runDir.length() - 1)}),
			new hlcconfig(runDir, user, "", null).getBookPath(false));
		// A udd.ini in the run directory supplies the two-entry default and is copied into the
		// user directory, which had none.
		TestFiles.write(new File(runDir), "udd.ini", "BOOKPATH=/books;/more\n");
		assertEquals(2, new hlcconfig(runDir, user, "", null).getBookPath(false).size());
		assertTrue(new File(user, "udd.ini").exists());
	}

	@Test public void editorRemovesTheSelectedDirectoryAndStoresTheList() throws Exception {
		final String user = tmp.newFolder("user").getPath() + File.separator;
		assertTrue(new hlcconfig(TestFiles.RUN_DIR, user, "", null).changeBookPath("/a;/b"));
		final hlcjloc[] editor = {null};
		Thread t = new Thread() {
			public void run() {
				editor[0] = new hlcjloc(TestFiles.RUN_DIR, user, null);
			}
		};
		t.start();
		final JDialog dialog = (JDialog)TestFiles.window("User Defined Directories");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The list is the content pane's first component and the button panel its second;
				// as the asserts show, the panel's second button removes the selected entry and
				// the third stores the list.
				JPanel buttons = (JPanel)dialog.getContentPane().getComponent(1);
				javax.swing.JList list = (javax.swing.JList)((javax.swing.JScrollPane)dialog.getContentPane().getComponent(0)).getViewport().getView();
				list.setSelectedIndex(0);
				((JButton)buttons.getComponent(1)).doClick();
				((JButton)buttons.getComponent(2)).doClick();
			}
		});
		t.join(5000);
		assertTrue(editor[0].isUpdated());
		assertEquals(java.util.Arrays.asList(new String[] {"/a"}), editor[0].getRemoveDirs());
		assertEquals(0, editor[0].getAddDirs().size());
		assertEquals(java.util.Arrays.asList(new String[] {"/b"}), new hlcconfig(TestFiles.RUN_DIR, user, "", null).getBookPath(false));
	}
}
