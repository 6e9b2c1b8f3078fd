/*
 * Runs the hlcvImage organizer window over a temporary directory holding one book, one bookshelf,
 * one extended shelf and a PDF, with the user's udd.ini naming that directory and an empty one.
 * Static fields of hlcvImage carry the command-line options, so each test sets them before start
 * builds the window, and close puts them back afterwards. The window fills its tables while the
 * test goes on, so the helpers poll the shelf table's row count and the cursor, and menu actions
 * that wait on a dialog are clicked from another thread.
 */
import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The organizer window as main builds it, over a User Defined Directory of books and shelves. */
public class OrganizerTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	File dir, user;
	hlcvImage organizer;
	/**
	 * Set by answer and by tests that open a dialog, and read inside the event-thread runnables.
	 */
	Container dialog;

	@Before public void organizer() throws Exception {
		dir = tmp.newFolder("books");
		user = tmp.newFolder("user");
		TestFiles.book(dir, "abc.boo", "SC1", "Alpha");
		TestFiles.bookshelf(dir, "one.bks", "ONE", "BOOK=abc.boo|ABC|01/02/03 04:05:06|Alpha|SC1\n");
		TestFiles.write(dir, "two.xks", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE xkshelf SYSTEM \"xkshelf.dtd\">\n"
			+ "<xkshelf name=\"TWO\" title=\"Articles\" date=\"03/04/05\"><publication id=\"P1\" file=\"paper.pdf\" mimetype=\"APPLICATION/PDF\""
			+ " name=\"PAPER\" title=\"Paper\" updated=\"01/02/03 04:05:06\"/></xkshelf>\n");
		TestFiles.write(dir, "paper.pdf", "%PDF-1.4\n");
		// A second directory, holding no shelf, stays active when the first goes
		TestFiles.write(user, "udd.ini", "BOOKPATH=" + dir.getPath() + ";" + tmp.newFolder("empty").getPath() + "\n");
		// Two shelves are expected: ONE from one.bks and TWO from two.xks.
		organizer = start(2);
	}

	@After public void close() {
		stop(organizer);
		// The option fields are static, so these defaults are restored for the next test.
		hlcvImage.use = true;
		hlcvImage.userInputShelfPath = "";
		hlcvImage.setDebug(false);
		hlcvImage.useBookPath = true;
		hlcvImage.userInputBookPath = "";
	}

	/** Turns Auto Refresh off and closes the window */
	private static void stop(hlcvImage frame) {
		// Auto Refresh is switched off before disposing, so its poller stops.
		if (frame.autoRefreshItem.isSelected()) {
			frame.autoRefreshItem.doClick();
		}
		frame.jf.dispose();
	}

	/** Starts the organizer and waits for the startup refresh to list this many shelves */
	private hlcvImage start(int shelves) throws Exception {
		hlcvImage.runDir = TestFiles.RUN_DIR;
		hlcvImage.userDataDirectory = user.getPath() + File.separator;
		hlcvImage.shelfName = "";
		hlcvImage started = new hlcvImage();
		waitForRows(started, shelves);
		// The startup refresh keeps the wait cursor until it has read the first shelf's publications
		for (int i = 0; i < 100 && started.jf.getCursor().getType() != Cursor.DEFAULT_CURSOR; i++) {
			Thread.sleep(100);
		}
		return started;
	}

	private void waitForRows(hlcvImage frame, int rows) throws Exception {
		// Polls for up to ten seconds, then asserts, so a timeout fails with the actual count.
		for (int i = 0; i < 100 && frame.sTable.getRowCount() != rows; i++) {
			Thread.sleep(100);
		}
		assertEquals(rows, frame.sTable.getRowCount());
	}

	private void select(final String shelf) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() { public void run() {
			for (int r = 0; r < organizer.sTable.getRowCount(); r++) {
				// Column 1 of the shelf table holds the shelf name.
				if (shelf.equals(organizer.sTable.getValueAt(r, 1))) {
					organizer.sTable.setRowSelectionInterval(r, r);
				}
			}
		} });
	}

	/** Chooses the menu item, then answers the dialog it waits on */
	private void answer(final JMenuItem item, String title, Runnable inDialog) throws Exception {
		// The click runs on its own thread because the menu action waits on the dialog; the test
		// finds the dialog by title, answers it on the event thread, then joins for up to five
		// seconds.
		Thread t = new Thread() { public void run() { item.doClick(); } };
		t.start();
		dialog = (Container)TestFiles.window(title);
		SwingUtilities.invokeAndWait(inDialog);
		t.join(5000);
	}

	@Test public void settingsAreSavedInBoIniAndReadBackOnTheNextStart() throws Exception {
		organizer.gridFontSizes.setSelectedItem("14");
		organizer.sortShelfTitle.doClick();
		// Opening the User's Guide saves the settings first
		organizer.usersGuide.doClick();
		String saved = new String(Files.readAllBytes(new File(user, "bo.ini").toPath()), StandardCharsets.UTF_8);
		// The chosen font size and the title sort are written as the lines FONTSIZE=14 and
		// BKSSORT=30.
		assertTrue(saved.contains("FONTSIZE=14\n") && saved.contains("BKSSORT=30\n"));
		stop(organizer);
		organizer = start(2);
		assertEquals("14", organizer.gridFontSizes.getSelectedItem());
		// By title, Articles comes before ONE title
		assertEquals("TWO", organizer.sTable.getValueAt(0, 1));
	}

	@Test public void filtersKeepTheMatchingShelvesAndPublicationsAndRefreshFindsANewShelf() throws Exception {
		organizer.filterShelf.doClick();
		organizer.jsearchString.setText("T*");
		// postActionEvent fires the field's action as Enter would; T* keeps TWO and drops ONE.
		organizer.jsearchString.postActionEvent();
		assertEquals(1, organizer.sTable.getRowCount());
		assertEquals("TWO", organizer.sTable.getValueAt(0, 1));
		select("TWO");
		assertEquals(1, organizer.bTable.getRowCount());
		organizer.jisearchString.setText("Z*");
		// Z* matches no publication of TWO, leaving the publication table empty.
		organizer.jisearchString.postActionEvent();
		assertEquals(0, organizer.bTable.getRowCount());

		// A shelf added after startup is listed once Refresh is chosen, for three rows.
		TestFiles.bookshelf(dir, "three.bks", "THREE", "");
		organizer.refreshCD.doClick();
		waitForRows(organizer, 3);
	}

	@Test public void aPdfPublicationOpensWithTheDocumentTypeProgram() throws Exception {
		File opened = new File(tmp.getRoot(), "opened");
		File viewer = TestFiles.write(tmp.getRoot(), "viewer", "#!/bin/sh\necho \"$1\" > " + opened.getPath() + "\n");
		viewer.setExecutable(true);
		// The program run for PDF publications, here the script that writes its argument to
		// opened.
		organizer.pdfProgram = viewer.getPath();
		select("TWO");
		SwingUtilities.invokeAndWait(new Runnable() { public void run() { organizer.bTable.setRowSelectionInterval(0, 0); } });
		organizer.openBookPopup.doClick();
		for (int i = 0; i < 50 && !opened.exists(); i++) {
			Thread.sleep(100);
		}
		// The viewer gets the full path of paper.pdf, found in the shelf's own directory.
		assertEquals(new File(dir, "paper.pdf").getPath() + "\n", new String(Files.readAllBytes(opened.toPath()), StandardCharsets.UTF_8));
	}

	@Test public void shelfPathOptionListsThoseShelvesAloneOrWithTheUserDefinedDirectories() throws Exception {
		File other = tmp.newFolder("other");
		TestFiles.bookshelf(other, "three.bks", "THREE", "");
		stop(organizer);
		// With -s alone only the one shelf under this path is listed; with -u the two from the
		// user defined directories are added, three in all.
		hlcvImage.userInputShelfPath = other.getPath();
		hlcvImage.use = false; // -s
		organizer = start(1);
		stop(organizer);
		hlcvImage.use = true; // -s -u
		organizer = start(3);
	}

	@Test public void bookPathOptionOpensABookFoundInThosePathsAloneOrWithTheUserDefinedDirectories() throws Exception {
		File books = tmp.newFolder("more");
		TestFiles.book(books, "gamma.boo", "GA1", "Gamma");
		TestFiles.bookshelf(dir, "remote.bks", "REMOTE", "BOOK=gamma.boo|GAMMA|01/02/03 04:05:06|Gamma|GA1\n");
		// gamma.boo exists only in this path, which REMOTE's BOOK line names by file name.
		hlcvImage.userInputBookPath = books.getPath();
		// A book that is not found gives a message box, and no book window
		Thread closer = TestFiles.closeMessages();
		for (int u = 0; u < 2; u++) {
			stop(organizer);
			// Both with -b alone and with -b -u the book is found, and its window, titled Gamma,
			// opens.
			hlcvImage.useBookPath = u == 1; // -b, then -b -u
			organizer = start(3);
			select("REMOTE");
			SwingUtilities.invokeAndWait(new Runnable() { public void run() { organizer.bTable.setRowSelectionInterval(0, 0); } });
			organizer.openBookPopup.doClick();
			TestFiles.window("Gamma").dispose();
		}
		closer.interrupt();
	}

	@Test public void documentTypePreferencesSetThePdfProgramAndActiveDirectoriesBuildTheList() throws Exception {
		answer(organizer.editDocumentTypePreferences, "Document Type Preferences", new Runnable() { public void run() {
			((JTextField)TestFiles.find(dialog, JTextField.class, null)).setText("okular");
			((AbstractButton)TestFiles.find(dialog, AbstractButton.class, "OK")).doClick();
		} });
		assertEquals("okular", organizer.pdfProgram);

		// Unchecking the books directory leaves only the empty one active, so no shelf is listed.
		answer(organizer.changeActiveDirectories, "Active Directories", new Runnable() { public void run() {
			((AbstractButton)TestFiles.find(dialog, AbstractButton.class, dir.getPath())).doClick();
			((AbstractButton)TestFiles.find(dialog, AbstractButton.class, "OK")).doClick();
		} });
		waitForRows(organizer, 0);
	}

	@Test public void inDebugModeASearchHitOpensItsBookAtTheHit() throws Exception {
		hlcvImage.setDebug(true);
		select("ONE");
		SwingUtilities.invokeAndWait(new Runnable() { public void run() { organizer.bTable.setRowSelectionInterval(0, 0); } });
		organizer.searchBookPopup.doClick();
		dialog = (Container)TestFiles.window("Search Selected Book(s)");
		SwingUtilities.invokeAndWait(new Runnable() { public void run() {
			((JTextField)TestFiles.find(dialog, JTextField.class, null)).setText("small");
			((AbstractButton)TestFiles.find(dialog, AbstractButton.class, "Search")).doClick();
			hlcHelperList hits = (hlcHelperList)TestFiles.find(dialog, hlcHelperList.class, null);
			hits.setSelectedIndex(0);
			// A MOUSE_CLICKED event with a click count of 2 on the selected hit opens its book.
			hits.dispatchEvent(new MouseEvent(hits, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false));
		} });
		((Window)dialog).dispose();
		JFrame book = (JFrame)TestFiles.window("Alpha");
		book.dispose();
		// The book window shows the text of the topic that matched small.
		assertEquals("Widgets are Small things.\n", ((JTextArea)TestFiles.find(book, JTextArea.class, null)).getText());
	}

	@Test public void theOrganizerListsTheNamedShelfWhenNoUserDefinedDirectoryExists() throws Exception {
		stop(organizer);
		// The user's only directory does not exist, yet the shelf named by shelfName is still
		// listed on its own.
		TestFiles.write(user, "udd.ini", "BOOKPATH=" + new File(tmp.getRoot(), "gone").getPath() + "\n");
		hlcvImage.shelfName = new File(dir, "one.bks").getPath();
		organizer = new hlcvImage();
		waitForRows(organizer, 1);
		assertEquals("ONE", organizer.sTable.getValueAt(0, 1));
	}

	@Test public void autoRefreshRebuildsTheListWhenAnActiveDirectoryGoes() throws Exception {
		// The poller's first pass records which directories exist; a later pass sees the change
		Thread.sleep(1000);
		// Renaming takes the books directory away while Auto Refresh is on; the table empties
		// without Refresh being chosen.
		assertTrue(dir.renameTo(new File(tmp.getRoot(), "gone")));
		waitForRows(organizer, 0);
	}
}
