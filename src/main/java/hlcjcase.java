/*
 * Collects bookshelf metadata into eight parallel vectors, one entry per shelf read through
 * hlcjshelf. The first constructor may load one named shelf and then scan each listed directory
 * for .BKS and .XKS files. The second constructor scans the same way but keeps only shelves whose
 * books match wildcard patterns, and it can also gather the matching books into caller-supplied
 * vectors. Afterwards addNewBookShelf and delete keep the vectors aligned by index, and both use
 * findRow to locate a shelf by file name. A shelf that fails to read is reported in a dialog or a
 * stack trace and then skipped.
 */
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JOptionPane;

public class hlcjcase
{
	/**
	 * The eight vectors are parallel: index i in each describes the same shelf, so every add,
	 * insert, set or remove must touch all eight.
	 */
	private Vector fileNames = new Vector(10,10);
	private Vector names = new Vector(10,10);
	private Vector dates = new Vector(10,10);
	private Vector descriptions = new Vector(10,10);
	/**
	 * This holds the caller's own directory vector, not a copy.
	 */
	private Vector pDir;

	private Vector indexFileNames = new Vector(10,10);
	private Vector indexDates = new Vector(10,10);
	private Vector indexNumberOfBooks = new Vector(10,10);
	private Vector indexDictionaryNames = new Vector(10,10);

	static final String fsep = new String(System.getProperty("file.separator"));
	String runDir;
	private String userDataDirectory = "";

