/*
 * Asks the user which kind of shelf to create, using a modal dialog with two buttons, each next to
 * a one-line description. Because the dialog is modal, the constructor blocks at setVisible until
 * the dialog closes, and the caller then reads the result from getShelfTypeChosen. A button press
 * reaches actionPerformed, which stores that button's action command and closes the dialog.
 * Closing the window, Escape or Enter only call closeDialog, so the result stays "NONE".
 */
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class hlcShelfTypeChooserDialog implements ActionListener
{

protected JDialog		theDialog;
/**
 * Holds "NONE" until a button is pressed, then that button's action command verbatim:
 * "XKS_SHELF_SELECTED" or "BKS_SHELF_SELECTED".
 */
protected String		theShelfTypeChosen = "NONE";

/**
 * Meaningful only after the constructor has returned, since the choice is made while the modal
 * dialog is showing.
 */
public String getShelfTypeChosen( )
{
	return theShelfTypeChosen;
}

public hlcShelfTypeChooserDialog( JFrame f, String runDir )
{
	theDialog	= new JDialog( f );
	theDialog.setTitle("Select the type of shelf to create:");
    theDialog.setModal(true);
	theDialog.getContentPane().setLayout(new FlowLayout());

	JPanel				shelfTypesPanel	= new JPanel();
	GridBagLayout 		gbl				= new GridBagLayout();
	GridBagConstraints	gbc				= new GridBagConstraints();
	shelfTypesPanel.setLayout( gbl );

	//	XKS Shelf Type Button
	JButton xksShelfTypeButton = new JButton("Extended Shelf...");
	// The P mnemonic triggers this button, and its action command becomes the chosen type.
	xksShelfTypeButton.setMnemonic(KeyEvent.VK_P);
	xksShelfTypeButton.setActionCommand("XKS_SHELF_SELECTED");
	xksShelfTypeButton.setSelected(true);
	xksShelfTypeButton.addActionListener(this);

	// Buttons sit in column 0 with a small weight and fill their cells. The descriptions take
	// columns 1 and 2 with the larger weight, so most extra space goes to the text side.
	gbc.gridx			= 0;
	gbc.gridy			= 0;
	gbc.gridwidth		= 1;
	gbc.gridheight		= 1;
	gbc.ipadx			= 5;
	gbc.ipady			= 5;
	gbc.weightx			= 0.1;
	gbc.weighty			= 0.1;
	gbc.insets			= new Insets( 5, 5, 5, 5);
	gbc.anchor			= GridBagConstraints.CENTER;						
	gbc.fill			= GridBagConstraints.BOTH;						
	gbl.setConstraints( xksShelfTypeButton, gbc );
	shelfTypesPanel.add( xksShelfTypeButton );

	JLabel xksShelfTypeDescription	= new JLabel
	(
		"Creates an extended shelf format supporting PDF and BookManager Book files."
	);
	// gbc is reused, and setConstraints keeps its own copy, so every field is reset here;
	// otherwise the description would take the button's fill and anchor.
	gbc.gridx			= 1;
	gbc.gridy			= 0;
	gbc.gridwidth		= 2;
	gbc.gridheight		= 1;
	gbc.ipadx			= 5;
	gbc.ipady			= 5;
	gbc.weightx			= 0.9;
	gbc.weighty			= 0.9;
	gbc.fill			= GridBagConstraints.NONE;						
	gbc.anchor			= GridBagConstraints.WEST;
	gbc.insets			= new Insets( 5, 5, 5, 5);
	gbl.setConstraints( xksShelfTypeDescription, gbc );
	shelfTypesPanel.add( xksShelfTypeDescription );

	//	BKS Shelf Type Button
	JButton bksShelfTypeButton = new JButton("Book Shelf...");
	bksShelfTypeButton.setMnemonic(KeyEvent.VK_B);
	bksShelfTypeButton.setActionCommand("BKS_SHELF_SELECTED");
	bksShelfTypeButton.addActionListener(this);

	gbc.gridx			= 0;
	gbc.gridy			= 1;
	gbc.gridwidth		= 1;
	gbc.gridheight		= 1;
	gbc.ipadx			= 5;
	gbc.ipady			= 5;
	gbc.weightx			= 0.1;
	gbc.weighty			= 0.1;
	gbc.fill			= GridBagConstraints.BOTH;						
	gbc.anchor			= GridBagConstraints.CENTER;						
	gbc.insets			= new Insets( 5, 5, 5, 5);
	gbl.setConstraints( bksShelfTypeButton, gbc );
	shelfTypesPanel.add( bksShelfTypeButton );

	JLabel bksShelfTypeDescription	= new JLabel
	(
		"Creates a traditional shelf format with BookManager Books."
	);
	gbc.gridx			= 1;
	gbc.gridy			= 1;
	gbc.gridwidth		= 2;
	gbc.gridheight		= 1;
	gbc.ipadx			= 5;
	gbc.ipady			= 5;
	gbc.weightx			= 0.9;
	gbc.weighty			= 0.9;
	gbc.insets			= new Insets( 5, 5, 5, 5);
	gbc.fill			= GridBagConstraints.NONE;						
	gbc.anchor			= GridBagConstraints.WEST;
	gbl.setConstraints( bksShelfTypeDescription, gbc );
	shelfTypesPanel.add( bksShelfTypeDescription );

	// The panel goes into the content pane, whose FlowLayout centers it. The cast relies on the
	// default JDialog content pane being a JPanel.
	JPanel contentPane = (JPanel)theDialog.getContentPane();
	contentPane.add( shelfTypesPanel );

    // Closing from the title bar goes through closeDialog without touching the result, which
    // therefore stays "NONE".
    theDialog.addWindowListener( new WindowAdapter() 
    {
		 public void windowClosing(WindowEvent evt) 
		 {
		  closeDialog();
	   }
 	} );

	// Escape and Enter both close without a choice, wherever the focus is; no other key acts.
	ActionListener closeKey = new ActionListener() 
	{
		public void actionPerformed(ActionEvent evt) 
		{
			    	closeDialog();
		}
	};
	contentPane.registerKeyboardAction( closeKey, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW );
	contentPane.registerKeyboardAction( closeKey, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW );

    // Because the dialog is modal, setVisible(true) does not return until closeDialog hides it.
    theDialog.pack();
    theDialog.setVisible(true);

}

/**
 * Both buttons share this handler, so only the action command tells them apart. The first press
 * also closes the dialog, so no second choice can overwrite it.
 */
public void actionPerformed(ActionEvent e) 
{
	theShelfTypeChosen = e.getActionCommand();
	closeDialog();
}

/**
 * Hiding ends the modal setVisible call in the constructor, and dispose then releases the dialog's
 * window resources.
 */
public void closeDialog() 
{
	theDialog.setVisible(false);
	theDialog.dispose();
}

}
