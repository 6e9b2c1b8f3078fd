/*
 * Summarises one directory for a shelf list. It counts the entries whose upper-cased names end
 * with any of the given suffixes, and it keeps a selection flag that callers set or toggle.
 * toString shows the path, the count and the label.
 */
import java.io.File;
import java.util.Vector;

public class ShelfLocationData
{
	protected String pathName;
	protected int numFilesInPath = 0;
	protected boolean selected = false;
	protected String fileCriterionLabel;

	public ShelfLocationData(String name, Vector fileCriterionIn, String fileCriterionLabelIn)
	{		
		pathName = name;		
		File directory = new File(name);
		fileCriterionLabel = fileCriterionLabelIn;
		String[] filesFound = directory.list();
		// list() returns null when the path is not a readable directory
		if (filesFound == null)
			filesFound = new String[0];
		for (int i=0; i<filesFound.length; i++) 
		{
			boolean matchFound = false;
			// Names are upper-cased before comparing, so the suffixes must be given in upper case,
			// such as ".BOO". matchFound ends the inner loop after the first hit, so a name
			// matching two suffixes counts once.
			for (int j=0; j<fileCriterionIn.size() && !matchFound; j++)
			{
				if (filesFound[i].toUpperCase().endsWith((String)fileCriterionIn.elementAt(j)))
				{
					numFilesInPath++;
					matchFound = true;
				}
			}
		}
	}

	public String getName()
	{
		return pathName;
	}

	public int getSize()
	{
		return numFilesInPath;
	}

	public void setSelected (boolean sel)
	{
		selected = sel;
	}

	public void invertSelected()
	{
		selected = !selected;
	}

	public boolean isSelected()
	{
		return selected;
	}


	public String toString()
	{
		// For example, "/books" with 3 matches and the label " books" gives "/books (3 books)";
		// the label supplies its own leading space.
		return (pathName + " (" + numFilesInPath + fileCriterionLabel + ")");
	}

}
