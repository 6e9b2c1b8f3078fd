/*
 * Passes the search terms and directories to hlcjcase with three empty vectors, then reads them as
 * parallel lists: index i of each gives one match's title, address and shelf. With no match
 * selectedFile stays "", and with one match it is that address. With several, a modal table of
 * matches is shown, and clicking a row sets selectedFile to that row's address and disposes the
 * dialog. Because the dialog is modal, the constructor returns only after that choice, so
 * getSelectedFile can be read straight after construction.
 */
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/*
Finds books matching a document number, title and name in the selected
directories. When several books match, the user picks one from a table.
*/
public class hlcBookFinder extends JDialog implements MouseListener
{
  private String docNo;
  private Vector bookAddresses;
  private Vector bookTitles;
  private Vector shelfTitle;

  private Vector selectedDirs;

  private JTable selectionBooks;

  private String selectedFile;

  private static String  docNoC = "Document No";
  private static String  shelfTitleC = "Shelf Name";
  private static String  bookTitleC = "Title";
  private static String  bookAddC = "Book Address";

  /**
   * Fixes the column order of each row. The headers double as column identifiers for
   * getColumnIndex lookups.
   */
  private String columnNames[] = {docNoC, shelfTitleC, bookTitleC, bookAddC};

  public hlcBookFinder(JFrame parentFrame)
  {
    super(parentFrame, "Click the one you would like to see:", true);

    selectedFile = new String(""); // even if selectedFile is "", it is not null.
    
    setVisible(false); // hidden by default
  }
  
  public hlcBookFinder(Vector selectedDirs, String needDocNo, String needDocTitle, String needDocName, JFrame parentFrame)
  {
    this(parentFrame);

    // creates Vectors.
    bookAddresses = new Vector();
    bookTitles = new Vector();
    shelfTitle = new Vector();

    this.selectedDirs = selectedDirs;
    docNo = needDocNo;

    // collects all the books matching the document number, title and name in the specified directories.
    new hlcjcase(selectedDirs, "", "", needDocNo, needDocTitle, needDocName, bookTitles, bookAddresses, shelfTitle);

    setSelectedFile();
  }
  
  /**
   * Builds one row per match from element i of each vector. The document-number cell repeats the
   * searched number in every row, since docNo is the search term.
   */
  private class SelectionBooksModel extends AbstractTableModel
  {
    private Vector data;
    public SelectionBooksModel()
    {
      super();
      int size = bookAddresses.size();
      data = new Vector(size);
      
      for (int i = 0; i < size; i ++)
      {
        Vector aRow = new Vector(columnNames.length);
        aRow.addElement(docNo);
        aRow.addElement(shelfTitle.elementAt(i).toString());
        aRow.addElement(bookTitles.elementAt(i).toString());
        aRow.addElement(bookAddresses.elementAt(i).toString());
        data.addElement(aRow);
      }
    }
    
    public int getColumnCount()
    {
      return columnNames.length;
    }
    public int getRowCount() 
    { 
      return data.size(); 
    }
 
    public String getColumnName(int col) 
    {
      return columnNames[col];
    }

    public Object getValueAt(int row, int col) 
    {
      return ((Vector)data.elementAt(row)).elementAt(col);
    }
  }

  // implements MouseListener ----------------
  public void mouseClicked(MouseEvent e)
  {
    // A click on empty space below the rows leaves no selection (-1), so the dialog stays open.
    if (selectionBooks.getSelectedRow() >=0)
    {
      // The address column is found by its header through the column model, so the right value is
      // read even if the user has dragged the columns into a different order.
      selectedFile  = selectionBooks.getValueAt(selectionBooks.getSelectedRow(), selectionBooks.getColumnModel().getColumnIndex(bookAddC)).toString();
      setVisible(false);
      dispose();
    }
  }
  public void mousePressed(MouseEvent e) {   }    
  public void mouseReleased(MouseEvent e) {   }    
  public void mouseEntered(MouseEvent e) {   }    
  public void mouseExited(MouseEvent e) {   }
  
  public String getSelectedFile()
  {
    return selectedFile;
  }
  
  /**
   * The number of matches: 0 means none, 1 means selectedFile was set directly, and more means the
   * user chose from the table.
   */
  public int getSelectionNo()
  {
    return bookAddresses.size();
  }

  private void setSelectedFile()
  {
    // Only the case with several matches builds and shows the table.
    if (bookAddresses.size() == 0)
      selectedFile = "";
    else if (bookAddresses.size() == 1)
      selectedFile = bookAddresses.elementAt(0).toString(); // has only one address.
    else
    {
      selectionBooks = new JTable(new SelectionBooksModel());
      selectionBooks.setPreferredScrollableViewportSize(new Dimension(500, 70));

      TableColumnModel  tempCM  = selectionBooks.getColumnModel();
      TableColumn temp;
      // Width limits are set only on the document number and address columns; the title and shelf
      // columns take the remaining space.
      temp  = tempCM.getColumn(tempCM.getColumnIndex(docNoC));
      temp.setMinWidth(30);
      temp.setPreferredWidth(90);
      temp.setMaxWidth(120);

      temp  = tempCM.getColumn(tempCM.getColumnIndex(bookAddC));
      temp.setMinWidth(30);
      temp.setPreferredWidth(90);
      temp.setMaxWidth(700);

      Dimension  dim = Toolkit.getDefaultToolkit().getScreenSize();

      selectionBooks.addMouseListener(this);
      JScrollPane  scrollpane = new JScrollPane (selectionBooks);
      getContentPane().add(scrollpane); 
      pack();
      
      // Centred after pack() so that getWidth and getHeight give the real size. For example, a
      // 1920 by 1080 screen and a 520 by 130 dialog give (700, 475).
      setLocation((dim.width - getWidth()) / 2, (dim.height - getHeight()) / 2);

      // Blocks here until mouseClicked hides the dialog.
      setVisible(true);
    }
  }
}
