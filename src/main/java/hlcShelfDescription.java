/*
 * Shows a non-modal dialog that lists a shelf's properties as name/value rows. The constructor
 * builds the dialog and its GridBagLayout, then creates one DescriptionField per property. Each
 * field registers the constraints for its two labels with the shared layout, and
 * addDescriptionField puts both labels into the content pane. A mouse click on the dialog, or the
 * Escape key, hides and disposes it. The constructor returns as soon as the dialog is shown.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class hlcShelfDescription 
{

private String				shelfFileName;
private JDialog				theDialog;
/**
 * Every DescriptionField registers constraints on this layout, so it must be assigned before the
 * first field is created.
 */
private GridBagLayout		theLayout;


/**
 * Pairs a name label in column 0 with a value label in column 2 that spans three columns, which
 * leaves column 1 as an empty gap.
 */
private class DescriptionField
{
private GridBagConstraints	theConstraints		= new GridBagConstraints();
private Font				theFieldLabelFont	= new Font( "Dialog", Font.BOLD, 11 );
private Font				theFieldValueFont	= new Font( "Dialog", Font.PLAIN, 11 );
private Color				theFieldLabelColor	= Color.black;
private Color				theFieldValueColor	= Color.black;
private JLabel				theFieldLabel;
private JLabel				theFieldValue;

	/**
	 * One constraints object serves both labels. This works because GridBagLayout.setConstraints
	 * stores a copy, so changing the object for the value does not move the label. The label's top
	 * inset of 6, against the value's 5, sets the name one pixel lower.
	 */
	public DescriptionField( int gridRowIn, String fieldNameIn, String fieldValueIn )
	{
		theConstraints.gridx			= 0;
		theConstraints.gridy			= gridRowIn;
		theConstraints.gridwidth		= 1;
		theConstraints.gridheight		= 1;
		theConstraints.insets.top		= 6;
		theConstraints.insets.bottom	= 5;
		theConstraints.insets.left		= 10;
		theConstraints.insets.right		= 5;
		theConstraints.anchor			= GridBagConstraints.WEST;

		theFieldLabel = new JLabel( fieldNameIn );
		theFieldLabel.setForeground( theFieldLabelColor );
		theLayout.setConstraints( theFieldLabel, theConstraints );

		theConstraints.gridx			= 2;
		theConstraints.gridy			= gridRowIn;
		theConstraints.gridwidth		= 3;
		theConstraints.gridheight		= 1;
		theConstraints.insets.top		= 5;
		theConstraints.insets.bottom	= 5;
		theConstraints.insets.left		= 5;
		theConstraints.insets.right		= 5;
		theConstraints.anchor			= GridBagConstraints.WEST;

		theFieldValue = new JLabel( fieldValueIn);
		theLayout.setConstraints( theFieldValue, theConstraints );

	}

	public JLabel getFieldLabel( )
	{
		return theFieldLabel;
	}

	public JLabel getFieldValue( )
	{
		return theFieldValue;
	}

}

/**
 * Adding without a constraints argument works because the DescriptionField constructor has already
 * registered constraints for each label.
 */
private void addDescriptionField( DescriptionField descriptionFieldIn )
{
	theDialog.getContentPane().add( descriptionFieldIn.getFieldLabel() );
	theDialog.getContentPane().add( descriptionFieldIn.getFieldValue() );
}

/**
 * Rows appear in call order, one per lineNumber from 0 to 7. The frame bounds in r only position
 * the dialog; the size comes from pack().
 */
public hlcShelfDescription( JFrame f, Rectangle r, String fileName, String instanceName, String instanceTitle, String instanceDate, int numBooks, String indexFileName, String indexDate, String indexDictionaryName, String indexNumberOfBooks )
{						

		theDialog	= new JDialog( f );
		theLayout	= new GridBagLayout();
		theDialog.getContentPane().setLayout( theLayout );

		theDialog.setTitle( "Shelf Description" );

		int	lineNumber = 0;
		addDescriptionField( new DescriptionField( lineNumber++, "Shelf Title", instanceTitle ) );
		addDescriptionField( new DescriptionField( lineNumber++, "Shelf Name", instanceName ) );
		addDescriptionField( new DescriptionField( lineNumber++, "Shelf Path", fileName ) );
		addDescriptionField( new DescriptionField( lineNumber++, "Shelf Date", instanceDate ) );
		// numBooks is shown as its decimal string, so 12 becomes "12".
		addDescriptionField( new DescriptionField( lineNumber++, "Shelf Files", ( new Integer( numBooks) ).toString() ) );
		addDescriptionField( new DescriptionField( lineNumber++, "Shelf Index Name", indexFileName ) );
		addDescriptionField( new DescriptionField( lineNumber++, "Shelf Index Dictionary Name", indexDictionaryName ) );
		addDescriptionField( new DescriptionField( lineNumber++, "Shelf Index Update Timestamp", indexDate ) );

		// A click anywhere on the dialog hides it and then releases its window resources through
		// dispose().
		theDialog.addMouseListener( new MouseAdapter()
		{
			public void mouseClicked( MouseEvent evt )
			{

				theDialog.setVisible( false );
				theDialog.dispose();
			}
		} );

		theDialog.addKeyListener( new KeyAdapter()
		{
			public void keyPressed( KeyEvent evt )
			{
				if ( evt.getKeyCode() == KeyEvent.VK_ESCAPE )
				{
					theDialog.setVisible( false );
					theDialog.dispose();
				}
			}
		} );

		// The dialog is placed 250 to the right of and 70 below the frame's top-left corner; for r
		// at (100, 40) it appears at (350, 110).
		int		xFrame	= ( int )r.getX();
		int		yFrame	= ( int )r.getY();

		theDialog.setLocation( xFrame + 250, yFrame + 70 );
		// pack() sizes the dialog to the rows' preferred sizes before it is shown.
		theDialog.pack();
		theDialog.setVisible( true );
}
							
}
