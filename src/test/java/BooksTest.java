/*
 * Drives hlcjbook, hlcBFrame, hlcaboutBook and hlcsearchIndexedShelf against book files that
 * TestFiles builds in a temporary folder. The tests check open results, search hits, the book
 * window's starting topic and its close event, the description report, and how a PDF hit reaches
 * an external viewer. Dialogs the code puts up are found by title and disposed, so no window
 * outlives its test.
 */
import static org.junit.Assert.*;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.JTextArea;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Opening, searching and describing books. */
public class BooksTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Fails the test unless jbOpen returns 0, the success code the other tests also rely on.
	 */
	private hlcjbook open(File f) {
		hlcjbook book = new hlcjbook(f.getPath(), TestFiles.RUN_DIR, "");
		assertEquals(0, book.jbOpen());
		return book;
	}

	@Test public void searchFindsTopicsInBookOrder() throws Exception {
		hlcjbook book = open(TestFiles.book(tmp.getRoot(), "a.boo", "SC1", "Alpha"));
		assertEquals("SC1", book.jbGetjDocnum());
		assertEquals("01/02/03 04:05:06", book.jbGetjBuildDate());
		// With the first flag clear, case is ignored, so WIDGETS matches both topics that mention
		// widgets.
		book.setSearchOptions(false, true, false, false, true, false, false, false);
		book.Search("WIDGETS");
		assertEquals(2, book.getNumSearchHits());
		assertEquals("1 Start", book.getNextHit((short)0));
		assertEquals("2 Widgets", book.getNextHit((short)0));
		book.Search("gadgets");
		assertEquals(0, book.getNumSearchHits());
	}

	@Test public void exactOptionMakesCaseCountAndTitleSearchesHeadings() throws Exception {
		hlcjbook book = open(TestFiles.book(tmp.getRoot(), "a.boo", "SC1", "Alpha"));
		// Setting the first flag makes case count: small finds nothing while Small finds its one
		// topic.
		book.setSearchOptions(true, false, false, false, true, false, false, false);
		book.Search("small");
		assertEquals(0, book.getNumSearchHits());
		book.Search("Small");
		assertEquals(1, book.getNumSearchHits());
		// With the fourth flag set and the fifth clear, only the heading 2 Widgets matches;
		// setting the fifth as well brings back the second topic, for two hits.
		book.setSearchOptions(false, true, false, true, false, false, false, false);
		book.Search("widgets");
		assertEquals(1, book.getNumSearchHits());
		assertEquals("2 Widgets", book.getNextHit((short)0));
		book.setSearchOptions(false, true, false, true, true, false, false, false);
		book.Search("widgets");
		assertEquals(2, book.getNumSearchHits());
	}

	@Test public void missingFileOrTextWithoutTitleIsNotABook() throws Exception {
		// jbOpen reports failure with a nonzero value both for a path that does not exist and for
		// a text file with no title.
		assertTrue(new hlcjbook(new File(tmp.getRoot(), "none.boo").getPath(), TestFiles.RUN_DIR, "").jbOpen() != 0);
		File text = TestFiles.write(tmp.getRoot(), "text.boo", "just some text\n");
		assertTrue(new hlcjbook(text.getPath(), TestFiles.RUN_DIR, "").jbOpen() != 0);
	}

	@Test public void bookWindowOpensAtTheHitTopicAndSaysWhenClosed() throws Exception {
		File f = TestFiles.book(tmp.getRoot(), "a.boo", "SC1", "Alpha");
		// The arguments as a search dialog's OPENBOOK_PROPERTY hands them on
		hlcBFrame frame = new hlcBFrame(new String[] {f.getPath(), "-b", "shelf", "-s", "001011100", "widgets", "-h", "2 Widgets", "-d", TestFiles.RUN_DIR});
		// The frame takes the book's title, and the -h hit 2 Widgets selects the second topic,
		// index 1, with its text shown.
		assertEquals("Alpha", frame.theFrame.getTitle());
		assertEquals(1, frame.theTopics.getSelectedIndex());
		assertTrue(frame.theText.getText().startsWith("Widgets are Small things."));
		// A one-element array lets the anonymous listener record what it saw for the check after
		// the frame closes.
		final boolean[] exited = {false};
		frame.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				exited[0] = evt.getPropertyName().equals("EXIT_PROPERTY");
			}
		});
		frame.theFrame.dispose();
		// Disposing posts window events to the queue; an empty invokeAndWait returns only after
		// they are handled, so the listener has run before the assertion.
		SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
		assertTrue(exited[0]);
		// A book that cannot be opened makes the hlcBFrame constructor throw a RuntimeException
		// instead of showing a window.
		try {
			new hlcBFrame(new String[] {new File(tmp.getRoot(), "none.boo").getPath()});
			fail("a missing book opened");
		} catch (RuntimeException expected) {
		}
	}

	@Test public void descriptionListsEachBookAndTheOneThatDoesNotOpen() throws Exception {
		final Vector files = new Vector();
		files.addElement(TestFiles.book(tmp.getRoot(), "a.boo", "SC1", "Alpha").getPath());
		files.addElement(new File(tmp.getRoot(), "none.boo").getPath());
		// Built on another thread so this thread stays free to find the Book Description dialog by
		// title.
		new Thread() {
			public void run() {
				new hlcaboutBook(new JFrame(), files, TestFiles.RUN_DIR, "");
			}
		}.start();
		Window dialog = TestFiles.window("Book Description");
		String text = ((JTextArea)((JScrollPane)((javax.swing.JDialog)dialog).getContentPane().getComponent(0)).getViewport().getView()).getText();
		dialog.dispose();
		assertTrue(text, text.contains("Document Number:\tSC1") && text.contains("Title:\t\tAlpha"));
		assertTrue(text, text.contains("none.boo\nThe book could not be opened."));
	}

	@Test public void quickSearchOpensAPdfHitWithItsPathWholeAndWritesTheRequestAsOneValue() throws Exception {
		// -c may name a user data directory without "SCR" in its path: no request file then
		File[] users = {tmp.newFolder("SCR"), tmp.newFolder("user")};
		File requests = tmp.newFolder("hclxIbmAls");
		File pdf = TestFiles.write(tmp.newFolder("my papers"), "paper.pdf", "%PDF-1.4\n");
		File opened = new File(tmp.getRoot(), "opened");
		// The viewer is a shell script that writes its first argument to opened. It and the PDF
		// sit in folders whose names hold a space, so the check below passes only if each path
		// reaches the process as one argument.
		File viewer = TestFiles.write(tmp.newFolder("pdf viewer"), "viewer", "#!/bin/sh\necho \"$1\" > " + opened.getPath() + "\n");
		viewer.setExecutable(true);
		for (int u = 0; u < users.length; u++) {
			// Removed before each pass so the wait below sees this pass's write.
			opened.delete();
			final hlcsearchIndexedShelf dialog = new hlcsearchIndexedShelf(new JFrame(), new java.awt.Rectangle(0, 0, 800, 600), TestFiles.RUN_DIR, users[u].getPath() + File.separator,
				"001011100", new Vector(), "", new Vector(), "337", "498", viewer.getPath());
			final Vector hit = new Vector(java.util.Collections.singletonList(pdf.getPath()));
			// Before the path was kept whole, the viewer did not start and an error box came up
			Thread closer = TestFiles.closeMessages();
			SwingUtilities.invokeAndWait(new Runnable() { public void run() {
				((JTextField)TestFiles.find(dialog, JTextField.class, null)).setText("oil & grease=1");
				// A PDF hit, as a search lists it; selecting it opens it
				hlcbookListTable hits = (hlcbookListTable)TestFiles.find(dialog, hlcbookListTable.class, null);
				hits.setData(hit, new Vector(java.util.Collections.singletonList("PAPER")), new Vector(java.util.Collections.singletonList("Paper")), new Vector());
				hits.setSelectionIndex(0);
			} });
			closer.interrupt();
			dialog.dispose();
			// The viewer runs as a separate process, so its output is polled for up to 50 × 100
			// ms, five seconds.
			for (int i = 0; i < 50 && !opened.exists(); i++) {
				Thread.sleep(100);
			}
			assertEquals(pdf.getPath() + "\n", new String(java.nio.file.Files.readAllBytes(opened.toPath()), "UTF-8"));
		}
		String request = new String(java.nio.file.Files.readAllBytes(new File(requests, "PAPER.hclx").toPath()), "UTF-8");
		// Form encoding turns oil & grease=1 into oil+%26+grease%3D1: spaces become +, & becomes
		// %26 and = becomes %3D, so the whole query stays one value of SEARCHREQUEST.
		assertTrue(request, request.contains("&SEARCHREQUEST=oil+%26+grease%3D1&TYPE=FUZZY&"));
	}
}