	/**
	 * A non-empty shelfName loads that shelf first. ignore true skips the directory scan.
	 */
	public hlcjcase(Vector fDir, String rDir, String userDataDirectoryIn, String shelfName, boolean ignore)
	{
		runDir = new String(rDir);
		userDataDirectory=new String(userDataDirectoryIn);
		pDir = fDir;

		if(shelfName.length()>0)
		{
			int size = pDir.size();
			// The shelf's directory is everything before the last separator, e.g.
			// "C:\shelves\a.bks" gives "C:\shelves". A name with no separator is compared as a
			// whole.
			int index = shelfName.lastIndexOf(fsep);
			String shelfPath = index >= 0?shelfName.substring(0,index):shelfName;
			boolean pathExists = false;
			for(int i=0;i<size;i++)
			{
				// Case-insensitive, so a shelf in a listed directory is not loaded twice; the scan
				// below picks it up unless ignore skips the scan.
				if(shelfPath.equalsIgnoreCase((String)pDir.elementAt(i)))
				{
					pathExists = true;
					break;
				}
			}

			// The named shelf is loaded directly only when the scan would not reach it, either
			// because its directory is unlisted or because ignore suppresses the scan.
			if(pathExists==false || ignore)
			{
				try
				{
					hlcjshelf js = new hlcjshelf(shelfName, false,runDir, userDataDirectory);
					if (js.invalidShelf)
					{
						JOptionPane.showMessageDialog(null, "The shelf "+shelfName+" is invalid and cannot be opened.", "IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE);
					}
					else
					{
						fileNames.addElement (js.getShelfFileName ()); 
						names.addElement (js.getShelfName ());
						descriptions.addElement (js.getShelfDescription ());
						dates.addElement (js.getShelfDate());

						indexFileNames.addElement (js.getIndexFileName ());
						indexDates.addElement (js.getIndexDate ());
						indexNumberOfBooks.addElement (js.getIndexNumberOfBooks ());
						indexDictionaryNames.addElement (js.getShelfIndexDictionaryName ());
					}
				}
				catch (XKOopsException e)
				{
					StringBuffer message = new StringBuffer("");
					String nl = System.getProperty("line.separator");
					if (e.noLocalDTD)
					{
						message.append("No local DTD was found.  "+nl);
					}

					message.append("The shelf "+shelfName+" cannot be opened.  "+nl);					
					message.append("If the shelf is not corrupted, "+nl+"and upgrading your software to the latest SCR "+nl+"does not resolve the problem, "+nl+"then report the problem to the owner of the shelf.");
					JOptionPane.showMessageDialog(null, message, "IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE);
				}
				catch(IOException e)
				{
					JOptionPane.showMessageDialog(null, "The shelf "+shelfName+" is invalid and cannot be opened.", "IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE);
				}
				catch(Exception e)
				{
					JOptionPane.showMessageDialog(null, "The shelf "+shelfName+" is invalid and cannot be opened.", "IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE);
				}
			}
		}

		if(ignore==false)
		{
			int size = pDir.size();
			// A single hlcjshelf instance reads every file, and its getters are copied into the
			// vectors after each read.
			hlcjshelf js = new hlcjshelf(runDir, userDataDirectory);
			for(int k=0; k<size; k++)
			{
				try
				{
				File directory = new File((String)(pDir.elementAt(k)));
				String[] allFiles = directory.list();
				// File.list returns null when the path is not a readable directory, so that entry
				// adds nothing.
				if (allFiles != null)
				{
					int length = allFiles.length;
					for(int i=0;i<length;i++)
					{
						// The suffix is compared in upper case, so ".bks" and ".Xks" are accepted
						// too.
						if(allFiles[i].toUpperCase().endsWith(".BKS") || allFiles[i].toUpperCase().endsWith(".XKS"))
						{
							try
							{
								js.readBookshelf(pDir.elementAt(k)+fsep+allFiles[i], false);
								fileNames.addElement (js.getShelfFileName ());
								names.addElement (js.getShelfName ()); 
								descriptions.addElement (js.getShelfDescription ());
								dates.addElement (js.getShelfDate());

								indexFileNames.addElement (js.getIndexFileName ());
								indexDates.addElement (js.getIndexDate ());
								indexNumberOfBooks.addElement (js.getIndexNumberOfBooks ());
								indexDictionaryNames.addElement (js.getShelfIndexDictionaryName ());
							}
							catch (XKOopsException e)
							{
								StringBuffer message = new StringBuffer("");
								String nl = System.getProperty("line.separator");
								if (e.noLocalDTD)
								{
									message.append("No local DTD was found.  "+nl);
								}

								message.append("The shelf "+allFiles[i]+" is invalid and cannot be opened.  "+nl);
								message.append("If the shelf is not corrupted, and upgrading your software "+nl+"to the latest SCR does not resolve the problem, "+nl+"then report the problem to the owner of the shelf.");
								JOptionPane.showMessageDialog(null, message, "IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE);
							}
							catch (Exception e)
							{
								// One shelf that cannot be read does not end the scan of its directory
								e.printStackTrace();
							}
						}
					}
				}
				
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				catch (Error er)
				{
					er.printStackTrace();
				}
			}
		}
	}

	/**
	 * Scans like the first constructor but keeps a shelf only if isInBookSelectionCriteria accepts
	 * it. bookTitle, bookAddress and shelfTitle are filled as a side effect.
	 */
	public hlcjcase(Vector fDir, String rDir, String userDataDirectoryIn, String searchDocNo, String searchDocTitle, String searchDocName, Vector bookTitle, Vector bookAddress, Vector shelfTitle)
	{
		runDir = new String(rDir);
		userDataDirectory=new String(userDataDirectoryIn);
		pDir = fDir;

		int size = pDir.size();
		hlcjshelf js = new hlcjshelf(runDir, userDataDirectory);
		for(int k=0; k<size; k++)
		{
			try
			{
			File directory = new File((String)(pDir.elementAt(k)));
			String[] allFiles = directory.list();
			if (allFiles != null)
			{
				int length = allFiles.length;
				for(int i=0;i<length;i++)
				{
					if(allFiles[i].toUpperCase().endsWith(".BKS") || allFiles[i].toUpperCase().endsWith(".XKS"))
					{
						try
						{
							// The same hlcjshelf serves every file, so resetBookInfo runs before
							// each read.
							js.resetBookInfo();
							js.readBookshelf(pDir.elementAt(k)+fsep+allFiles[i], true);
							// The directory path passed here ends with the separator, so book file
							// names can be appended directly to it.
							if(isInBookSelectionCriteria(js,searchDocNo,searchDocTitle,searchDocName,pDir.elementAt(k)+fsep,bookTitle,bookAddress,shelfTitle))
							{
								fileNames.addElement (js.getShelfFileName ());
								names.addElement (js.getShelfName ());
								descriptions.addElement (js.getShelfDescription ());
								dates.addElement (js.getShelfDate());

								indexFileNames.addElement (js.getIndexFileName ());
								indexDates.addElement (js.getIndexDate ());
								indexNumberOfBooks.addElement (js.getIndexNumberOfBooks ());
								indexDictionaryNames.addElement (js.getShelfIndexDictionaryName ());
							}

						}
						catch (XKOopsException e)
						{
							StringBuffer message = new StringBuffer("");
							String nl = System.getProperty("line.separator");
							if (e.noLocalDTD)
							{
								message.append("No local DTD was found.  "+nl);
							}

							message.append("The shelf "+allFiles[i]+" is invalid and cannot be opened.  "+nl);
							message.append("If the shelf is not corrupted, and upgrading your software "+nl+"to the latest SCR does not resolve the problem, "+nl+"then report the problem to the owner of the shelf.");
							JOptionPane.showMessageDialog(null, message, "IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE);
						}
						catch (Exception e)
						{
							// One shelf that cannot be read does not end the search of its directory
							e.printStackTrace();
						}
					}
				}
			}
			
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			catch (Error er)
			{
				er.printStackTrace();
			}
		}
	}

	/**
	 * Applies three filters in turn: document number, then title, then name. Each filter passes if
	 * its pattern is "*" or "", or if any loaded entry matches it through regExMatch, ignoring
	 * case. A later filter runs only when the earlier ones passed.
	 */
	private boolean isInBookSelectionCriteria(hlcjshelf loadedBookShelf,String searchDocNoPattern,String searchDocTitlePattern,String searchDocNamePattern,String bookPath,Vector bookTitle,Vector bookAddress,Vector shelfTitle)
	{
		Vector loadedDocNo = loadedBookShelf.getDocNumbers();
		Vector loadedDocTitle = loadedBookShelf.getDocumentInstanceTitles();
		Vector loadedDocName = loadedBookShelf.getDocumentInstanceNames();
		boolean passed = false;
		
		if(searchDocNoPattern.equals("*")==true || searchDocNoPattern.equals("")==true)
		{
			passed = true;
		}
		else
		{
			int tempSize = loadedDocNo.size();
			for(int tempIndex=0; tempIndex<tempSize && passed==false;tempIndex++)
			{
				if(regExMatch(loadedDocNo.elementAt(tempIndex).toString().trim(),searchDocNoPattern,false))
				{
					passed=true;
				}
			}
		}

		if(passed)
		{
			passed = false;
			if(searchDocTitlePattern.equals("*")==true || searchDocTitlePattern.equals("")==true)
			{
				passed = true;
			}
			else
			{
				int tempSize = loadedDocTitle.size();
				for(int tempIndex=0; tempIndex<tempSize && passed==false; tempIndex++)
				{
					if(regExMatch(loadedDocTitle.elementAt(tempIndex).toString().trim(),searchDocTitlePattern,false))
					{
						passed=true;
					}
				}
			}
		}

		if(passed)
		{
			passed = false;
			if(searchDocNamePattern.equals("*")==true || searchDocNamePattern.equals("")==true)
			{
				passed = true;
			}
			else
			{
				int tempSize = loadedDocName.size();
				for(int tempIndex=0; tempIndex<tempSize && passed==false; tempIndex++)
				{
					if(regExMatch(loadedDocName.elementAt(tempIndex).toString().trim(),searchDocNamePattern,false))
					{
						passed=true;
					}
				}
			}
		}

		// When passed is true and bookAddress is supplied, individual books are collected with a
		// stricter test than the filters above.
		if(passed && bookAddress!=null)
		{
			int tempSize = loadedDocNo.size();
			for(int tempIndex=0; tempIndex<tempSize; tempIndex++)
			{
				// A book qualifies if its number equals the pattern, or if the pattern ends in "*"
				// and the number starts with the rest, ignoring case. For example, "SC34*" accepts
				// "sc34-5678". Its title and name must also equal their patterns exactly unless
				// those patterns are "*". Entries are taken at the same index across number,
				// title, name and file lists.
				if((loadedDocNo.elementAt(tempIndex).toString().equals(searchDocNoPattern)==true || (searchDocNoPattern.endsWith("*") && loadedDocNo.elementAt(tempIndex).toString().toUpperCase().startsWith(searchDocNoPattern.substring(0,searchDocNoPattern.length()-1).toUpperCase())))&&(searchDocTitlePattern.equals("*")==true || loadedDocTitle.elementAt(tempIndex).toString().equals(searchDocTitlePattern)==true)&&(searchDocNamePattern.equals("*")==true || loadedDocName.elementAt(tempIndex).toString().equals(searchDocNamePattern)==true))
				{
					// The address is the directory path plus the upper-cased book file name. Title
					// and shelf name are appended at the same step when their vectors exist,
					// keeping all three aligned.
					bookAddress.addElement(bookPath+(loadedBookShelf.getFileNames().elementAt(tempIndex).toString()).toUpperCase());
					if(bookTitle!=null)
					{
						bookTitle.addElement(loadedDocTitle.elementAt(tempIndex).toString());
					}

					if(shelfTitle!=null)
					{
						shelfTitle.addElement(loadedBookShelf.getShelfName());
					}
				}
			}
		}
		// The result reflects only the three filters, not whether any book was collected.
		return passed;
	}

	/**
	 * This is a wildcard matcher: '?' matches one character, '*' matches any run, and a leading
	 * '!' inverts the result. state is the current pattern position and lastWC is the last '*'
	 * seen, which is where the match falls back after a mismatch. Callers in this class never pass
	 * an empty pattern, because "" is accepted before the call.
	 */
	private static boolean regExMatch(String itext, String ipattern, boolean matchCase)
	{
		String text, pattern;

		int i = 0;
		int state = 0;
		int lastWC = -1;
		char singWC = '?';
		char multWC = '*';
		boolean matched = true;
		boolean invert = false;

		/* Fold case unless the match is case sensitive */
		if(!matchCase)
		{
			pattern = new String(ipattern.toUpperCase());
			text = new String(itext.toUpperCase());
		}
		else
		{
			pattern = new String(ipattern);
			text = new String(itext);
		}

		if(pattern.charAt(0)=='!')
		{
			invert = true;
			pattern = new String(pattern.substring(1));
		}

		int tlen = text.length();
		int plen = pattern.length();
		int matchstate;
		// With a trailing '*', the match may end with state resting on that '*'. For example,
		// "AB*" has plen 3, so matchstate is 2.
		if(pattern.endsWith("*"))
		{
			matchstate = plen-1;
		}
		else
		{
			matchstate = plen;
		}

		// Trace for text "ABC" and pattern "A*C": 'A' matches and state becomes 1. At 'B', state 1
		// is '*', so lastWC is 1 and state stays. At 'C', the character after '*' matches and
		// state becomes 3, equal to matchstate, so the result is true.
		while ( i < tlen )
		{
			// When the pattern has run out but text remains, the match can only continue by
			// restarting at the last '*'.
			if(state >= plen)
			{
				if(lastWC >= 0)
				{
					state = lastWC;
				}
				else
				{
					matched = false;
				}
			}

			if(matched)
			{
				// At a '*', the matcher skips both the '*' and the next pattern character when the
				// current text character equals that next character. Otherwise the '*' absorbs the
				// text character.
				if (pattern.charAt(state) == multWC)
				{
					lastWC = state;
					// next char
					if (state < (plen-1) && text.charAt(i)==pattern.charAt(state+1))
					{
						state+=2;
					}
				}
				else if ((text.charAt(i) == pattern.charAt(state)) || (pattern.charAt(state) == singWC))
				{
					state++;
				}
				else
				{
					// After a mismatch, the matcher returns to the last '*' and retries the
					// character after it against the current text character.
					if(lastWC >= 0)
					{
						state = lastWC;
						if (state < (plen-1) && text.charAt(i)==pattern.charAt(state+1))
						{
							state+=2;
						}
					}
					else
					{
						matched = false;
					}
				}
			}
			i++;
		}

		if(invert)
		{
			boolean tempMatch = false;
			if(matched)
			{
				// A true match needs the whole text consumed and the pattern position at
				// matchstate. The inverse of that is returned.
				if(state == matchstate && i == tlen)
				{
					tempMatch = true;
				}
			}
			return !tempMatch;
		}
		else
		{
			return (matched && state == matchstate && i == tlen);
		}
	}

	/**
	 * newShelfInfo holds, in order: file name, name, date, description, index file name, index
	 * date, number of books and dictionary name. A new shelf goes to the front of every vector,
	 * and a shelf whose file name is already present is overwritten in place.
	 */
	public void addNewBookShelf(Vector newShelfInfo)
	{
		int shelfMatch = findRow(newShelfInfo);
		if(shelfMatch<0)
		{
			fileNames.insertElementAt(newShelfInfo.elementAt(0).toString(),0);
			names.insertElementAt(newShelfInfo.elementAt(1).toString(), 0);
			dates.insertElementAt(newShelfInfo.elementAt(2).toString(), 0);
			descriptions.insertElementAt(newShelfInfo.elementAt(3).toString(), 0);
			indexFileNames.insertElementAt(newShelfInfo.elementAt(4).toString(), 0);
			indexDates.insertElementAt(newShelfInfo.elementAt(5).toString(), 0);
			indexNumberOfBooks.insertElementAt(newShelfInfo.elementAt(6).toString(), 0);
			indexDictionaryNames.insertElementAt(newShelfInfo.elementAt(7).toString(), 0);
		}
		else
		{
			fileNames.setElementAt(newShelfInfo.elementAt(0).toString(),shelfMatch);
			names.setElementAt(newShelfInfo.elementAt(1).toString(),shelfMatch);
			dates.setElementAt(newShelfInfo.elementAt(2).toString(),shelfMatch);
			descriptions.setElementAt(newShelfInfo.elementAt(3).toString(),shelfMatch);
			indexFileNames.setElementAt(newShelfInfo.elementAt(4).toString(),shelfMatch);
			indexDates.setElementAt(newShelfInfo.elementAt(5).toString(),shelfMatch);
			indexNumberOfBooks.setElementAt(newShelfInfo.elementAt(6).toString(),shelfMatch);
			indexDictionaryNames.setElementAt(newShelfInfo.elementAt(7).toString(),shelfMatch);
		}
	}

	/**
	 * Each item is a row vector whose element 0 is a shelf file name. The file is deleted from
	 * disk and its entries are removed only when deletion succeeds. Names that could not be
	 * deleted are returned.
	 */
	public Vector delete(Vector itemsToDelete)
	{
		Vector notDeleted = new Vector();
		boolean deleted = false;
		for(int i=0;i<itemsToDelete.size();i++)
		{
			// The row is looked up again for each item, so removing earlier rows cannot leave a
			// stale index.
			int rmatch = findRow((Vector)itemsToDelete.elementAt(i));
			if(rmatch>=0)
			{
				try
				{
					File shelfFile = new File(fileNames.elementAt(rmatch).toString());
					deleted = shelfFile.delete();
					if(deleted==false)
					{
						notDeleted.addElement(shelfFile.getName());
					}
					else
					{
						fileNames.removeElementAt(rmatch);
						names.removeElementAt(rmatch);
						dates.removeElementAt(rmatch);
						descriptions.removeElementAt(rmatch);
						indexFileNames.removeElementAt(rmatch);
						indexDates.removeElementAt(rmatch);
						indexNumberOfBooks.removeElementAt(rmatch);
						indexDictionaryNames.removeElementAt(rmatch);
					}
				}
				catch(SecurityException e)
				{
					JOptionPane.showMessageDialog(null, "The shelf could not be deleted.", "IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		return notDeleted;
	}

	/**
	 * The file name is compared case-insensitively. Because the loop does not stop early, the last
	 * matching index is returned, or -1 if there is none.
	 */
	private int findRow(Vector rowVec)
	{
		int findex = -1;
		for(int i=0;i<fileNames.size();i++)
		{
			if((fileNames.elementAt(i).toString()).equalsIgnoreCase(rowVec.elementAt(0).toString()))
			{
				findex = i;
			}
		}

		return findex;		
	}

	/**
	 * The getters return the live vectors, so any change made through them alters this object's
	 * state.
	 */
	public Vector getNames ()
	{
		return names;
	}

	public Vector getFileNames ()
	{
		return fileNames;
	}

	public Vector getDates ()
	{
		return dates;
	}

	public Vector getDescriptions ()
	{
		return descriptions;
	}
	
	public Vector getIndexFileNames()
	{
		return indexFileNames;
	}

	public Vector getIndexDates()
	{
		return indexDates;
	}

	public Vector getIndexNumberOfBooks()
	{
		return indexNumberOfBooks;
	}

	public Vector getIndexDictionaryNames()
	{
		return indexDictionaryNames;
	}

}
