import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * Keeps the User Defined Directories: a ';'-separated list on the BOOKPATH= line of udd.ini in
 * the user data directory. A user without the file gets a copy of the default in the system
 * directory; with no directory listed in either, the list holds the system directory.
 */
public class hlcconfig {
	static final String fsep = System.getProperty("file.separator");
	static final String uddININame = "udd.ini";

	String runDir;
	String userDataDirectory;
	Vector bookPath = new Vector();

	public hlcconfig(String runDirIn, String userDataDirectoryIn, String shelfName, JFrame parent) {
		runDir = runDirIn;
		userDataDirectory = userDataDirectoryIn;
		File userFile = new File(userDataDirectory + uddININame);
		File defaultFile = new File(runDir + uddININame);
		try {
			// The default is copied only for a user without a file, so the user's own list is
			// never overwritten; a failed copy leaves the list empty.
			if (!userFile.exists() && defaultFile.exists()) {
				Files.copy(defaultFile.toPath(), userFile.toPath());
			}
			BufferedReader reader = new BufferedReader(new FileReader(userFile));
			String line;
			while ((line = reader.readLine()) != null) {
				// Every BOOKPATH= line adds to the list in file order; empty entries between ";;"
				// are dropped and duplicates kept.
				if (line.startsWith("BOOKPATH=")) {
					StringTokenizer st = new StringTokenizer(line.substring(9), ";");
					while (st.hasMoreTokens()) {
						bookPath.addElement(st.nextToken());
					}
				}
			}
			reader.close();
		} catch (Exception e) {
			// Without a readable file the list stays empty and holds the system directory below
		}
		if (bookPath.size() == 0) {
			// The system directory goes in without a trailing separator, like the other entries:
			// "/opt/x/" becomes "/opt/x".
			bookPath.addElement(runDir.endsWith(fsep) ? runDir.substring(0, runDir.length() - 1) : runDir);
		}
	}

	/** Every User Defined Directory, or with uniqueExisting only the unique ones that exist. */
	public Vector getBookPath(boolean uniqueExisting) {
		if (!uniqueExisting) {
			// A copy, so callers can change it without changing this list.
			return new Vector(bookPath);
		}
		Vector result = new Vector();
		HashSet seen = new HashSet();
		for (int i = 0; i < bookPath.size(); i++) {
			String dir = (String)bookPath.elementAt(i);
			// Duplicates are equal strings only: "/a" and "/a/" count as two.
			if (new File(dir).isDirectory() && seen.add(dir)) {
				result.addElement(dir);
			}
		}
		return result;
	}

	/** Stores the ';'-separated list; returns whether it could. */
	public boolean changeBookPath(String paths) {
		try {
			// A new user may have no data directory yet.
			new File(userDataDirectory).mkdirs();
			// The whole file is replaced by one BOOKPATH= line; any other lines in it are lost.
			FileWriter writer = new FileWriter(userDataDirectory + uddININame);
			writer.write("BOOKPATH=" + paths + "\n");
			writer.close();
		} catch (IOException e) {
			return false;
		}
		// Memory changes only after the file was written, so a failed write leaves both as they
		// were.
		bookPath.clear();
		StringTokenizer st = new StringTokenizer(paths, ";");
		while (st.hasMoreTokens()) {
			bookPath.addElement(st.nextToken());
		}
		return true;
	}
}
