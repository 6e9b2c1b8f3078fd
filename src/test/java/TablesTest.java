/*
 * Checks the book and PDF file filters, then sorts the book, shelf and hit-list tables by clicking
 * headers and by direct sort calls, reading cells back to see the order. Each table is built from
 * column vectors with one element per row. Header clicks go straight to the header component, so
 * no window is shown.
 */
import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JLabel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** File filters and sorting the tables by a click on a header. */
public class TablesTest {
	/**
	 * Gives each test a new empty directory; its root stands for a directory that the filters must
	 * accept.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Builds a raw two-element vector, one value for each of the two rows.
	 */
	private static Vector v(String a, String b) {
		return new Vector(java.util.Arrays.asList(new String[] {a, b}));
	}

	/**
	 * Sends a press and then a release to the header at (x, 5) with button 1 and a click count of
	 * 1. Component.dispatchEvent handles them at once, so the assertion that follows already sees
	 * the sorted rows.
	 */
	private static void click(javax.swing.JTable table, int x) {
		table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_PRESSED, 0, 0, x, 5, 1, false, MouseEvent.BUTTON1));
		table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_RELEASED, 0, 0, x, 5, 1, false, MouseEvent.BUTTON1));
	}

	@Test public void filtersAcceptDirectoriesAndTheirExtensionInAnyCase() throws Exception {
		hlcbooFilter books = new hlcbooFilter(".boo", "Books");
		hlcpdfFilter pdfs = new hlcpdfFilter(".pdf", "PDF Files");
		assertTrue(books.accept(tmp.getRoot()));
		assertTrue(books.accept(new File("GUIDE.BOO")));
		assertFalse(books.accept(new File("guide.pdf")));
		assertTrue(pdfs.accept(new File("guide.Pdf")));
		assertEquals("Books", books.getDescription());
	}

	@Test public void headerClicksSortTheBookAndShelfTables() throws Exception {
		Vector headers = new Vector(java.util.Arrays.asList(new String[] {"Name", "Date", "Title", "Document"}));
		hlcbookTable books = new hlcbookTable(v("b.boo", "a.boo"), v("B", "A"), v("01/01/01", "02/02/02"), v("Zeta", "Alpha"), v("1", "2"),
			new Vector(), new Vector(), 510, TestFiles.RUN_DIR, headers, "77%110%200%80%");
		// Passes a 20-pixel first column plus widths 77 and 110 to reach 207, then goes 5 pixels
		// further to x = 212, inside the Title column, index 3.
		int titleX = 20 + 77 + 110 + 5;
		// The widths are set here so that the header's hit test matches the sum in titleX.
		books.getColumnModel().getColumn(1).setWidth(77);
		books.getColumnModel().getColumn(2).setWidth(110);
		// The first click sorts ascending and the second reverses it, so Alpha then Zeta comes
		// first.
		click(books, titleX);
		assertEquals("Alpha", books.getValueAt(0, 3));
		click(books, titleX);
		assertEquals("Zeta", books.getValueAt(0, 3));

		hlcshelfTable shelves = new hlcshelfTable(v("/s/b.bks", "/s/a.bks"), v("B", "A"), v("01/01/01", "02/02/02"), v("Zeta", "Alpha"),
			v("", ""), v("", ""), v("", ""), v("", ""), TestFiles.RUN_DIR, new Vector(headers.subList(0, 3)), "113%106%275%");
		shelves.getColumnModel().getColumn(1).setWidth(113);
		// x = 25 lands just past a 20-pixel first column, inside column 1 (width 113), which holds
		// the names.
		click(shelves, 25);
		assertEquals("A", shelves.getValueAt(0, 1));
		click(shelves, 25);
		assertEquals("B", shelves.getValueAt(0, 1));
	}

	@Test public void aSortAppliedAgainOrAfterAnUpdateOrdersTheRowsInItsDirection() throws Exception {
		Vector headers = new Vector(java.util.Arrays.asList(new String[] {"Name", "Date", "Title", "Document"}));
		hlcbookTable books = new hlcbookTable(v("b.boo", "a.boo"), v("B", "A"), v("01/01/01", "02/02/02"), v("Zeta", "Alpha"), v("1", "2"),
			new Vector(), new Vector(), 510, TestFiles.RUN_DIR, headers, "77%110%200%80%");
		// sort() runs again with the last column and direction, which stay ascending on Title.
		books.sort(3, true);
		books.sort();
		assertEquals("Alpha", books.getValueAt(0, 3));

		hlcshelfTable shelves = new hlcshelfTable(v("/s/b.bks", "/s/a.bks"), v("B", "A"), v("01/01/01", "02/02/02"), v("Zeta", "Alpha"),
			v("", ""), v("", ""), v("", ""), v("", ""), TestFiles.RUN_DIR, new Vector(headers.subList(0, 3)), "113%106%275%");
		shelves.sort(1, true);
		shelves.sort();
		assertEquals("A", shelves.getValueAt(0, 1));
		// The updated rows come in load order, B then A; descending keeps B first
		shelves.update(v("/s/b.bks", "/s/a.bks"), v("B", "A"), v("01/01/01", "02/02/02"), v("Zeta", "Alpha"), v("", ""), v("", ""), v("", ""), v("", ""));
		// A descending sort on names puts B first.
		shelves.sort(1, false);
		assertEquals("B", shelves.getValueAt(0, 1));

		// A shelf added as the first row answers for its index fields too
		shelves.addNewBookShelf(new Vector(java.util.Arrays.asList(new String[] {"/s/c.bks", "C", "03/03/03", "Gamma"})));
		// Selects the new first row to read its index file name.
		shelves.setRowSelectionInterval(0, 0);
		assertEquals("", shelves.getSelectedIndexFileName());
	}

	@Test public void aHitListedWithNeitherExtensionShowsNoIcon() throws Exception {
		hlcbookListTable hits = new hlcbookListTable(v("a.boo", "b.txt"), v("A", "B"), v("Alpha", "Beta"), v("", ""), TestFiles.RUN_DIR);
		// The .boo row gets an icon; the .txt row, which has neither extension, gets none.
		assertNotNull(((JLabel)hits.prepareRenderer(hits.getCellRenderer(0, 0), 0, 0)).getIcon());
		assertNull(((JLabel)hits.prepareRenderer(hits.getCellRenderer(1, 0), 1, 0)).getIcon());
	}
}
