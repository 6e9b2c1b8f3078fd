import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a table header cell as a button, pressed while its column is being clicked.
 */
public class ButtonHeaderRenderer extends JButton implements TableCellRenderer {
	/**
	 * -1 matches no column index, so no header cell is drawn pressed.
	 */
	int pressedColumn = -1;

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		setText(value == null ? "" : value.toString());
		if (table != null) {
			setFont(table.getTableHeader().getFont());
		}
		// One button paints every header cell, so its model is reset for each cell: pressed and
		// armed only for the pressed column.
		boolean pressed = (column == pressedColumn);
		getModel().setPressed(pressed);
		getModel().setArmed(pressed);
		return this;
	}

	public void setPressedColumn(int col) {
		pressedColumn = col;
	}
}
