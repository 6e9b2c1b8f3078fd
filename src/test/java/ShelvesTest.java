import static org.junit.Assert.*;

import java.io.File;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The shelf jobs, through hlcjshelf, hlcjcase and the book table as hlcvImage joins them. */
public class ShelvesTest {
	/**
	 * JUnit gives each test its own empty folder and deletes it afterward, so files written by one
	 * test never reach another.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	File dir;
	/**
	 * Holds directory paths as strings, the form that hlcjcase and hlcBookFinder take for the
	 * directories they search.
	 */
	Vector dirs = new Vector();

	@Before public void books() throws Exception {
		dir = tmp.getRoot();
		// JUnit makes a new instance for every test, so dirs always holds just this one folder.
		dirs.addElement(dir.getPath());
		// The two books differ in the case of their names, ABC.BOO upper and beta.boo lower, and
		// one.bks names abc.boo, so a lookup must ignore case to find it.
		TestFiles.book(dir, "ABC.BOO", "SC1", "Alpha");
		TestFiles.book(dir, "beta.boo", "SC2", "Beta");
		// The fields line up with the getters the tests read back: file name, name, date, title,
		// then document number.
		TestFiles.bookshelf(dir, "one.bks", "ONE", "BOOK=abc.boo|ABC|01/02/03 04:05:06|Alpha|SC1\n");
	}

	/** An extended shelf made the way hlccXKShelf.saveShelf makes one */
	private File extendedShelf(String name) throws Exception {
		hlcjshelf shelf = new hlcjshelf(TestFiles.RUN_DIR, "");
		shelf.setName("XK");
		shelf.setTitle("Extended");
		shelf.setAuthor("Ann");
		shelf.setShelfIndexName("XKINDEX");
		shelf.setShelfIndexDictionaryName("EIJENGL");
		shelf.setShelfIndexUpdateTimestamp("01/02/03 04:05:06");
		// Each array holds one value, so the shelf gets one publication, SC2. The order must match
		// the eleven setters below.
		String[][] fields = {{"SC2"}, {"Bob"}, {""}, {new File(dir, "beta.boo").getPath()}, {"APPLICATION/X-BOO"}, {"k"}, {"05/06/07 08:09:10"}, {"BETA"}, {"s"}, {"Beta"}, {"c"}};
		Vector[] v = new Vector[fields.length];
		for (int i = 0; i < v.length; i++) {
			v[i] = new Vector(java.util.Arrays.asList(fields[i]));
		}
		shelf.setDocumentIDs(v[0]); shelf.setDocumentInstanceAuthors(v[1]); shelf.setDocumentInstanceExpirationTimestamps(v[2]);
		shelf.setDocumentInstanceFileNames(v[3]); shelf.setDocumentInstanceMimeTypes(v[4]); shelf.setDocumentInstanceKeywords(v[5]);
		shelf.setDocumentInstanceUpdateTimestamps(v[6]); shelf.setDocumentInstanceNames(v[7]); shelf.setDocumentInstanceSubjects(v[8]);
		shelf.setDocumentInstanceTitles(v[9]); shelf.setDocumentInstanceUpdateComments(v[10]);
		File f = new File(dir, name);
		// The shelf is written into dir, where the listing and finder tests pick it up from the
		// directory scan.
		shelf.saveShelf(f.getPath());
		return f;
	}

	private hlcbookTable table(hlcjshelf shelf) {
		Vector headers = new Vector(java.util.Arrays.asList(new String[] {"Name", "Date", "Title", "Document"}));
		// The width string gives four percentages, one for each of the four headers.
		return new hlcbookTable(shelf.getFileNames(), shelf.getNames(), shelf.getDates(), shelf.getDescriptions(), shelf.getDocNumbers(),
			shelf.returnedBookNameFromCPP, shelf.returnedBksIndexFromCPP, 510, TestFiles.RUN_DIR, headers, "77%110%200%80%");
	}

