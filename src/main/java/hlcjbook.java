import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

/**
 * One book (.boo): its header fields and topics, and a search through them.
 * A book is UTF-8 text: header lines KEY=value (DOCNUM, TITLE, STITLE, AUTHOR, BUILDDATE), then
 * topics, each starting with a line ":h <topic-id> <heading>" followed by its text.
 */
public class hlcjbook {
	String fileName;
	String runDir;
	String userDataDirectory;

	String docnum = "";
	String title = "";
	String stitle = "";
	String author = "";
	String buildDate = "";
	/** Topic ids, headings and texts, in book order */
	Vector topicIds = new Vector();
	Vector topicHeadings = new Vector();
	Vector topicTexts = new Vector();

	boolean searchCase = false;
	boolean searchTitles = false;
	boolean searchText = true;
	Vector hits = new Vector();
	/**
	 * Position of the next hit getNextHit returns; Search resets it to 0.
	 */
	int nextHit = 0;

	public hlcjbook(String fileNameIn, String runDirIn, String userDataDirectoryIn) {
		fileName = fileNameIn;
		runDir = runDirIn;
		userDataDirectory = userDataDirectoryIn;
	}

	/** Returns 0 when the file is a book, non-zero when it is missing or not a book. */
	public int jbOpen() {
		// 1 when the file cannot be read, 2 when it has no TITLE= line before the first topic.
		List lines;
		try {
			lines = Files.readAllLines(new File(fileName).toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return 1;
		}
		boolean isBook = false;
		StringBuffer text = null;
		for (int i = 0; i < lines.size(); i++) {
			String line = (String)lines.get(i);
			// Header keys count only before the first ":h " line; after it every line, even one
			// like TITLE=, is topic text.
			if (line.startsWith(":h ")) {
				// The added space makes split always give two parts: ":h t1" gives id "t1" and
				// heading "".
				String[] parts = (line.substring(3).trim() + " ").split(" ", 2);
				topicIds.addElement(parts[0]);
				topicHeadings.addElement(parts[1].trim());
				text = new StringBuffer();
				// Stored first and filled by the lines that follow, up to the next ":h ".
				topicTexts.addElement(text);
			} else if (text != null) {
				text.append(line).append("\n");
			} else if (line.startsWith("TITLE=")) {
				isBook = true;
				title = line.substring(6);
			} else if (line.startsWith("DOCNUM=")) {
				docnum = line.substring(7);
			} else if (line.startsWith("STITLE=")) {
				stitle = line.substring(7);
			} else if (line.startsWith("AUTHOR=")) {
				author = line.substring(7);
			} else if (line.startsWith("BUILDDATE=")) {
				buildDate = line.substring(10);
			}
		}
		return isBook ? 0 : 2;
	}

	public void jbClose() {
		// Header fields are kept, so they can still be read after closing.
		topicIds.clear();
		topicHeadings.clear();
		topicTexts.clear();
		hits.clear();
	}

	public String jbGetjDocnum() {
		return docnum;
	}

	public String jbGetjTitle() {
		return title;
	}

	public String jbGetjStitle() {
		return stitle;
	}

	public String jbGetjBuildDate() {
		return buildDate;
	}

	public String jbGetjAuthor() {
		return author;
	}

	/**
	 * Options in the order the search dialogs pass them. Exact makes case count; title searches
	 * the headings and text the topics' text (the text alone when neither is set); fuzzy, words,
	 * importance and sequence change nothing here.
	 */
	public void setSearchOptions(boolean exact, boolean exactNoCase, boolean fuzzy, boolean title,
	                             boolean text, boolean words, boolean importance, boolean sequence) {
		searchCase = exact;
		searchTitles = title;
		// Text is searched when asked, or when titles are not, so at least one of the two is
		// always searched.
		searchText = text || !title;
	}

	/** Collects the topics whose text or heading, as the options say, contains the request. */
	public void Search(String request) {
		hits.clear();
		nextHit = 0;
		// Without exact both sides are lower-cased: "Disk" finds "disk".
		String wanted = searchCase ? request : request.toLowerCase();
		for (int i = 0; i < topicIds.size(); i++) {
			// The "\n" keeps the heading's end and the text's start from joining into one word.
			String where = (searchTitles ? topicHeadings.elementAt(i) + "\n" : "") + (searchText ? topicTexts.elementAt(i).toString() : "");
			if (!searchCase) {
				where = where.toLowerCase();
			}
			// An empty request finds nothing.
			if (wanted.length() > 0 && where.indexOf(wanted) >= 0) {
				hits.addElement(topicIds.elementAt(i) + " " + topicHeadings.elementAt(i));
			}
		}
	}

	public int getNumSearchHits() {
		return hits.size();
	}

	/** Returns the next hit as "<topic-id> <heading>", in book order. */
	public String getNextHit(short flag) {
		// After the last hit it returns "", never null; flag is not used.
		return nextHit < hits.size() ? (String)hits.elementAt(nextHit++) : "";
	}

}
