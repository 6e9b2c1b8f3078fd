import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows directories and the files with one extension, in any case.
 */
public class hlcbooFilter extends FileFilter {
	String extension;
	String description;

	public hlcbooFilter(String extensionIn, String descriptionIn) {
		// Upper-cased once so accept compares without regard to case: ".boo" matches "GUIDE.BOO".
		extension = extensionIn.toUpperCase();
		description = descriptionIn;
	}

	public boolean accept(File f) {
		// Directories always pass, so the user can browse into them.
		return f.isDirectory() || f.getName().toUpperCase().endsWith(extension);
	}

	public String getDescription() {
		return description;
	}
}
