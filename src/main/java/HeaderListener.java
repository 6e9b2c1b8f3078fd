import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

/**
 * Sorts the book table by the column whose header is clicked, and shows that header pressed
 * until the mouse is released.
 */
public class HeaderListener extends MouseAdapter {
	JTableHeader header;
	ButtonHeaderRenderer renderer;

	public HeaderListener(JTableHeader headerIn, ButtonHeaderRenderer rendererIn) {
		header = headerIn;
		renderer = rendererIn;
	}

	public void mousePressed(MouseEvent e) {
		// columnAtPoint gives -1 off any column; the renderer still gets it, so nothing shows
		// pressed, but no sort runs.
		int col = header.columnAtPoint(e.getPoint());
		renderer.setPressedColumn(col);
		header.repaint();
		if (col >= 0) {
			// The view index is turned into the model's, so the sort follows the data column even
			// after columns are dragged.
			sort(header.getTable().convertColumnIndexToModel(col));
		}
	}

	public void mouseReleased(MouseEvent e) {
		// -1 clears the pressed look whichever column the mouse ends on.
		renderer.setPressedColumn(-1);
		header.repaint();
	}

	protected void sort(int col) {
		((hlcbookTable)header.getTable()).sort(col);
	}
}