	@Test public void listOfShelvesHoldsBothKindsAndAnInvalidShelfIsMarked() throws Exception {
		extendedShelf("two.xks");
		// With false, the shelf path is ignored and every shelf in dirs is listed.
		hlcjcase list = new hlcjcase(dirs, TestFiles.RUN_DIR, "", "", false);
		// bad.bks is written only after both lists are built, so the counts of 2 and 1 don't
		// depend on how an invalid shelf is listed.
		assertEquals(2, list.getNames().size());
		assertTrue(list.getNames().contains("ONE") && list.getNames().contains("XK"));
		// The listing order is not asserted, so the index is looked up rather than assumed.
		int xk = list.getNames().indexOf("XK");
		assertEquals("Extended", list.getDescriptions().elementAt(xk));
		assertEquals("XKINDEX", list.getIndexFileNames().elementAt(xk));
		// -i: that shelf only, though it is in an active directory
		hlcjcase only = new hlcjcase(dirs, TestFiles.RUN_DIR, "", new File(dir, "one.bks").getPath(), true);
		assertEquals(java.util.Arrays.asList(new String[] {"ONE"}), only.getNames());
		File bad = TestFiles.write(dir, "bad.bks", "not a shelf\n");
		// A .bks file that does not parse sets invalidShelf instead of throwing.
		assertTrue(new hlcjshelf(bad.getPath(), false, TestFiles.RUN_DIR, "").invalidShelf);
		assertFalse(new hlcjshelf(new File(dir, "one.bks").getPath(), false, TestFiles.RUN_DIR, "").invalidShelf);
	}

	@Test public void extendedShelfNeedsTheLocalDTDAndMustParse() throws Exception {
		File xks = extendedShelf("two.xks");
		// An empty folder as the run directory, given with the trailing separator RUN_DIR also
		// has, so the DTD named by the shelf cannot be found there.
		hlcjshelf other = new hlcjshelf(tmp.newFolder().getPath() + File.separator, "");
		try {
			other.readBookInfo(xks.getPath());
			fail("read without the DTD");
		} catch (XKOopsException e) {
			assertTrue(e.noLocalDTD);
		}
		// An unfinished tag fails to parse even without a DTD problem; noLocalDTD must then stay
		// false, which tells the two failures apart.
		File broken = TestFiles.write(dir, "broken.xks", "<xkshelf");
		try {
			new hlcjshelf(broken.getPath(), true, TestFiles.RUN_DIR, "");
			fail("read a broken shelf");
		} catch (XKOopsException e) {
			assertFalse(e.noLocalDTD);
		}
	}

	@Test public void publicationsOfTheSelectedShelfAreFoundInAnyCase() throws Exception {
		hlcjshelf shelf = new hlcjshelf(new File(dir, "one.bks").getPath(), true, TestFiles.RUN_DIR, "");
		hlcbookTable books = table(shelf);
		assertEquals(1, books.getNumRows());
		assertEquals("Alpha", books.getValueAt(0, 3));
		// The shelf names abc.boo; the file on disk is ABC.BOO, among names whose case orders them apart
		TestFiles.write(dir, "aaa.txt", "");
		TestFiles.write(dir, "Zed.txt", "");
		// The path returned is the one on disk, ABC.BOO, not abc.boo as the shelf spells it.
		assertEquals(new File(dir, "ABC.BOO").getPath(), books.getFileNameForIndex(dirs, 0));
	}

	@Test public void deleteRemovesTheSelectedShelfFileAndItsRow() throws Exception {
		TestFiles.bookshelf(dir, "two.bks", "TWO", "");
		hlcjcase list = new hlcjcase(dirs, TestFiles.RUN_DIR, "", "", false);
		hlcshelfTable shelves = new hlcshelfTable(list.getFileNames(), list.getNames(), list.getDates(), list.getDescriptions(), list.getIndexFileNames(),
			list.getIndexDates(), list.getIndexNumberOfBooks(), list.getIndexDictionaryNames(), TestFiles.RUN_DIR,
			new Vector(java.util.Arrays.asList(new String[] {"Name", "Date", "Title"})), "113%106%275%");
		int row = list.getNames().indexOf("TWO");
		// The row index comes from list's vectors, so this relies on the table keeping their order
		// while it is unsorted.
		shelves.setRowSelectionInterval(row, row);
		assertEquals(0, list.delete(shelves.getSelections()).size());
		assertFalse(new File(dir, "two.bks").exists());
		// delete also drops the shelf from list's own vectors, not only the file.
		assertEquals(java.util.Arrays.asList(new String[] {"ONE"}), list.getNames());
	}

