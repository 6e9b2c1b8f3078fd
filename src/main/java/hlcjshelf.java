import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * One shelf: a bookshelf (.bks) or an extended shelf (.xks), its fields and its publications.
 * A bookshelf is UTF-8 text: header lines NAME=, TITLE=, DATE=, INDEX=, INDEXDATE=, INDEXBOOKS=,
 * DICTIONARY=, then one line a book, BOOK=<file name>|<name>|<date>|<title>|<document number>.
 * An extended shelf is XML whose DOCTYPE names xkshelf.dtd in the system directory: an xkshelf
 * element with the shelf fields as attributes and one publication element a publication.
 */
public class hlcjshelf {
	/**
	 * The DTD must sit in the system directory for an extended shelf to be read or written.
	 */
	static final String DTD_NAME = "xkshelf.dtd";

	/** Shelf fields; their names are the bookshelf keys and, in lower case, the XML attributes */
	static final String[] SHELF_KEYS = {"NAME", "TITLE", "DATE", "INDEX", "INDEXDATE", "INDEXBOOKS", "DICTIONARY", "AUTHOR"};
	/**
	 * Indexes into SHELF_KEYS and shelf; they must stay in step with the array's order.
	 */
	static final int NAME = 0, TITLE = 1, DATE = 2, INDEX = 3, INDEXDATE = 4, INDEXBOOKS = 5, DICTIONARY = 6, AUTHOR = 7;

	/** Publication fields, in the order addPublications takes them; their names are the XML attributes */
	static final String[] FIELDS = {"id", "author", "expires", "file", "mimetype", "keywords", "updated", "name", "subject", "title", "comment"};
	/**
	 * Indexes into FIELDS and publications; fields 1, 2, 5, 8 and 10 have no name and are used by
	 * number in the setters.
	 */
	static final int ID = 0, FILE = 3, MIME = 4, UPDATED = 6, PUBNAME = 7, PUBTITLE = 9;
	/** The publication fields of a bookshelf's BOOK= line, in their order */
	static final int[] BOOK_FIELDS = {FILE, PUBNAME, UPDATED, PUBTITLE, ID};

	String runDir;
	String userDataDirectory;
	public String shelfFileName = "";
	public boolean invalidShelf = false;
	String[] shelf = new String[SHELF_KEYS.length];
	/**
	 * One vector per field, all the same length: entry p of each describes publication p.
	 */
	Vector[] publications = new Vector[FIELDS.length];

	/** Quick search results: name, title, file found (or null) and "1" for a book found */
	public Vector<String> returnedBookNameFromCPP = new Vector<String>();
	public Vector<String> returnedchTitleFromCPP = new Vector<String>();
	public Vector<String> returnedFullNameFromCPP = new Vector<String>();
	public Vector<String> returnedBksIndexFromCPP = new Vector<String>();
	/**
	 * 0 when the shelf could be read, 1 when not; this class only ever resets verifyIndexResult.
	 */
	public int verifyShelfResult = 0;
	public int verifyIndexResult = 0;

	/** An empty shelf */
	public hlcjshelf(String runDirIn, String userDataDirectoryIn) {
		// Every shelf field starts as "" and every vector empty, so getters and write never meet
		// null.
		runDir = runDirIn;
		userDataDirectory = userDataDirectoryIn;
		for (int i = 0; i < FIELDS.length; i++) {
			publications[i] = new Vector();
		}
		Arrays.fill(shelf, "");
	}

	/** The shelf in shelfFile; an empty name gives an empty shelf, and a file that is not a shelf sets invalidShelf. */
	public hlcjshelf(String shelfFile, boolean readBooks, String runDirIn, String userDataDirectoryIn) throws IOException, XKOopsException {
		this(runDirIn, userDataDirectoryIn);
		// "" means a new shelf; with readBooks false only the shelf fields are read.
		if (!shelfFile.equals("")) {
			// A missing file throws IOException and an extended shelf that fails to parse throws,
			// rather than setting invalidShelf.
			invalidShelf = !load(shelfFile, readBooks);
		}
	}

