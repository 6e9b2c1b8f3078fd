/*
 * Renders table cells with an icon chosen by file extension. Names ending in .XKS or .BKS pick a
 * pair of closed and open image files, and the test ignores case. Only column 0 gets an icon. The
 * open image goes to the first selected row returned by getSelectedRow; other selected rows and
 * unselected rows get the closed image.
 */
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class IconRenderer extends DefaultTableCellRenderer
{
	/**
	 * Image file names are joined straight onto runDir, so runDir needs a trailing separator. For
	 * example, "/app/" + "closedxks.gif" gives "/app/closedxks.gif".
	 */
	protected static final String XKS_CLOSED_ICON_FILE = "closedxks.gif";
	protected static final String XKS_OPEN_ICON_FILE = "openxks.gif";
	protected static final String BKS_CLOSED_ICON_FILE = "closedbks.gif";
	protected static final String BKS_OPEN_ICON_FILE = "openbks.gif";

	String runDir;

	public IconRenderer(String rDir)
	{       
		super();  
		runDir = new String(rDir);      
	}

	public Component getTableCellRendererComponent(JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row, int column)
	{
		// The superclass sets the text, colours and border for the selection and focus state; only
		// the icon is changed on the label it returns.
		JLabel cellComponent = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		String closedIconFile;
		String openIconFile;
		String currentFile = (String)value;
		// Upper-casing makes the extension test case-insensitive, so "guide.xks" matches ".XKS".
		currentFile = currentFile.toUpperCase();
		
		// determine the proper icons based on the file extension
		if (currentFile.endsWith(".XKS"))
		{
			closedIconFile = XKS_CLOSED_ICON_FILE;
			openIconFile = XKS_OPEN_ICON_FILE;
		}
		else if (currentFile.endsWith(".BKS"))
		{
			closedIconFile = BKS_CLOSED_ICON_FILE;
			openIconFile = BKS_OPEN_ICON_FILE;
		}
		else
		{
			closedIconFile = null;
			openIconFile = null;
		}		

		// if the row is not selected
		if (isSelected == false && column == 0)
		{
			// With rows 2 to 4 selected, getSelectedRow returns 2, so column 0 of row 2 shows the
			// open icon and rows 3 and 4 show the closed icon. Every other column has its icon
			// cleared because one label is reused for all cells.
			cellComponent.setIcon(new ImageIcon(runDir + closedIconFile));
		}
		// if the item is selected
		else if (isSelected == true && row == table.getSelectedRow() && column == 0)
			cellComponent.setIcon(new ImageIcon(runDir + openIconFile));
		// not the selected item but still selected
		else if (isSelected == true && column == 0)
			cellComponent.setIcon(new ImageIcon(runDir + closedIconFile));
		else
			cellComponent.setIcon(null);
		return cellComponent;
	}
}
