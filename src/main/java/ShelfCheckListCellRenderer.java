import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Shows each ShelfLocationData of a location list as a check box, checked when it is selected.
 */
public class ShelfCheckListCellRenderer extends JCheckBox implements ListCellRenderer {
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// The check mark comes from the item's own isSelected; the list selection only sets the
		// colours. Every value must be a ShelfLocationData, or the cast throws.
		setSelected(((ShelfLocationData)value).isSelected());
		setText(value.toString());
		setFont(list.getFont());
		setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
		return this;
	}
}
