/*
 * Renders table cells so that column 0 shows only an icon and no text. Names ending .PDF get a PDF
 * image and names ending .BOO get a book image, with case ignored. Other columns keep their text
 * and have their icon cleared, because the one renderer label is reused across cells.
 */
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class cIconRenderer extends DefaultTableCellRenderer
{
  String runDir;

  public cIconRenderer(String rDir)
  {       
     super();  
     // runDir is joined directly onto the image file names, so it must end with a path separator.
     runDir = new String(rDir);      
  }

  public Component getTableCellRendererComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int row, int column)
  {
     JLabel cellComponent = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
     if (column == 0)
     {
	// Clearing the text leaves the icon as the only content of the first column.
	cellComponent.setText("");
     	
	if (value.toString().toUpperCase().endsWith(".PDF"))
		cellComponent.setIcon(new ImageIcon(runDir + "plugpdf.gif"));
     	
	// This test runs after the PDF check, so a PDF keeps its icon; a name with neither extension
	// gets no icon.
	if (value.toString().toUpperCase().endsWith(".BOO"))
	{
        	cellComponent.setIcon(new ImageIcon(runDir + "abook.gif"));                                            
	}
	else if (!value.toString().toUpperCase().endsWith(".PDF"))
        	cellComponent.setIcon(null);
     
     }
     else
        cellComponent.setIcon(null);
   
     return cellComponent;
  }
}
