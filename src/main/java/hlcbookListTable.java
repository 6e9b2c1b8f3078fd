/*
 * Shows a list of books in a Swing table whose rows are Vectors of file name, name, title and
 * shelf name, held in shelves. The anonymous table model reads those rows, and the column model
 * gives the first three columns fixed widths and sets the shared icon renderer on every column.
 * The constructor builds the rows, installs both models and then creates the columns. setData
 * swaps in new rows, and the getters read fields of the selected rows.
 */
import java.awt.Font;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class hlcbookListTable extends JTable{

	Vector shelves = new Vector();
	Vector allshelves = new Vector();
	Vector shelf = new Vector();
	Vector headers = new Vector();

	TableColumnModel columnModel;
	static cIconRenderer renderer;
	String runDir;


	public void setSelectionIndex(int indx){
	  
	  setRowSelectionInterval(indx, indx);
	}
	
	public String getSelection(int field)
	{
	  String result="";
	  
	  int sel=getSelectedRow();
	  // Returns "" when nothing is selected or the table is empty; field picks the row entry, 0
	  // being the file name and 3 the shelf name.
	  if (sel>=0 && shelves.size()>0)   result=((Vector)shelves.elementAt(sel)).elementAt(field).toString();
	  
	  return result;
	}


	public void setData(Vector fileNames, Vector names, Vector titles, Vector shelfNames)
	{
		shelves.removeAllElements();
		allshelves.removeAllElements();

		int i=0;

		for (i = 0; i < names.size(); i++) {
			shelf = new Vector();
			shelf.addElement(fileNames.elementAt(i));
			shelf.addElement(names.elementAt(i));
			shelf.addElement(titles.elementAt(i));
			// A short shelfNames list is padded with "fyi" here, while the constructor indexes it
			// directly and so needs at least names.size() entries.
			if (i<shelfNames.size())
			  shelf.addElement(shelfNames.elementAt(i));
			else
			  shelf.addElement("fyi");
				
			shelves.addElement(shelf);
			allshelves.addElement(shelf);
		}

		((AbstractTableModel) tableModel).fireTableDataChanged(); 
	}

	public hlcbookListTable(Vector fileNames, Vector names, Vector titles, Vector shelfNames, String rDir) {
		int i = 0;
		
		runDir=new String(rDir);
		renderer=new cIconRenderer(runDir);
		
		headers.addElement("");
		headers.addElement("Name");
		headers.addElement("Title");
		headers.addElement("Shelf Name");
		for (i = 0; i < names.size(); i++) {
			shelf = new Vector();
			shelf.addElement(fileNames.elementAt(i));
			shelf.addElement(names.elementAt(i));
			shelf.addElement(titles.elementAt(i));
			shelf.addElement(shelfNames.elementAt(i));
			shelves.addElement(shelf);
			allshelves.addElement(shelf);
		}

		setModel(tableModel);

		// colModel starts empty when installed, so the explicit createDefaultColumnsFromModel call
		// below is what fills it through its sizing addColumn.
		setColumnModel(colModel);

		setFont(new Font("Dialog", Font.PLAIN, 11));
		setShowHorizontalLines(false);

		setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		createDefaultColumnsFromModel();
		resizeAndRepaint();

	}

	TableModel tableModel = new AbstractTableModel() {

        
		public int getColumnCount()
		{
			// Four columns for rows built in this class, or three when there are no rows.
			if (shelves.size()>0)
				return ((Vector)(shelves.elementAt(0))).size();
			else
				return 3;
		}

		public int getRowCount()
		{
			return shelves.size();
		}

		public Object getValueAt(int row, int col)
		{
			return ((Vector) (shelves.elementAt(row))).elementAt(col);
		}
		
		public String getColumnName(int c)
		{
			return headers.elementAt(c).toString();
		}
	};

	TableColumnModel colModel = new DefaultTableColumnModel() {

			// number of columns added so far; the first three get fixed widths
			int tn = 0;

			public void addColumn(TableColumn tc)
			{
				// tn is never reset, so only the first three columns ever added get widths: 20 px
				// fixed, then 89 and 328 px minimum.
				if (tn == 0) {
					tc.setMaxWidth(20);
					tc.setMinWidth(20);
					tc.setPreferredWidth(20);
				}
				if (tn == 1) {
					tc.setMinWidth(89);
					tc.setPreferredWidth(89);
				}
				if (tn == 2) {
					tc.setMinWidth(328);
					tc.setPreferredWidth(328);
				}

				tc.setCellRenderer(renderer);

				super.addColumn(tc);
				tn++;
			}

		};

	public Object[] getSelectedFileNames()
	{
	
		int sel[] = getSelectedRows();
		
		Vector bookVec = new Vector();
		
		for (int i = 0; i < sel.length; i++) {
		    // Column 0 holds each selected row's file name.
		    bookVec.addElement(getValueAt(sel[i],0));
		}
		
		return bookVec.toArray();
	}

}
