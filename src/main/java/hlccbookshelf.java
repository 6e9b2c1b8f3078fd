import java.util.Vector;

import javax.swing.JFrame;

/**
 * Dialog that creates a bookshelf (.bks): the extended shelf dialog, whose checks, location list
 * and save questions it shares, saving the chosen books as a bookshelf through hlcjshelf.
 */
public class hlccbookshelf extends hlccXKShelf {
	public hlccbookshelf(Vector fileDir, JFrame pFrame, String t_dir, String t_ud, Vector dirVecUserPaths, Vector selectedPaths) {
		super(fileDir, pFrame, t_dir, t_ud, dirVecUserPaths, selectedPaths);
	}

	/**
	 * Kind and extension are all that set this dialog apart from the extended shelf dialog it
	 * extends.
	 */
	protected String getShelfKind(){
		return "Bookshelf";
	}

	/**
	 * Given without its dot.
	 */
	protected String getShelfExtension(){
		return "bks";
	}
}
