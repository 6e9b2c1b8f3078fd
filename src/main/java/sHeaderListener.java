import javax.swing.table.JTableHeader;

/**
 * Sorts the shelf table by the clicked header; see HeaderListener.
 */
public class sHeaderListener extends HeaderListener {
	public sHeaderListener(JTableHeader headerIn, sButtonHeaderRenderer rendererIn) {
		super(headerIn, rendererIn);
	}

	/**
	 * The cast requires the header to belong to an hlcshelfTable, otherwise ClassCastException.
	 */
	protected void sort(int col) {
		((hlcshelfTable)header.getTable()).sort(col);
	}
}
