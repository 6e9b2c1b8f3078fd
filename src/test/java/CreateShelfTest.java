/*
 * Exercises the create-shelf dialogs hlccbookshelf, hlccXKShelf and hlcImportPublications, the
 * publication table hlcXKInstanceListTable with its Properties dialog, and hlcSaveDialog, over
 * books written to a temporary folder. Each dialog is built on a helper thread, found by title and
 * then driven on the event thread through its fields and listener. Results are read back from disk
 * or from the validation calls. A message-closing thread runs during any step that may raise a
 * message box and is interrupted afterwards.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** File > Create Shelf and Import: hlccbookshelf on the extended shelf dialog, hlcImportPublications. */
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
				// Runs on its own thread so the test can reach the Create Bookshelf dialog; the
				// temporary root serves as the user data directory.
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
					// The refresh runs after the first directory is marked selected, and it fills
					// the book list that selectAll then takes whole.
					shelf[0].updateXKInstanceList();
					shelf[0].theXKInstances.selectAll();
					shelf[0].theShelfTitle.setText("New books");
					// This name is refused: the OK action below writes no NEW.bks and leaves getRC
					// at 1.
					shelf[0].theShelfName.setText("NEW SHELF LONGER");
					// A null event serves as pressing OK, since the dialog object is the button's
					// listener.
					shelf[0].actionPerformed(null);
					saved[0] = new File(dir, "NEW.bks").exists();
					shelf[0].theShelfName.setText("NEW");
					// The && runs saveShelf only when isValidShelf passes.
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
		// Listing the directory again shows NEW as its only shelf, so the refused name left no
		// file behind.
		hlcjcase list = new hlcjcase(dirs, TestFiles.RUN_DIR, "", "", false);
		assertEquals(java.util.Arrays.asList(new String[] {"NEW"}), list.getNames());
		hlcjshelf read = new hlcjshelf(new File(dir, "NEW.bks").getPath(), true, TestFiles.RUN_DIR, "");
		assertEquals(2, read.getNames().size());
		// Entries take the book's file name in upper case, ABC from abc.boo, and keep its document
		// number, SC2 for beta.boo.
		assertTrue(read.getNames().contains("ABC") && read.getDocNumbers().contains("SC2"));
	}

	/** Publication rows as the Create Extended Shelf and Import dialogs list them, the first row's two timestamps set */
	private static void timestamps(hlcXKInstanceListTable rows, String update, String expiration) {
		// Values go in through the table model at row 0, so the named columns are model positions
		// and are not affected by moving columns in the view.
		rows.tableModel.setValueAt(update, 0, rows.DOCUMENT_UPDATE_TIMESTAMP_COLUMN);
		rows.tableModel.setValueAt(expiration, 0, rows.DOCUMENT_EXPIRATION_TIMESTAMP_COLUMN);
		rows.selectAll();
	}

	@Test public void aPublicationWithAnExpirationTimestampStillNeedsItsUpdateTimestamp() throws Exception {
		final File dir = tmp.getRoot();
		TestFiles.book(dir, "abc.boo", "SC1", "Alpha");
		final Vector dirs = new Vector(java.util.Collections.singletonList(dir.getPath()));
		final JFrame frame = new JFrame();
		frame.setBounds(0, 0, 800, 600);
		new Thread() {
			public void run() {
				new hlccXKShelf(dirs, frame, TestFiles.RUN_DIR, dir.getPath() + File.separator, new Vector(), dirs);
			}
		}.start();
		final JDialog create = (JDialog)TestFiles.window("Create Extended Shelf");
		new Thread() {
			public void run() {
				new hlcImportPublications(dirs, frame, TestFiles.RUN_DIR, dir.getPath() + File.separator, new Vector(), dirs, new java.util.HashSet());
			}
		}.start();
		final JDialog importing = (JDialog)TestFiles.window("Import Publications");
		Thread messages = TestFiles.closeMessages();
		// Expected false, true, false, true: in both dialogs an expiration timestamp alone fails
		// validation, and adding the update timestamp passes it.
		final boolean[] valid = new boolean[4];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				hlccXKShelf shelf = (hlccXKShelf)((JButton)TestFiles.find(create, JButton.class, "OK")).getActionListeners()[0];
				((ShelfLocationData)shelf.dirList.getModel().getElementAt(0)).setSelected(true);
				shelf.updateXKInstanceList();
				shelf.theShelfTitle.setText("Extended");
				shelf.theShelfName.setText("XK");
				timestamps(shelf.theXKInstances, "", "01/02/03 04:05:06");
				valid[0] = shelf.isValidShelf();
				timestamps(shelf.theXKInstances, "01/02/03 04:05:06", "01/02/03 04:05:06");
				valid[1] = shelf.isValidShelf();
				create.dispose();

				hlcImportPublications publications = (hlcImportPublications)((JButton)TestFiles.find(importing, JButton.class, "OK")).getActionListeners()[0];
				((ShelfLocationData)publications.dirList.getModel().getElementAt(0)).setSelected(true);
				publications.updateXKInstanceList();
				timestamps(publications.theXKInstances, "", "01/02/03 04:05:06");
				valid[2] = publications.isValidShelf();
				timestamps(publications.theXKInstances, "01/02/03 04:05:06", "01/02/03 04:05:06");
				valid[3] = publications.isValidShelf();
				importing.dispose();
			}
		});
		messages.interrupt();
		assertArrayEquals(new boolean[] {false, true, false, true}, valid);
	}

	/**
	 * Kept so the test can join the launching thread once OK closes the Properties dialog.
	 */
	Thread launcher;

	/** Opens the Properties dialog of the first row as its popup does, and waits for it */
	private JDialog properties(final hlcXKInstanceListTable rows) throws Exception {
		// Launched off the test thread so the dialog can be found by title while
		// launchPropertiesDialog has not returned; point 5, 5 lies in the first row.
		launcher = new Thread() {
			public void run() {
				rows.launchPropertiesDialog(new java.awt.Point(5, 5));
			}
		};
		launcher.start();
		return (JDialog)TestFiles.window("Document Properties");
	}

	@Test public void publicationPropertiesKeepEachFieldInPlaceWhenTheColumnsMove() throws Exception {
		TestFiles.book(tmp.getRoot(), "abc.boo", "SC1", "Alpha");
		Vector dirs = new Vector(java.util.Collections.singletonList(tmp.getRoot().getPath()));
		final hlcXKInstanceListTable rows = new hlcXKInstanceListTable(TestFiles.RUN_DIR, "", dirs, new Vector());
		rows.updateInstanceDetails(dirs);
		// The user drags the Document ID column behind the title
		rows.moveColumn(1, 5);
		rows.selectAll();
		assertEquals("SC1", rows.getDocumentIDs().elementAt(0));
		assertEquals("Alpha", rows.getDocumentInstanceTitles().elementAt(0));

		// OK is refused while the required update timestamp is missing, though an expiration is given
		timestamps(rows, "", "01/02/03 04:05:06");
		final JDialog refused = properties(rows);
		SwingUtilities.invokeLater(new Runnable() { public void run() {
			((JButton)TestFiles.find(refused, JButton.class, "OK")).doClick();
		} });
		// The refusal raises a Missing Update Timestamp box; once it is disposed and the queue
		// drained, the Properties dialog must still be showing.
		TestFiles.window("Missing Update Timestamp").dispose();
		SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
		assertTrue(refused.isShowing());
		refused.dispose();

		timestamps(rows, "01/02/03 04:05:06", "");
		final JDialog edited = properties(rows);
		SwingUtilities.invokeAndWait(new Runnable() { public void run() {
			Component[] fields = edited.getContentPane().getComponents();
			for (int i = 0; i < fields.length; i++) {
				// The title field is found by its current text, Alpha, among the content pane's
				// text fields.
				if (fields[i] instanceof JTextField && ((JTextField)fields[i]).getText().equals("Alpha")) {
					((JTextField)fields[i]).setText("Alpha Two");
				}
			}
			((JButton)TestFiles.find(edited, JButton.class, "OK")).doClick();
		} });
		launcher.join(5000);
		rows.selectAll();
		// After OK the edited title reaches the row while the ID beside it stays SC1, even with
		// the columns moved.
		assertEquals("Alpha Two", rows.getDocumentInstanceTitles().elementAt(0));
		assertEquals("SC1", rows.getDocumentIDs().elementAt(0));
	}

	@Test public void saveDialogListsItsStartDirectoryAndRefusesAProhibitedTypeInAnyCase() throws Exception {
		TestFiles.book(tmp.getRoot(), "abc.boo", "SC1", "Alpha");
		hlcvImage.linux = true; // as main sets it here
		final hlcSaveDialog save = new hlcSaveDialog(new JDialog(), "Save Extended Shelf", tmp.getRoot(), TestFiles.RUN_DIR);
		assertEquals(1, ((JList)TestFiles.find(save.getContentPane(), JList.class, null)).getModel().getSize());
		save.prohibitFileOfType(".bks");
		// The ban on .bks holds whatever the case: shelf.BKS is refused and getSaveFile stays null
		// after Save.
		save.setFileName("shelf.BKS");
		Thread messages = TestFiles.closeMessages();
		SwingUtilities.invokeAndWait(new Runnable() { public void run() {
			((JButton)TestFiles.find(save.getContentPane(), JButton.class, " Save ")).doClick();
		} });
		messages.interrupt();
		save.dispose();
		assertNull(save.getSaveFile());
	}
}