	@Test public void bookFilterKeepsTheShelvesHoldingAMatchingDocument() throws Exception {
		extendedShelf("two.xks");
		// one.bks holds only SC1, so a document pattern of SC2 leaves XK alone.
		hlcjcase filtered = new hlcjcase(dirs, TestFiles.RUN_DIR, "", "SC2", "*", "", null, null, null);
		assertEquals(1, filtered.getNames().size());
		assertEquals("XK", filtered.getNames().elementAt(0));
		// No book has Gamma in any field, so no shelf passes.
		assertEquals(0, new hlcjcase(dirs, TestFiles.RUN_DIR, "", "*", "Gamma", "*", null, null, null).getNames().size());
	}

	@Test public void bookFinderReadsAnExtendedShelfWithTheDTDOfTheDirectoryGivenAtStart() throws Exception {
		// The DOCTYPE names xkshelf.dtd, which is not in dir; only pumps.xks lists SC2, so the
		// book can be found only if that DTD resolves through the run directory.
		TestFiles.write(dir, "pumps.xks", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE xkshelf SYSTEM \"xkshelf.dtd\">\n"
			+ "<xkshelf name=\"PUMPS\" title=\"Pumps\"><publication id=\"SC2\" file=\"beta.boo\" mimetype=\"APPLICATION/X-BOO\" name=\"BETA\"/></xkshelf>\n");
		// This must come before the finder is built. It sets static state, so later tests in the
		// same run see RUN_DIR as well.
		XKShelf.initialize(TestFiles.RUN_DIR, "UTF-8");
		// Before the DTD was found there, an error box came up and nothing was found
		Thread closer = TestFiles.closeMessages();
		hlcBookFinder finder = new hlcBookFinder(dirs, "SC2", "*", "*", null);
		// The closer stays running until the finder has been built, then stops.
		closer.interrupt();
		// The file name comes back upper-cased, BETA.BOO, although beta.boo is on disk in lower
		// case.
		assertEquals(dir.getPath() + File.separator + "BETA.BOO", finder.getSelectedFile());
		// A name pattern picks the publication of that name among those whose number matches
		assertEquals(dir.getPath() + File.separator + "BETA.BOO", new hlcBookFinder(dirs, "SC*", "*", "BETA", null).getSelectedFile());
	}

	@Test public void copiedBooksPasteIntoAnotherShelfOnceAndCutRemovesThem() throws Exception {
		File xks = extendedShelf("two.xks");
		hlcjshelf source = new hlcjshelf(xks.getPath(), true, TestFiles.RUN_DIR, "");
		hlcbookTable books = table(source);
		books.setRowSelectionInterval(0, 0);
		Vector copied = books.copySelectedBooks();
		hlcjshelf target = new hlcjshelf(TestFiles.RUN_DIR, "");
		target.setShelfProperties(new File(dir, "one.bks").getPath(), "ONE", "ONE title", "03/04/05", 1, "", "", "", "");
		target.pasteBooks(copied);
		// A second paste of the same books adds nothing; one.bks still ends with just two entries.
		target.pasteBooks(copied);
		hlcjshelf read = new hlcjshelf(new File(dir, "one.bks").getPath(), true, TestFiles.RUN_DIR, "");
		// The pasted entry reads back as the bare name beta.boo, though extendedShelf gave a full
		// path.
		assertEquals(java.util.Arrays.asList(new String[] {"abc.boo", "beta.boo"}), read.getFileNames());
		assertEquals("SC2", read.getDocNumbers().elementAt(1));
		assertEquals("ONE", read.getShelfName());

		// The source is given its file and properties before cutBooks; afterwards the xks file
		// reads back with no publications.
		source.setShelfProperties(xks.getPath(), "XK", "Extended", "", 1, "XKINDEX", "", "", "EIJENGL");
		source.cutBooks(copied);
		assertEquals(0, new hlcjshelf(xks.getPath(), true, TestFiles.RUN_DIR, "").getFileNames().size());
	}

