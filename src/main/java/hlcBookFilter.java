/*
 * Non-modal dialog holding three filter fields (document number, title, name) and a Search button,
 * sized and placed along the bottom of its owner. Pressing Search, or pressing Enter in any field
 * or on the button, fires a property change named BF_SEARCH_PRESSED. Listeners then read the
 * trimmed field values through the getters. The dialog does no searching itself.
 */
import java.awt.FlowLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class hlcBookFilter extends JDialog
{
	/**
	 * The event goes from "" to "Yes". firePropertyChange drops an event only when the old and new
	 * values are equal, so every press is delivered.
	 */
	public static final String BF_SEARCH_PRESSED = "bookFilterSearchButtonPressed";
	
	private JLabel docNoLabel;
	private JLabel docNameLabel;
	private JLabel docTitleLabel;
	private JTextField docNoText;
	private JTextField docNameText;
	private JTextField docTitleText;
	private JButton searchButton;
	private JPanel findToolBar;
	private BookFilterActionListener bookFilterListener;
	private BookFilterKeyPressed bookFilterKeyPressed;
	
	/**
	 * Create a new non-modal book filter dialog.
	 */
	public hlcBookFilter(JFrame owner) throws HeadlessException 
	{
		super (owner);
		this.setTitle("Book Filters");
		// The location is computed from the 70-pixel height set just above. pack() later resizes
		// the dialog but does not move it.
		this.setSize(owner.getSize().width,70);
		this.setLocation(owner.getX(), owner.getY() + owner.getHeight() - this.getHeight());
		
		//set the action listener
		bookFilterListener = new BookFilterActionListener();
		bookFilterKeyPressed = new BookFilterKeyPressed();
		
		//Build the book filter window contents
		docNoLabel = new JLabel("Document No:");
		docNoText = new JTextField (8);
		
		docTitleLabel = new JLabel(" Title:");
		docTitleText = new JTextField(20);
		
		docNameLabel = new JLabel(" Name:");
		docNameText = new JTextField(8);
		
		findToolBar = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		searchButton = new JButton("Search");
		searchButton.addActionListener(bookFilterListener);
		
		// The same key listener is on all three fields and on the button, so Enter starts a search
		// from any of them.
		docNoText.addKeyListener(bookFilterKeyPressed);
		docTitleText.addKeyListener(bookFilterKeyPressed);
		docNameText.addKeyListener(bookFilterKeyPressed);
		searchButton.addKeyListener(bookFilterKeyPressed);
		
		findToolBar.add(docNoLabel);
		findToolBar.add(docNoText);
		findToolBar.add(docTitleLabel);
		findToolBar.add(docTitleText);
		findToolBar.add(docNameLabel);
		findToolBar.add(docNameText);
		findToolBar.add(searchButton);
		
		this.getContentPane().add(findToolBar);
		
		this.pack();
	}
	
	/**
	 * Fires a property change event
	 */
	private void firePropertyChangeEvent (String name, Object oldValue, Object newValue)
	{
		this.firePropertyChange (name, oldValue, newValue);
	}
	
	/**
	 * Listens for search button pressed
	 */
	private class BookFilterActionListener implements ActionListener
	{
		public BookFilterActionListener() {}
		
		public void actionPerformed(ActionEvent e)
		{
			Object o = e.getSource();
			// Only the Search button triggers the event, although the listener checks the source.
			if (o.equals(searchButton))
			{
				hlcBookFilter.this.firePropertyChangeEvent(BF_SEARCH_PRESSED, "", "Yes");
			}
		}		
	}
	
	/**
	 * Listens for the Enter key to be pressed
	 */
	private class BookFilterKeyPressed implements KeyListener
	{
		public BookFilterKeyPressed() {}
		
		public void keyPressed (KeyEvent evt)
		{
			// Only the key press is handled, so holding Enter down can fire a search for each
			// auto-repeated press.
			if (evt.getKeyCode() == KeyEvent.VK_ENTER)
			{
				hlcBookFilter.this.firePropertyChangeEvent(BF_SEARCH_PRESSED, "", "Yes");
			}
		}
		
		public void keyTyped (KeyEvent evt){}
		public void keyReleased (KeyEvent evt){}
	}
	
	/**
	 * Gets the document number
	 * @return String The document number
	 */
	public String getDocNo()
	{
		// Trimmed so surrounding spaces do not affect the filter; a blank field gives "".
		return this.docNoText.getText().trim();
	}
	
	/**
	 * Gets the document title
	 * @return String The document title
	 */
	public String getDocTitle()
	{
		return this.docTitleText.getText().trim();
	}
	
	/**
	 * Gets the document name
	 * @return String The document name
	 */
	public String getDocName()
	{
		return this.docNameText.getText().trim();
	}
}