	public void setRundir(String runDirIn) {
		runDir = runDirIn;
	}

	public void readBookshelf(String shelfFile, boolean readBooks) throws IOException, XKOopsException {
		// Throws where the constructor sets invalidShelf.
		if (!load(shelfFile, readBooks)) {
			throw new XKOopsException(false, shelfFile + " is not a shelf");
		}
	}

	public void readBookInfo(String shelfFile) throws IOException, XKOopsException {
		// Always reads the publications as well.
		readBookshelf(shelfFile, true);
	}

	public void resetBookInfo() {
		for (int i = 0; i < FIELDS.length; i++) {
			publications[i].clear();
		}
	}

	public void resetVectors() {
		returnedBookNameFromCPP.clear();
		returnedchTitleFromCPP.clear();
		returnedFullNameFromCPP.clear();
		returnedBksIndexFromCPP.clear();
	}

	/** Reads the shelf; returns false for a bookshelf file without a NAME= line. */
	private boolean load(String shelfFile, boolean readBooks) throws IOException, XKOopsException {
		// Fields and publications are cleared first, so a reload replaces and never adds.
		resetBookInfo();
		Arrays.fill(shelf, "");
		shelfFileName = shelfFile;
		// The extension alone decides the format: .xks in any case is XML, anything else the text
		// form.
		if (isExtended()) {
			loadExtended(readBooks);
			return true;
		}
		boolean isShelf = false;
		// Both "\n" and "\r\n" line ends are read.
		String[] lines = new String(Files.readAllBytes(new File(shelfFile).toPath()), StandardCharsets.UTF_8).split("\r?\n");
		for (int i = 0; i < lines.length; i++) {
			int eq = lines[i].indexOf('=');
			// A line without '=', or starting with it, has key "" and is skipped; a value may
			// itself hold '='.
			String key = eq > 0 ? lines[i].substring(0, eq) : "";
			if (key.equals("BOOK")) {
				if (readBooks) {
					// The padding and -1 make a short line still give five parts: "a.boo|A" gives
					// a.boo, A, "", "", "".
					String[] parts = (lines[i].substring(eq + 1) + "|||||").split("\\|", -1);
					String[] values = new String[FIELDS.length];
					Arrays.fill(values, "");
					for (int f = 0; f < BOOK_FIELDS.length; f++) {
						values[BOOK_FIELDS[f]] = parts[f];
					}
					// A BOOK= line holds no mime type; it comes from the file's extension.
					values[MIME] = mimeType(parts[0]);
					addPublication(values);
				}
			} else if (Arrays.asList(SHELF_KEYS).contains(key)) {
				shelf[Arrays.asList(SHELF_KEYS).indexOf(key)] = lines[i].substring(eq + 1);
				// Only a NAME= line makes the file a shelf; an empty value still counts.
				isShelf |= key.equals("NAME");
			}
		}
		return isShelf;
	}

	private void loadExtended(boolean readBooks) throws IOException, XKOopsException {
		// An array so the resolver can set it; it tells the caller the DTD was missing, not the
		// XML wrong.
		final boolean[] noLocalDTD = {false};
		Document document;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// With the handler below every validation error ends the parse, so a shelf that breaks
			// the DTD is not read.
			factory.setValidating(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setEntityResolver(new DefaultHandler() {
				public InputSource resolveEntity(String publicId, String systemId) throws SAXException {
					// Only the DTD's file name is kept from the system id ("dtds/xkshelf.dtd"
					// gives "xkshelf.dtd"), looked up in runDir, or XKShelf.runDir when runDir is
					// "". The resolver never lets an entity load from anywhere else.
					File dtd = new File((runDir.equals("") ? XKShelf.runDir : runDir) + systemId.substring(systemId.lastIndexOf('/') + 1));
					if (!dtd.exists()) {
						noLocalDTD[0] = true;
						throw new SAXException("No local DTD " + dtd);
					}
					return new InputSource(dtd.toURI().toString());
				}
			});
			builder.setErrorHandler(new DefaultHandler() {
				public void error(SAXParseException e) throws SAXException {
					throw e;
				}
			});
			document = builder.parse(new File(shelfFileName));
		} catch (SAXException e) {
			throw new XKOopsException(noLocalDTD[0], e.getMessage());
		} catch (javax.xml.parsers.ParserConfigurationException e) {
			throw new XKOopsException(false, e.getMessage());
		}
		Element root = document.getDocumentElement();
		for (int i = 0; i < SHELF_KEYS.length; i++) {
			// getAttribute gives "" for a missing attribute, so no field becomes null.
			shelf[i] = root.getAttribute(SHELF_KEYS[i].toLowerCase());
		}
		// Finds publication elements at any depth, in document order.
		NodeList nodes = root.getElementsByTagName("publication");
		for (int n = 0; readBooks && n < nodes.getLength(); n++) {
			String[] values = new String[FIELDS.length];
			for (int f = 0; f < FIELDS.length; f++) {
				values[f] = ((Element)nodes.item(n)).getAttribute(FIELDS[f]);
			}
			addPublication(values);
		}
	}