	@Test public void importAddsABookToABookshelfAndRefusesAFileThatIsNotABook() throws Exception {
		hlcjshelf shelf = new hlcjshelf(new File(dir, "one.bks").getPath(), true, TestFiles.RUN_DIR, "");
		shelf.addBookFromFile(new File(dir, "beta.boo").getPath());
		hlcjshelf read = new hlcjshelf(new File(dir, "one.bks").getPath(), true, TestFiles.RUN_DIR, "");
		// The new row is named BETA, the file name in upper case. Its title and date come from the
		// book's TITLE and BUILDDATE lines.
		assertEquals("BETA", read.getNames().elementAt(1));
		assertEquals("Beta", read.getDescriptions().elementAt(1));
		assertEquals("01/02/03 04:05:06", read.getDates().elementAt(1));
		try {
			// The .boo extension alone is not enough; a file without a book header raises
			// IOException.
			shelf.addBookFromFile(TestFiles.write(dir, "text.boo", "text\n").getPath());
			fail("imported a file that is not a book");
		} catch (java.io.IOException expected) {
		}
	}

	@Test public void importedPublicationsAreAddedToAnExtendedShelfAndKeyed() throws Exception {
		File xks = extendedShelf("two.xks");
		hlcjshelf shelf = new hlcjshelf(xks.getPath(), true, TestFiles.RUN_DIR, "");
		// A key is the document ID followed directly by the MIME type: SC2 + APPLICATION/X-BOO.
		assertTrue(shelf.getUniqueDocumentInstanceKeys().contains("SC2APPLICATION/X-BOO"));
		// Eleven vectors of one value each, in the same order as the setters in extendedShelf.
		Vector[] v = new Vector[11];
		String[] values = {"SC1", "Ann", "", new File(dir, "ABC.BOO").getPath(), "APPLICATION/X-BOO", "", "01/02/03 04:05:06", "ABC", "", "Alpha", ""};
		for (int i = 0; i < v.length; i++) {
			v[i] = new Vector(java.util.Collections.singletonList(values[i]));
		}
		shelf.addPublications(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10]);
		hlcjshelf read = new hlcjshelf(xks.getPath(), true, TestFiles.RUN_DIR, "");
		assertEquals(java.util.Arrays.asList(new String[] {"BETA", "ABC"}), read.getNames());
		// Only the bare file name is kept from the full path given.
		assertEquals("ABC.BOO", read.getFileNames().elementAt(1));
		// Rewriting the shelf keeps its title.
		assertEquals("Extended", read.getShelfDescription());
	}

	@Test public void quickSearchListsTheBooksWithHitsAndMarksFoundBooks() throws Exception {
		TestFiles.write(dir, "gadget.boo", "TITLE=Gadgets\n:h 1 Gadgets\nGadgets only.\n");
		// gone.boo is listed but never written, so the search must cope with a missing book.
		TestFiles.bookshelf(dir, "three.bks", "THREE", "BOOK=abc.boo|ABC|01/02/03|Alpha|SC1\nBOOK=gadget.boo|GADGET|01/02/03|Gadgets|SC3\nBOOK=gone.boo|GONE|01/02/03|Gone|SC4\n");
		hlcjshelf shelf = new hlcjshelf(TestFiles.RUN_DIR, "");
		String shelfFile = new File(dir, "three.bks").getPath();
		// Directories are separated by semicolons; /nowhere does not exist and is passed over.
		// With an empty query, every book of the shelf is listed.
		shelf.shelfSearch(shelfFile, 2, "/nowhere;" + dir.getPath(), 0, "");
		assertEquals(java.util.Arrays.asList(new String[] {"ABC", "GADGET", "GONE"}), shelf.returnedBookNameFromCPP);
		// The missing book shows 0 and gets a null full name.
		assertEquals(java.util.Arrays.asList(new String[] {"1", "1", "0"}), shelf.returnedBksIndexFromCPP);
		assertNull(shelf.returnedFullNameFromCPP.elementAt(2));
		// Only the Alpha book contains "widgets", so the gadget book drops out.
		shelf.shelfSearch(shelfFile, 2, dir.getPath(), 1, "widgets");
		assertEquals(java.util.Arrays.asList(new String[] {"ABC"}), shelf.returnedBookNameFromCPP);
		assertEquals(new File(dir, "ABC.BOO").getPath(), shelf.returnedFullNameFromCPP.elementAt(0));
		assertEquals("Alpha", shelf.returnedchTitleFromCPP.elementAt(0));
		shelf.shelfSearch(new File(dir, "none.bks").getPath(), 2, dir.getPath(), 0, "");
		// A shelf file that does not exist shows up as 1 in verifyShelfResult.
		assertEquals(1, shelf.verifyShelfResult);
	}
}
