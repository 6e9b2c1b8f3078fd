/**
 * Stand-in for the extended-shelf library's Java side (the library itself cannot be had).
 * initialize keeps the system directory, where a shelf without one of its own finds the DTD;
 * terminate has nothing to release. The two checks follow the rules that the shelf dialogs state
 * in their messages and return 0 for a valid value.
 */
public class XKShelf {
	static String runDir = "";

	public static void initialize(String runDirIn, String encoding) {
		runDir = runDirIn;
	}

	public static void initialize(String runDirIn, String encoding, String traceFile, int traceLevel) {
		runDir = runDirIn;
	}

	public static void terminate() {
	}

	/** A letter or an underscore first, then letters, digits, periods or dashes. */
	public static long validateDocumentID(String documentID, String name) {
		return documentID.matches("[A-Za-z_][A-Za-z0-9.\\-]*") ? 0 : 1;
	}

	/** 1 to 8 characters: an uppercase letter first, then uppercase letters, digits or dashes. */
	public static long validatePortableFilename(String name, String title) {
		return name.matches("[A-Z][A-Z0-9\\-]{0,7}") ? 0 : 1;
	}
}
