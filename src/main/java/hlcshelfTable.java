import java.awt.Font;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class hlcshelfTable extends JTable 
{

	static IconRenderer renderer;
	
	Vector shelves = new Vector(10,10);
	Vector allshelves = new Vector(10,10);
	Vector shelf = new Vector(7);
	Vector headers = new Vector();
	TableColumnModel columnModel;
	TableModel tableModel; 
	Vector fullPaths = new Vector();
	JTableHeader header;
	sButtonHeaderRenderer hRenderer = new sButtonHeaderRenderer();     
	int sortcol = 0;
	String runDir;
	public boolean headerOrder = false;
	public int headerColumnPressed = 2;
	public static final String SORT_PROPERTY = "SORT_PROPERTY";
	boolean validDateFormat = true;
	
	int nameWidth = 113;
	int dateWidth = 106;
	int desWidth = 275;
	
	private int lastColumnSorted = 1;
	private boolean lastSortAscend = true;
	private boolean firstSort = true;
	
	String fontSize = new String("14");
	String fontFamily = new String("Dialog");   //$NON-NLS-1$
	
	// ************************************************************************************
	
	public hlcshelfTable(Vector fileNames,
                             Vector names,
                             Vector dates,
                             Vector descriptions,
                             Vector indexFileNames,
                             Vector indexDates,
                             Vector indexNumberOfBooks,
                             Vector indexDictionaryNames,
                             String rDir,
                             Vector displayedHeaders,
                             String shelfColWidth)   
	{                   
		// Set the global column widths
		int i,end,start;
		end=0; start=end;
		// shelfColWidth must hold at least three integers, each ending in '%', for example
		// "113%106%275%". They become the preferred widths of the name, date and title columns. A
		// missing '%' makes indexOf return -1 and substring throw.
		nameWidth = new Integer(shelfColWidth.substring(start,end=shelfColWidth.indexOf("%",start))).intValue();        //$NON-NLS-1$
                end++; start=end;
		dateWidth = new Integer(shelfColWidth.substring(start,end=shelfColWidth.indexOf("%",start))).intValue();        //$NON-NLS-1$
                end++; start=end;
		desWidth = new Integer(shelfColWidth.substring(start,end=shelfColWidth.indexOf("%",start))).intValue();         //$NON-NLS-1$
		
		runDir = new String(rDir);
		renderer = new IconRenderer(runDir);
		
		fullPaths = fileNames;
		headers.addElement("");			                             //$NON-NLS-1$
		headers.addElement("Name");		                             //$NON-NLS-1$
		headers.addElement("Date");		                             //$NON-NLS-1$
		headers.addElement("Title");	                                  //$NON-NLS-1$
                headers.addElement("IndexName");		                  //$NON-NLS-1$
                headers.addElement("IndexDate");		                  //$NON-NLS-1$
                headers.addElement("IndexNumberOfBooks");                //$NON-NLS-1$
                headers.addElement("IndexDictionaryName");               //$NON-NLS-1$
		
                // Determine the shelf entries to display
                if (fileNames != null)
                {
                  // Each row is one vector with eight fields in a fixed order: file, name, date,
                  // title, index file, index date, book count and dictionary name. Every getter
                  // relies on these positions. All eight vectors must be at least as long as
                  // fileNames.
                  for(i=0; i<fileNames.size(); ++i)
                  {
                    shelf = new Vector(7);
                    shelf.addElement(fileNames.elementAt(i));
                    shelf.addElement(names.elementAt(i));
                    shelf.addElement(dates.elementAt(i));
                    shelf.addElement(descriptions.elementAt(i));
                    shelf.addElement(indexFileNames.elementAt(i));  
                    shelf.addElement(indexDates.elementAt(i));  
                    shelf.addElement(indexNumberOfBooks.elementAt(i));  
                    shelf.addElement(indexDictionaryNames.elementAt(i));  
                    shelves.addElement(shelf);
                    // The same row object goes into both lists. allshelves is the unfiltered
                    // master list that filter() rebuilds shelves from.
                    allshelves.addElement(shelf);
                  }
		}

		// The table model specifies the table data
		tableModel = new AbstractTableModel() 
                {      
                    public int getColumnCount()   
                    {      
	  	   	// Only four model columns are exposed: icon/file, Name, Date and Title. The index
	  	   	// fields at positions 4 to 7 stay in each row vector and are reached only through the
	  	   	// getSelectedIndex* accessors.
	  	   	if (shelves.size()>0)
                           if (((Vector)shelves.elementAt(0)).size()>4)
                              return 4;          // get column count
                           else
                              return ((Vector)shelves.elementAt(0)).size();
		    else
		      return 4;
                               
                    }                                                    
                    public int getRowCount()   
                    {      
                      return shelves.size(); 
                    }      
  	   	    public Object getValueAt(int row, int col) 
                    {      
                      return ((Vector)shelves.elementAt(row)).elementAt(col); 
                    }                             
                    public String getColumnName(int c)   
                    {   
                      return headers.elementAt(c).toString();   
                    }                              
                };                                    
                
                // The column model sets the widths and renderers of the columns
		TableColumnModel colModel = new DefaultTableColumnModel()
                {
			 // tn counts calls to addColumn, so the widths are applied by creation order. This
			 // assumes createDefaultColumnsFromModel adds columns in model order 0 to 3. Column 0
			 // is pinned to 20 pixels, and the others get minimum widths that match the defaults
			 // of the fields above.
			 int tn = 0;
		  	 public void addColumn(TableColumn tc)
                         {
			   if (tn==0)
                           {
			     tc.setMaxWidth(20); 
			     tc.setMinWidth(20);
                             tc.setPreferredWidth(20);
			   }
			   if (tn==1)
                           {
			     tc.setMinWidth(113);
			     tc.setPreferredWidth(nameWidth);
			   }
			   if (tn==2)
                           {
			     tc.setMinWidth(106);
			     tc.setPreferredWidth(dateWidth);
			   }
			   if (tn==3)
                           {
			     tc.setMinWidth(275);
			     tc.setPreferredWidth(desWidth);
			   }
			   tc.setCellRenderer(renderer);
			   tc.setHeaderRenderer(hRenderer);
			   super.addColumn(tc);
			   tn++;
			}
		};
		// Instantiate the JTable object with the data model    
		setModel(tableModel);   	
		// The column model is installed after the table model but before the columns are created.
		// That way createDefaultColumnsFromModel routes every column through the width-setting
		// addColumn above.
		setColumnModel(colModel);  
		setFont( new Font( fontFamily, Font.PLAIN, new Integer(fontSize).intValue()));		        
		setShowHorizontalLines(false);
		// Resizing a column only adjusts the next column, so the
		// user keeps control over the widths of the columns.
		setAutoResizeMode( AUTO_RESIZE_NEXT_COLUMN  );
                // Add the columns   
		createDefaultColumnsFromModel();   
                // Add a mouse listener so that the header can be sorted
		header = getTableHeader(); 
		header.addMouseListener(new sHeaderListener(header, hRenderer));

                // Move the displayed columns to view positions 1 to 3 in the given order
                int firstModelIndex = getColumn(displayedHeaders.elementAt(0)).getModelIndex();
                int secondModelIndex = getColumn(displayedHeaders.elementAt(1)).getModelIndex();
                int thirdModelIndex = getColumn(displayedHeaders.elementAt(2)).getModelIndex();

                int firstViewIndex = convertColumnIndexToView(firstModelIndex);
                if (firstViewIndex != 1)
                  moveColumn(firstViewIndex,1);

                int secondViewIndex = convertColumnIndexToView(secondModelIndex);
                if (secondViewIndex != 2)
                  moveColumn(secondViewIndex,2);

                int thirdViewIndex = convertColumnIndexToView(thirdModelIndex);
                if (thirdViewIndex != 3)
                  moveColumn(thirdViewIndex,3);
	}
	
	// *******************************************************************************************
	
	public void resetFontSize(String x)
	{
	   fontSize=x;
           // Only the size changes. The current font name is kept, while fontFamily is left as it
           // was.
           setFont(new Font(getFont().getFontName(), Font.PLAIN, new Integer(fontSize).intValue()));
	}	
	
	public void resetFontFamily(String x)
	{
	   fontFamily=x;
           setFont(new Font(fontFamily, Font.PLAIN, getFont().getSize()));
	}	

	// *******************************************************************************************
	
	public boolean getHeaderOrder()
	{
	  return headerOrder;
	}
	
	public int getHeaderColumnPressed()
	{
	  return headerColumnPressed;
	}
	
	public void setSelection(int row1, int row2)
	{
	  setRowSelectionInterval(row1, row2);		
	}
	
	public void setSortOptions(int col, boolean ascend)
	{
	  headerOrder = ascend;
	  headerColumnPressed = col;
	}
	
	//	makes the next sort a full sort instead of a reversal
	public void setNewSort()
	{
		firstSort = true;
	}

	// *******************************************************************************************
	
	public synchronized void sort(int col)
	{
          int sc = getSortCol();
          // getSortCol() returns col+1 only when the same column is currently sorted ascending. So
          // a click on that column sorts descending, and any other click sorts ascending. Column
          // 0, the icon column, is never sorted.
          boolean ascend = (sc != col+1);
          if (col > 0) sort(col, ascend);
	}
	
	// *******************************************************************************************
	
	public synchronized void sort()
	{
		sort(lastColumnSorted, lastSortAscend);
	}

        // *******************************************************************************************

        public synchronized void sort(int col, boolean ascend)
        {
          int size = shelves.size();
          Vector newShelves = new Vector(size);
          // sortcol stores the column shifted by one and carries the direction as its sign. For
          // example, column 2 descending gives -3. Adding one keeps column 0 distinguishable from
          // "no sign".
          sortcol = (ascend==true) ? col+1 : -(col+1);         
          headerColumnPressed = col;
          headerOrder = ascend;
          
          // Sorting the same column in the other direction reverses the current rows instead of
          // resorting them. This is only correct while the rows are still in lastColumnSorted
          // order. filter(), update() and setNewSort() set firstSort so that the next call does a
          // full insertion sort.
          if (col == lastColumnSorted && ascend != lastSortAscend && !firstSort)
          {
            // handle the special case of reversing current sort order
            reverseOrder(newShelves, this.shelves);
          }
          else
          {
            for (int i = 0; i < size; i++)
              insertShelfInOrder(col, ascend, newShelves, (Vector) this.shelves.elementAt(i), 0, i);
          }

          lastColumnSorted = col;
          lastSortAscend = ascend;
          this.shelves = newShelves;
		  
          if (firstSort)
              firstSort = false;
				
          ((AbstractTableModel)this.tableModel).fireTableRowsUpdated(0, shelves.size());
          firePropertyChange(SORT_PROPERTY, "A", "B");    //$NON-NLS-1$ //$NON-NLS-2$
        }

        // *******************************************************************************************

        /** Does a binary search among newShelves to find the proper place
                to insert oldShelf and then does the insertion.
           Note: start and end are limits.  If you want to search the whole
                vector, set end to one past the end index. */
        private void insertShelfInOrder(int col, boolean ascend, Vector newShelves, Vector oldShelf, int start, int end)
        {
          // Binary insertion into newShelves, which at call i already holds i rows sorted. If end
          // - start > 1 it recurses into a half. If it is 1 it places the row beside the single
          // candidate. If it is 0 it inserts at start, which is how the first row lands in an
          // empty vector.
          int difference = end - start;                                        // small case
          if (difference > 1)
          {
            int middle = (start + end)/2;                                      // break into halves and search
            // The sign here is read inverted from the usual convention. A positive compare means
            // the row being inserted belongs after the middle element, so the search moves to the
            // upper half [middle, end).
            int compare = vectorCompare(col, ascend, (Vector) newShelves.elementAt(middle), oldShelf);         
            if (compare > 0)
              insertShelfInOrder(col, ascend, newShelves, oldShelf, middle, end);        // search upper half
            else if (compare < 0)
              insertShelfInOrder(col, ascend, newShelves, oldShelf, start, middle);      // search lower half
            else
              newShelves.insertElementAt(oldShelf, middle + 1);                // it's equal so we can put it here
          }
          else if (difference == 1)
          {
            if (vectorCompare(col, ascend, (Vector) newShelves.elementAt(start), oldShelf) < 0)
              newShelves.insertElementAt(oldShelf, start);
            else
              newShelves.insertElementAt(oldShelf, end);
          }
          else
            newShelves.insertElementAt(oldShelf, start);
        }

        // *******************************************************************************************

        /** Puts elements of vector oldShelves in newShelves in reverse order. */
        private void reverseOrder(Vector newShelves, Vector oldShelves)
        {
          int size = oldShelves.size();
          for (int i = 0; i < size; i++)
            newShelves.insertElementAt(oldShelves.elementAt(i), 0);
        }

        // *******************************************************************************************

        /** Compares elements col of newShelf and shelf.  Returns a positive
                number if the element in shelf occurs later than that in newShelf
                (negated when sorting descending). */
        private int vectorCompare(int col, boolean ascend, Vector newShelf, Vector shelf)
        {
          int returnValue = 0;
          // Column 2 holds dates as US short-format strings, for example "3/15/99", and they are
          // compared as parsed dates. If either string fails to parse, returnValue stays 0, so
          // that pair is treated as equal and the sort still finishes. A dialog is shown for the
          // first failing comparison only.
          if (col == 2)
          {
            try
            {
              returnValue = DateFormat.getDateInstance(DateFormat.SHORT, Locale.US).parse((String) shelf.elementAt(col))
                  .compareTo(DateFormat.getDateInstance(DateFormat.SHORT, Locale.US).parse((String) newShelf.elementAt(col)));
            }
            catch (ParseException p)
            {
              if (validDateFormat)
                JOptionPane.showMessageDialog(null, "Date format not recognized.", "IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE);     //$NON-NLS-1$ //$NON-NLS-2$
              validDateFormat = false;
            }
          }
          else
            returnValue = ((String) shelf.elementAt(col)).compareToIgnoreCase((String) newShelf.elementAt(col));
          if (ascend == true)
            return returnValue;
          else
            return -returnValue;
        }

      // *******************************************************************************************
	public void setSelectedRows(int[] selrows)
	{
		int rcount = getRowCount();
		
		// An empty selection array selects the first row when any rows exist. Negative indices are
		// skipped.
		if(selrows.length > 0)
		{
			for(int i=0; i < selrows.length; i++)
			{
				if(selrows[i] >= 0)
				{
					if (selrows[i] < rcount)
						addRowSelectionInterval(selrows[i], selrows[i]);
					else if (rcount > 0)
						addRowSelectionInterval(rcount -1, rcount -1);
				}
			}
		}
		else
		{
			if (rcount > 0)
				addRowSelectionInterval(0,0);
		}
	}
      // *******************************************************************************************

      /** Does a regular expression match with wildcard * and ?, and ! at
              beginning to invert sense of match.
       */
      private static boolean regExMatch(String itext, String ipattern, boolean matchCase)
      {
        // A wildcard matcher, not a regular expression. '*' matches any run and '?' matches one
        // character. On a mismatch after a '*', it backtracks only to the most recent '*'.
        // Matching is case-insensitive when matchCase is false. An empty pattern would throw at
        // charAt(0), which is why filter() screens out blank patterns.
        int i = 0;                                           // text index
        int state = 0;                                       // pattern index
        int lastWC = -1; char singWC = '?'; char multWC = '*';
        boolean matched = true;                              // have we matched as yet?
        boolean invert = false;                              // are we inverting??
        String pattern; String text;                         // are we matching case?
        if (matchCase == false)
         { pattern = new String(ipattern.toUpperCase());
        text = new String(itext.toUpperCase()); }
        else
         { pattern = new String(ipattern);
        text = new String(itext); }
        if (pattern.charAt(0) == '!')                        // inverting?
         { invert = true;
        pattern = new String(pattern.substring(1)); }
        int tlen = text.length(); int plen = pattern.length();
        int matchstate;
        // A pattern ending in '*' is complete one position before its end, so the trailing '*' may
        // match the rest of the text. For example, "AB*" matches once state reaches 2 with all the
        // text consumed.
        if (pattern.endsWith("*")) matchstate = plen-1;
    else matchstate = plen;
        for (; i < tlen; i++)
        { if (state >= plen)                                 // past end of pattern
           { if (lastWC >= 0) state = lastWC;        // if we've had a wildcard
          else matched = false; }                    // if not, we're done
          if (matched)                                     // haven't failed so far?
           { if (pattern.charAt(state) == multWC)          // pattern char is '*'
            { lastWC = state;                            // this is the most recent wildcard
          if (state < plen-1 && text.charAt(i) ==    // and it is not the last
           pattern.charAt(state+1))                 // char, and it matches the pattern
           state += 2; }                           // increment pattern state, we're done
          else if (text.charAt(i) == pattern.charAt(state)  // chars match
            || pattern.charAt(state) == singWC)     // or pattern has '?'
           state++;                                    // increment pattern state
          else if (lastWC >= 0)                            // failed but had wildcard
           { state = lastWC;                           // reset pattern state to wildcard
          if (state < plen-1 && text.charAt(i) ==    // and it is not the last
           pattern.charAt(state+1))                // char, and it matches the pattern
            state += 2; }                           // increment pattern state, we're done
          else matched = false; } }                       // failure. no wildcards
        if (invert)                                          // inverting?
         return (!matched || (state != matchstate || i != tlen)); // reverse sense of match
        else
         return (matched && (state == matchstate && i == tlen)); // logically, this is a "AND"
      }

      // *******************************************************************************************
	
	public void filter(int col, String pattern)
	{
		// Filtering changes the row set, so the next sort must be a full sort and not a reversal.
		firstSort = true;
		// An empty pattern or "*" restores every row. Any other pattern rebuilds shelves from
		// allshelves, so filters never stack. shelves is cleared in place, so it must not be the
		// same Vector object as allshelves.
		if(!pattern.trim().equals("*") && !pattern.trim().equals(""))     //$NON-NLS-1$ //$NON-NLS-2$
                {
                   	shelves.removeAllElements();
                   	int size = this.allshelves.size();
                   	for(int i=0;i < size; i++)
                   	{
                      		if(regExMatch(((Vector)this.allshelves.elementAt(i)).elementAt(col).toString(), pattern.trim(), false))
                      		{
                         		shelves.addElement(this.allshelves.elementAt(i));
                      		}
                   	}
		}
		else
		{
		    // Afterwards the displayed list is a separate Vector that shares its row vectors with
		    // allshelves. A later sort or filter can replace or clear shelves without touching the
		    // master list.
		    shelves=(Vector)this.allshelves.clone();
		}
		((AbstractTableModel)this.tableModel).fireTableDataChanged();
	}
	
	// *******************************************************************************************
	
	public Vector getSelections()
	{
   		// Rows are gathered from the last selected row to the first, so the returned vector is in
   		// reverse view order.
   		int[] sel = getSelectedRows();
   		Vector shelfVec = new Vector();
   		for(int i=sel.length-1;i>=0; --i)
      			shelfVec.addElement(shelves.elementAt(sel[i]));
   		return shelfVec;
	}
	
	// *******************************************************************************************
	
	public int getSortCol()
	{
		return (sortcol);
	}	

	// *******************************************************************************************
	
	public String getSelectedDate()
	{
		int sr = getSelectedRow();
                if(sr>=0 && shelves.size()>sr)
		  return ((Vector)shelves.elementAt(sr)).elementAt(2).toString();
		else
		  return "";
	}
	
	// *******************************************************************************************
	
	public String getSelectedFile()
	{
		int sr = getSelectedRow();
		if(sr>=0 && shelves.size()>sr)
                  return ((Vector)shelves.elementAt(sr)).elementAt(0).toString();
		else
                  return "";
	}

	// *******************************************************************************************
	
        public String getSelectedFileType()
        { 
          String result = "";              //$NON-NLS-1$
	  String selectedFile = getSelectedFile();
	  if (selectedFile.lastIndexOf(".") >= 0)     //$NON-NLS-1$
            result = selectedFile.substring(
              selectedFile.lastIndexOf(".")).toUpperCase();     //$NON-NLS-1$
          return result;
        }


	// *******************************************************************************************
	
	public String getSelectedDescription()
	{
		int sr = getSelectedRow();
                if(sr>=0 && shelves.size()>sr)
		  return ((Vector)shelves.elementAt(sr)).elementAt(3).toString();
                else
                  return "";
	}
	
	// *******************************************************************************************
	
	public String getSelectedName()
	{
		int sr = getSelectedRow();
		if(sr>=0 && shelves.size()>sr)
		  return ((Vector)shelves.elementAt(sr)).elementAt(1).toString();
                else
                  return "";
	}
	
	// *******************************************************************************************
	
	public String getSelectedIndexFileName()
	{
		int sr = getSelectedRow();
		if(sr>=0 && shelves.size()>sr)
		    return ((Vector)shelves.elementAt(sr)).elementAt(4).toString();
                else
                  return "";
	}
	
	// *******************************************************************************************
	
	public String getSelectedIndexDate()
	{
		int sr = getSelectedRow();
		if(sr>=0 && shelves.size()>sr)
		  return ((Vector)shelves.elementAt(sr)).elementAt(5).toString();
                else
                  return "";
	}
	
	// *******************************************************************************************
	
	public String getSelectedIndexNumberOfBooks()
	{
		int sr = getSelectedRow();
		if(sr>=0 && shelves.size()>sr)
                  return ((Vector)shelves.elementAt(sr)).elementAt(6).toString();
                else
                  return "";
	}
	
	// *******************************************************************************************
	
	public String getSelectedIndexDictionaryName()
	{
		int sr = getSelectedRow();
		if(sr>=0 && shelves.size()>sr)
                  return ((Vector)shelves.elementAt(sr)).elementAt(7).toString();
                else
                  return "";
	}
	
	// *******************************************************************************************
      
      	public int getSelRow()
      	{
		return getSelectedRow();
	}
	
	// *******************************************************************************************

        /** Searches for and switches the current entry with the first entry. */
        public boolean switchFirstWithCurrent(String sName) 
        {
	  if (sName.length() > 0)
          {
            int i = 0;
            boolean found = false, validName = true;
            int size = this.shelves.size();
            while (i < size && !found)
            {
              // Matching is case-insensitive on column 0, the file name. Every cell in that column
              // must be a String for the cast.
              if (sName.equalsIgnoreCase( (String) getValueAt(i, 0))) 
                found = true;
            i++;
            }

            if (found == false)
              validName = false;
            else
            {
              // The loop advances i once more after the match, so this step back points i at the
              // row that was found.
              i--;
              // The row is copied, so the moved first row is a new vector that is no longer the
              // one held in allshelves. Rows 0 to i change places, so the table is told.
              Vector toGoFirst = new Vector((Vector) this.shelves.elementAt(i));
              this.shelves.removeElementAt(i);
              this.shelves.insertElementAt(toGoFirst, 0);
              ((AbstractTableModel)this.tableModel).fireTableRowsUpdated(0, i);
            }
            return validName;
          }
          // An empty name counts as valid and leaves the rows unchanged.
          return true;
        }

	// *******************************************************************************************
	
	public synchronized void update(Vector fileNames,
                                        Vector names,
                                        Vector dates,
                                        Vector descriptions,
                                        Vector indexFileNames,
                                        Vector indexDates,
                                        Vector indexNumberOfBooks,
                                        Vector indexDictionaryNames)
        {
	  shelves = new Vector(10,10);
          allshelves = new Vector(10,10);
          firstSort = true;
	  // The selected row indices are captured before the data is replaced and applied again
	  // afterwards. Indices beyond the new row count are clamped to the last row by
	  // setSelectedRows.
	  int[] selrows = getSelectedRows();

	  // The row count comes from names. Every other vector must be at least as long, or elementAt
	  // throws.
	  for(int i=0; i<names.size(); i++)
	  {
	      shelf = new Vector(8);
	      shelf.addElement(fileNames.elementAt(i));
	      shelf.addElement(names.elementAt(i));
	      shelf.addElement(dates.elementAt(i));
	      shelf.addElement(descriptions.elementAt(i));
	      shelf.addElement(indexFileNames.elementAt(i));                       
	      shelf.addElement(indexDates.elementAt(i));                       
	      shelf.addElement(indexNumberOfBooks.elementAt(i));                       
	      shelf.addElement(indexDictionaryNames.elementAt(i));                       
	      shelves.addElement(shelf);
              allshelves.addElement(shelf);
	  }

	  ((AbstractTableModel)tableModel).fireTableDataChanged();
	  setSelectedRows(selrows);
	}

	// *******************************************************************************************

        public String getFirstFileName()
        {
	  if (shelves.size()>0)
      	    return (getValueAt(0,0).toString());
          else 
      	    return "";
        }

	// *******************************************************************************************

        public String getFirstDescription()
        {
	  if (shelves.size()>0)
      	    return getValueAt(0,3).toString();
          else 
      	    return "";
        }

	
	// *******************************************************************************************

        public void addNewBookShelf(Vector nshelf)
        {
	  // Index fields that nshelf does not hold are left empty, so the row has all eight fields
	  // that the getSelectedIndex* accessors read. The same row vector is shared by both lists.
	  if (nshelf.size()>0)
	  {
	    shelf = new Vector();
	    shelf.addElement(nshelf.elementAt(0));
	    shelf.addElement(nshelf.elementAt(1));
	    shelf.addElement(nshelf.elementAt(2));
	    shelf.addElement(nshelf.elementAt(3));
	    for (int f = 4; f < 8; f++)
	      shelf.addElement(f < nshelf.size() ? nshelf.elementAt(f) : "");
	    shelves.insertElementAt(shelf,0);
            allshelves.insertElementAt(shelf,0);
	    // the new shelf is inserted as the first row
	    ((AbstractTableModel)tableModel).fireTableRowsInserted(0,0);
	  }
        }


}