	/** Writes the shelf file; afterwards the vectors hold what the file holds. */
	private void write() throws IOException, XKOopsException {
		if (isExtended()) {
			writeExtended();
		} else {
			FileWriter writer = new FileWriter(shelfFileName, StandardCharsets.UTF_8);
			// Stops before AUTHOR, so a bookshelf never stores the author; AUTHOR must stay the
			// last key.
			for (int i = 0; i < AUTHOR; i++) {
				writer.write(SHELF_KEYS[i] + "=" + shelf[i] + "\n");
			}
			for (int p = 0; p < getFileNames().size(); p++) {
				StringBuffer line = new StringBuffer("BOOK=");
				for (int f = 0; f < BOOK_FIELDS.length; f++) {
					// Each BOOK= line lists the fields in BOOK_FIELDS order, joined by '|'.
					line.append(f > 0 ? "|" : "").append(publications[BOOK_FIELDS[f]].elementAt(p));
				}
				// A bookshelf holds books only
				if (!getFileNames().elementAt(p).toString().toUpperCase().endsWith(".PDF")) {
					writer.write(line + "\n");
				}
			}
			writer.close();
		}
		// After this reload a bookshelf's author and .pdf entries are gone from memory too.
		load(shelfFileName, true);
	}

	private void writeExtended() throws IOException, XKOopsException {
		// Checked first so no XML is written that could not be read back; true marks the DTD as
		// the cause.
		if (!new File(runDir + DTD_NAME).exists()) {
			throw new XKOopsException(true, "No local DTD " + runDir + DTD_NAME);
		}
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = document.createElement("xkshelf");
			document.appendChild(root);
			for (int i = 0; i < SHELF_KEYS.length; i++) {
				root.setAttribute(SHELF_KEYS[i].toLowerCase(), shelf[i]);
			}
			for (int p = 0; p < getFileNames().size(); p++) {
				Element publication = document.createElement("publication");
				for (int f = 0; f < FIELDS.length; f++) {
					// Every publication vector needs an entry at p, or elementAt throws.
					publication.setAttribute(FIELDS[f], publications[f].elementAt(p).toString());
				}
				root.appendChild(publication);
			}
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// The DOCTYPE names only the file name, which the reader resolves in the system
			// directory.
			transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, DTD_NAME);
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			FileOutputStream out = new FileOutputStream(shelfFileName);
			transformer.transform(new DOMSource(document), new StreamResult(out));
			out.close();
		} catch (Exception e) {
			// Any failure here, transformer ones included, reaches the caller as IOException.
			throw new IOException(e.toString());
		}
	}

	private boolean isExtended() {
		// "a.XKS" and "b.xks" both count.
		return shelfFileName.toUpperCase().endsWith(".XKS");
	}

	private static String mimeType(String fileName) {
		// Anything that is not .pdf is taken for a book.
		return fileName.toUpperCase().endsWith(".PDF") ? "APPLICATION/PDF" : "APPLICATION/X-BOO";
	}

	/** Appends one publication; a file is kept by its name, without its directory. */
	private void addPublication(String[] values) {
		// "/books/a.boo" is kept as "a.boo", so indexOfFile matches by name alone; values[FILE]
		// must not be null.
		values[FILE] = new File(values[FILE]).getName();
		for (int f = 0; f < FIELDS.length; f++) {
			// Other null fields are stored as "", so a written shelf never holds "null".
			publications[f].addElement(values[f] == null ? "" : values[f]);
		}
	}

	/** Index of the publication with this file name, in any case, or -1 */
	private int indexOfFile(String fileName) {
		// "A.BOO" finds "a.boo"; the first match wins.
		for (int p = 0; p < getFileNames().size(); p++) {
			if (getFileNames().elementAt(p).toString().equalsIgnoreCase(fileName)) {
				return p;
			}
		}
		return -1;
	}

	/** Sets the shelf that the next paste, cut or import writes to. */
	public void setShelfProperties(String fileName, String name, String title, String date, int numberOfBooks,
	                               String indexFileName, String indexDate, String indexNumberOfBooks, String dictionaryName) {
		// Nothing is written yet; numberOfBooks is not kept and AUTHOR stays as it was.
		shelfFileName = fileName;
		shelf[NAME] = name;
		shelf[TITLE] = title;
		shelf[DATE] = date;
		shelf[INDEX] = indexFileName;
		shelf[INDEXDATE] = indexDate;
		shelf[INDEXBOOKS] = indexNumberOfBooks;
		shelf[DICTIONARY] = dictionaryName;
	}

	/** Adds the rows of the book table (hlcbookTable.copySelectedBooks) that the shelf does not hold yet. */
	public void pasteBooks(Vector rows) throws IOException, XKOopsException {
		// The shelf is read again first, so the rows go onto what the file holds now; fields set
		// by setShelfProperties, but for the file name, are replaced by the file's.
		readBookInfo(shelfFileName);
		for (int r = 0; r < rows.size(); r++) {
			Vector row = (Vector)rows.elementAt(r);
			// Row columns used: 1 name, 2 date, 3 title, 4 document number, 5 file name. A file
			// already on the shelf, in any case, is skipped, as is a second row for the same file.
			if (indexOfFile(row.elementAt(5).toString()) < 0) {
				String[] values = new String[FIELDS.length];
				values[ID] = row.elementAt(4).toString();
				values[FILE] = row.elementAt(5).toString();
				values[MIME] = mimeType(values[FILE]);
				values[UPDATED] = row.elementAt(2).toString();
				values[PUBNAME] = row.elementAt(1).toString();
				values[PUBTITLE] = row.elementAt(3).toString();
				addPublication(values);
			}
		}
		write();
	}

	/** Removes the rows of the book table from the shelf. */
	public void cutBooks(Vector rows) throws IOException, XKOopsException {
		readBookInfo(shelfFileName);
		for (int r = 0; r < rows.size(); r++) {
			int p = indexOfFile(((Vector)rows.elementAt(r)).elementAt(5).toString());
			// p < 0 skips the loop, so a row not on the shelf is ignored; removing entry p from
			// every vector keeps them the same length.
			for (int f = 0; p >= 0 && f < FIELDS.length; f++) {
				publications[f].removeElementAt(p);
			}
		}
		write();
	}

	/** Adds a book to a bookshelf, with the document number, title and build date it holds. */
	public void addBookFromFile(String bookFile) throws IOException, XKOopsException {
		readBookInfo(shelfFileName);
		hlcjbook book = new hlcjbook(bookFile, runDir, userDataDirectory);
		// A file that is not a book throws before anything is written.
		if (book.jbOpen() != 0) {
			throw new IOException(bookFile + " is not a book");
		}
		String name = new File(bookFile).getName();
		if (indexOfFile(name) < 0) {
			String[] values = new String[FIELDS.length];
			values[ID] = book.jbGetjDocnum();
			values[FILE] = name;
			values[MIME] = mimeType(name);
			values[UPDATED] = book.jbGetjBuildDate();
			// "guide.boo" gives name "GUIDE"; a name without a dot is upper-cased whole.
			values[PUBNAME] = name.substring(0, name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.')).toUpperCase();
			values[PUBTITLE] = book.jbGetjTitle();
			addPublication(values);
		}
		// Closed and written even when the book was already on the shelf.
		book.jbClose();
		write();
	}

	/** Adds publications to an extended shelf; the vectors come in the order of FIELDS. */
	public void addPublications(Vector ids, Vector authors, Vector expirationTimestamps, Vector fileNames, Vector mimeTypes, Vector keywords,
	                            Vector updateTimestamps, Vector names, Vector subjects, Vector titles, Vector updateComments) throws IOException, XKOopsException {
		// Order must match FIELDS; ids sets the count, every vector needs that many entries and no
		// entry may be null.
		Vector[] added = {ids, authors, expirationTimestamps, fileNames, mimeTypes, keywords, updateTimestamps, names, subjects, titles, updateComments};
		// No duplicate check: the same publication can be added twice.
		for (int p = 0; p < ids.size(); p++) {
			String[] values = new String[FIELDS.length];
			for (int f = 0; f < FIELDS.length; f++) {
				values[f] = added[f].elementAt(p).toString();
			}
			addPublication(values);
		}
		write();
	}

	/** Writes a new shelf with the fields and publications set before. */
	public void saveShelf(String fileName) throws IOException, XKOopsException {
		shelfFileName = fileName;
		// DATE is always today, as two-digit month, day and year.
		shelf[DATE] = new SimpleDateFormat("MM/dd/yy").format(new Date());
		// Directories are dropped as addPublication does: "/x/a.boo" is saved as "a.boo".
		String[] fileNames = (String[])getFileNames().toArray(new String[0]);
		for (int p = 0; p < fileNames.length; p++) {
			getFileNames().setElementAt(new File(fileNames[p]).getName(), p);
		}
		write();
	}

	public void setName(String name) { shelf[NAME] = name; }
	public void setTitle(String title) { shelf[TITLE] = title; }
	public void setAuthor(String author) { shelf[AUTHOR] = author; }
	public void setShelfIndexName(String indexName) { shelf[INDEX] = indexName; }
	public void setShelfIndexDictionaryName(String dictionaryName) { shelf[DICTIONARY] = dictionaryName; }
	public void setShelfIndexUpdateTimestamp(String timestamp) { shelf[INDEXDATE] = timestamp; }

	/**
	 * The setters copy, so later changes to the caller's vector do not reach the shelf. All of
	 * them must end up the same length before a write.
	 */
	public void setDocumentIDs(Vector v) { publications[ID] = new Vector(v); }
	public void setDocumentInstanceAuthors(Vector v) { publications[1] = new Vector(v); }
	public void setDocumentInstanceExpirationTimestamps(Vector v) { publications[2] = new Vector(v); }
	public void setDocumentInstanceFileNames(Vector v) { publications[FILE] = new Vector(v); }
	public void setDocumentInstanceMimeTypes(Vector v) { publications[MIME] = new Vector(v); }
	public void setDocumentInstanceKeywords(Vector v) { publications[5] = new Vector(v); }
	public void setDocumentInstanceUpdateTimestamps(Vector v) { publications[UPDATED] = new Vector(v); }
	public void setDocumentInstanceNames(Vector v) { publications[PUBNAME] = new Vector(v); }
	public void setDocumentInstanceSubjects(Vector v) { publications[8] = new Vector(v); }
	public void setDocumentInstanceTitles(Vector v) { publications[PUBTITLE] = new Vector(v); }
	public void setDocumentInstanceUpdateComments(Vector v) { publications[10] = new Vector(v); }

	public String getShelfFileName() { return shelfFileName; }
	public String getShelfName() { return shelf[NAME]; }
	public String getShelfDescription() { return shelf[TITLE]; }
	public String getShelfDate() { return shelf[DATE]; }
	public String getIndexFileName() { return shelf[INDEX]; }
	public String getIndexDate() { return shelf[INDEXDATE]; }
	public String getIndexNumberOfBooks() { return shelf[INDEXBOOKS]; }
	public String getShelfIndexDictionaryName() { return shelf[DICTIONARY]; }

	/** The shelf's directory, or "" */
	public String getShelfFilePath() {
		// A name without a directory gives "" rather than null.
		String parent = new File(shelfFileName).getParent();
		return parent == null ? "" : parent;
	}

	/**
	 * These return the shelf's own vectors; changing one changes the shelf.
	 */
	public Vector getFileNames() { return publications[FILE]; }
	public Vector getNames() { return publications[PUBNAME]; }
	public Vector getDates() { return publications[UPDATED]; }
	public Vector getDescriptions() { return publications[PUBTITLE]; }
	public Vector getDocNumbers() { return publications[ID]; }
	public Vector getDocumentInstanceNames() { return publications[PUBNAME]; }
	public Vector getDocumentInstanceTitles() { return publications[PUBTITLE]; }

	/** Document id + mime type of each publication, the keys that make a publication unique */
	public HashSet getUniqueDocumentInstanceKeys() {
		HashSet keys = new HashSet();
		for (int p = 0; p < getDocNumbers().size(); p++) {
			// Id and mime type are joined with no separator: id "AB" gives "ABAPPLICATION/PDF".
			// Duplicates collapse in the set.
			keys.add(getDocNumbers().elementAt(p).toString() + publications[MIME].elementAt(p));
		}
		return keys;
	}

	/**
	 * Quick search: lists the books of the shelf with the file found in the ';'-separated paths.
	 * Mode 0 lists every book, mode 1 only the books whose text holds the request.
	 */
	public void shelfSearch(String shelfFile, int type, String paths, int mode, String request) {
		resetVectors();
		verifyShelfResult = 0;
		verifyIndexResult = 0;
		// An empty name leaves no results and both results 0.
		if (shelfFile.equals("")) {
			return;
		}
		// A separate shelf, so this one's contents are untouched.
		hlcjshelf found = new hlcjshelf(runDir, userDataDirectory);
		try {
			found.readBookInfo(shelfFile);
		} catch (Exception e) {
			// Any read failure, a file without NAME= included, gives 1 and lists nothing.
			verifyShelfResult = 1;
			return;
		}
		for (int p = 0; p < found.getFileNames().size(); p++) {
			String file = findFile(paths, found.getFileNames().elementAt(p).toString());
			// Only a .boo file found counts as a book; a .pdf or a file not found gives "0".
			boolean book = file != null && file.toUpperCase().endsWith(".BOO");
			// Any mode but 1 lists every book. In mode 1 a book that is missing, not .boo,
			// unreadable or without a hit is left out.
			if (mode == 1) {
				hlcjbook searched = new hlcjbook(book ? file : "", runDir, userDataDirectory);
				if (!book || searched.jbOpen() != 0) {
					continue;
				}
				searched.Search(request);
				int hits = searched.getNumSearchHits();
				searched.jbClose();
				if (hits == 0) {
					continue;
				}
			}
			returnedBookNameFromCPP.addElement(found.getNames().elementAt(p).toString());
			returnedchTitleFromCPP.addElement(found.getDescriptions().elementAt(p).toString());
			// In mode 0 this is null for a file found in none of the directories.
			returnedFullNameFromCPP.addElement(file);
			returnedBksIndexFromCPP.addElement(book ? "1" : "0");
		}
	}

	/** The file of this name, in any case, in the first of the ';'-separated directories that holds it, or null */
	static String findFile(String paths, String fileName) {
		// Directories are tried in the given order; empty entries are skipped.
		StringTokenizer dirs = new StringTokenizer(paths, ";");
		while (dirs.hasMoreTokens()) {
			File dir = new File(dirs.nextToken());
			// null for a directory that does not exist or cannot be read, which is then skipped.
			String[] names = dir.list();
			for (int i = 0; names != null && i < names.length; i++) {
				if (names[i].equalsIgnoreCase(fileName)) {
					// The name as spelled on disk: "a.boo" finds and returns ".../A.BOO".
					return new File(dir, names[i]).getPath();
				}
			}
		}
		return null;
	}
}
