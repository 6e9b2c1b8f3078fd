import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Modal dialog that displays and edits the properties of a document instance in a shelf,
 *  and validates the entered data when OK is pressed.
 */
public class hlcDocumentInstanceProperties {

	// The shelf file that contains this document
	protected String shelfFileName;

	// Fonts to use for displaying Fields and text
	protected Font theFieldLabelFont = new Font("Dialog", Font.BOLD, 11);
	protected Font theFieldValueFont = new Font("Dialog", Font.PLAIN, 11);
	protected Font theButtonFont = new Font("Dialog", Font.PLAIN, 12);

	// Buttons on the dialog 
	protected JButton theOKButton;
	protected JButton theCancelButton;
	protected JButton theHelpButton;
	
	// The directory where the program was started
	protected String theRunDirectory;

	// Determines the carriage-return-line-feed for the current operating system
	protected static final String newline = System.getProperty ("line.separator");

	// Stuff for dealing with timestamps
	protected static SimpleDateFormat bksTimestampFormatter = 
			new SimpleDateFormat("MM/dd/yy HH:mm:ss");
	static { bksTimestampFormatter.setLenient(false); }

	// Tracks if this dialog was closed with valid changes (OK)
	protected boolean theChangesMadeFlag = false;	

	/**
	 * @return true if the dialog was closed with OK after successful validation
	 */
	public boolean isChanged() {	
		// This stays false unless OK passed validation, which includes the case where the dialog
		// was closed with Cancel or Escape.
		return theChangesMadeFlag;
	}


	/**
	 * A label and value for display on the dialog
	 */

	protected class DescriptionField {

		// Defines the location of the field on the panel
		protected GridBagConstraints theConstraints = new GridBagConstraints();

		// Label preceding the actual field value
		protected Color theFieldLabelColor = Color.black;
		protected JLabel theFieldLabel;

		// Value of the field (e.g. the title text)
		protected Color theFieldValueColor = Color.black;
		protected JComponent theFieldValue;


		/**
		 * Constructor
		 * @param gridRowIn Row number (starting at 0) to put the field
		 * @param fieldNameIn Label for the field (e.g. "Title")
		 * @param fieldValueIn Value for the field (e.g. "Health care cost analysis")
		 * @param isEditableIn True--> value entry field should be a TextField
		 * @param isRequiredIn True--> label is prefixed with "*"
		 */
		public DescriptionField(int gridRowIn, 
				String fieldNameIn, 
				String fieldValueIn,
				boolean isEditableIn,
				boolean isRequiredIn) {
			makeFieldLabel(gridRowIn,fieldNameIn,isRequiredIn);
			makeFieldValue(gridRowIn,fieldValueIn,isEditableIn,isRequiredIn);
			return;
		}


		/**
		 * Create the the label preceding the "field value" on the dialog,
		 *  e.g. "Title"
		 */
		public void makeFieldLabel(int gridRowIn, String fieldNameIn,boolean isRequiredIn) {
			setFieldLabelConstraints(gridRowIn);
			// Optional fields get a leading space instead of "*", so required and optional labels
			// start at the same width, e.g. "*Name" and " Subject".
			theFieldLabel = new JLabel((isRequiredIn?"*":" ")+fieldNameIn);
			theFieldLabel.setForeground(theFieldLabelColor);
			// Uses the outer theLayout, so a DescriptionField can only be built after the
			// constructor has created theLayout. GridBagLayout.setConstraints stores a copy, so
			// theConstraints can be changed afterwards without moving this label.
			theLayout.setConstraints(theFieldLabel,theConstraints);
			return;
		}

		public JLabel getFieldLabel() { return theFieldLabel; }


		/**
		 * Creates the "field value" on the panel,
		 * e.g. "Health care financial analysis" for the Title
		 */
		public void makeFieldValue(int gridRowIn, String fieldValueIn, 
				boolean isEditableIn,boolean isRequiredIn) {
			// The same theConstraints object is reused for the value, so the label's settings must
			// be applied to the label before they are overwritten here. The label never sets fill,
			// so it keeps the default NONE, while the value gets BOTH.
			setFieldValueConstraints(gridRowIn);
			if (isEditableIn) {
				// Make it editable if flag says so
				theFieldValue = new JTextField(fieldValueIn);
				((JTextField) theFieldValue).setEditable(isEditableIn);
			} else {
				// should be a label-ized non-editable string
				theFieldValue = new JLabel(fieldValueIn);
			}
			theLayout.setConstraints(theFieldValue,theConstraints);
			return;
		}

		public JComponent getFieldValue() { 	return theFieldValue; }


		/**
		 * Put the label info in a certain column
		 */
		public void setFieldLabelConstraints(int gridRowIn) {
			// The label takes columns 0–1 and the value takes columns 2–4, so each row has one
			// label on the left and one value on the right.
			theConstraints.gridx = 0; 					// start column
			theConstraints.gridy = gridRowIn;					// start row
			theConstraints.gridwidth = 2;					// how many columns to use/span
			theConstraints.gridheight = 1;					// how many rows
			theConstraints.insets.top = 6;
			theConstraints.insets.bottom = 5;
			theConstraints.insets.left = 10;
			theConstraints.insets.right = 5; 				// padding (top bottom left right)
			theConstraints.anchor = GridBagConstraints.WEST;
			return;
		}


		public void setFieldValueConstraints(int gridRowIn) {
			theConstraints.gridx = 2; 					// start column
			theConstraints.gridy = gridRowIn;					// start row
			theConstraints.gridwidth = 3;					// how many columns to use
			theConstraints.gridheight = 1;					// how many rows
			theConstraints.insets.top = 5;
			theConstraints.insets.bottom = 5;
			theConstraints.insets.left = 5;
			theConstraints.insets.right = 5;				// padding (top bottom left right)
			theConstraints.fill = GridBagConstraints.BOTH;
			theConstraints.anchor = GridBagConstraints.WEST;
			return;
		}


		/**
		 * Give focus to the field value component
		 */
		public void requestFocus() { theFieldValue.requestFocus(); }


		/**
		 * @return String contained in the Field Value Component,
		 *  whether it is a JTextField or just a JLabel
		 */
		public String getFieldValueText() { 
			// Only JTextField or JLabel is ever created in makeFieldValue, so the cast in the else
			// branch always holds.
			if (theFieldValue instanceof JTextField) {
				return ((JTextField) theFieldValue).getText();
			} else {
				return ((JLabel) theFieldValue).getText();
			}
		}


	} // inner class DescriptionField


	// Row labels & values for the dialog
	protected DescriptionField theDocumentIDField;			
	protected DescriptionField theTypeField;

	protected DescriptionField theNameField;
	protected DescriptionField theTitleField;

	protected DescriptionField theUpdateTimestampField;
	protected DescriptionField theUpdateCommentField;
	protected DescriptionField theUriField;
	protected DescriptionField theExpirationField;

	protected DescriptionField theSubjectField;
	protected DescriptionField theKeywordsField;
	protected DescriptionField theAuthorField;

	// For organizing the form
	protected JDialog theDialog;
	protected GridBagLayout theLayout;
	protected GridBagConstraints theConstraints;



	/** Returns the value in the document ID field of this dialog */
	public String getDocumentID() { return theDocumentIDField.getFieldValueText(); }
	/** Returns the value in the document type field of this dialog */
	public String getType() { return theTypeField.getFieldValueText(); }
	/** Returns the value in the document name field of this dialog */
	public String getName() { return theNameField.getFieldValueText(); }
	/** Returns the value in the document title field of this dialog */
	public String getTitle() { return theTitleField.getFieldValueText(); }
	/** Returns the value in the document "update timestamp" field of this dialog */
	public String getUpdateTimestamp() { return theUpdateTimestampField.getFieldValueText(); }
	/** Returns the value in the document "update comment" field of this dialog */
	public String getUpdateComment() { return theUpdateCommentField.getFieldValueText(); }
	/** Returns the value in the document URI field of this dialog */
	public String getURI() { return theUriField.getFieldValueText(); }
	/** Returns the value in the document Subject field of this dialog */
	public String getSubject() { return theSubjectField.getFieldValueText(); }
	/** Returns the value in the document Keywords field of this dialog */
	public String getKeywords() { return theKeywordsField.getFieldValueText(); }
	/** Returns the value in the document Author field of this dialog */
	public String getAuthor() { return theAuthorField.getFieldValueText(); }
	/** Returns the value in the document Expiration field of this dialog */
	public String getExpirationTimestamp() { return theExpirationField.getFieldValueText(); }


	/**
	 * Adds a static attribute of the document (e.g. type) to the dialog form
	 */
	protected void addDescriptionField(DescriptionField descriptionFieldIn) {
		// The label and the value must both be added; each already carries its own grid position
		// from DescriptionField.
		theDialog.getContentPane().add(descriptionFieldIn.getFieldLabel());
		theDialog.getContentPane().add(descriptionFieldIn.getFieldValue());
		return;
	} // addDescriptionField


	//  End of member field variables; start of constructor


	/**
	 * Creates & displays a modal dialog (jdialog) to show info about the document instance.
	 * @param runDirectoryIn: Directory where the reader was started; the help file name is appended to it
	 */
	public hlcDocumentInstanceProperties(
			String runDirectoryIn,

			String documentIDIn,
			String typeIn,

			String nameIn,
			String titleIn,

			String updateTimestampIn,
			String updateCommentIn,
			String subjectIn,
			String keywordsIn,
			String authorIn, 
			String expirationTimestampIn,
			String uriIn) {

		// Starting drive and directory
		theRunDirectory = runDirectoryIn;

		// Create this dialog and set its layout
		theDialog = new JDialog();
		// Modal, so setVisible(true) at the end of this constructor blocks until the dialog is
		// disposed. Callers can therefore read isChanged() and the getters as soon as the
		// constructor returns.
		theDialog.setModal(true);
		theLayout = new GridBagLayout();			
		theConstraints = new GridBagConstraints();
		theDialog.getContentPane().setLayout(theLayout);

		theDialog.setTitle("Document Properties");

		// Title at top of dialog
		JLabel documentInformationLabel = new JLabel("Document Information:");
		theConstraints.gridx = 0; 					// start from left
		theConstraints.gridy = 0;					// put on first row
		// REMAINDER makes the heading span every column to the end of the row, above both the
		// label and the value columns.
		theConstraints.gridwidth = GridBagConstraints.REMAINDER;					// how many columns to use/span
		theConstraints.gridheight = 1;					// how many rows
		// weightx 1.0 is left set on the shared constraints and is copied into each full-width row
		// added afterwards.
		theConstraints.weightx =  1.0;
		theConstraints.insets.top = 8;
		theConstraints.insets.bottom = 8;
		theConstraints.insets.left = 10;
		theConstraints.insets.right = 5; 				// padding (top bottom left right)
		documentInformationLabel.setFont(new Font ("Dialog", Font.BOLD, 12));
		theConstraints.fill = GridBagConstraints.BOTH;
		theLayout.setConstraints(documentInformationLabel,theConstraints);
		theDialog.getContentPane().add(documentInformationLabel);

		// Description of the "required" field indicator
		JLabel requiredFieldLabel = new JLabel("* Required field:");
		theConstraints.gridx = 0; 					// start from left
		theConstraints.gridy = 1;					// put on second row
		theConstraints.gridwidth = GridBagConstraints.REMAINDER;					// how many columns to use/span
		theConstraints.gridheight = 1;					// how many rows
		theConstraints.weightx =  1.0;
		theConstraints.insets.top = 8;
		theConstraints.insets.bottom = 8;
		theConstraints.insets.left = 10;
		theConstraints.insets.right = 5; 				// padding (top bottom left right)
		requiredFieldLabel.setFont(new Font ("Dialog", Font.BOLD, 12));
		theConstraints.fill = GridBagConstraints.BOTH;
		theLayout.setConstraints(requiredFieldLabel,theConstraints);
		theDialog.getContentPane().add(requiredFieldLabel);


		// Now add the attribute description lines to this dialog

		//   Identity of publication
		theDocumentIDField = 
				new DescriptionField(2,"ID",documentIDIn,true,true);
		theDocumentIDField.requestFocus();  // give focus to this field
		addDescriptionField(theDocumentIDField);

		theTypeField = 
				new DescriptionField(3,"Type",typeIn,false,false);
		addDescriptionField(theTypeField);


		// name & Title of the publication
		theNameField = 
				new DescriptionField(4,"Name",nameIn,true,true);
		addDescriptionField(theNameField);
		theTitleField = 
				new DescriptionField(5,"Title",titleIn,true,true);
		addDescriptionField(theTitleField);

		// Update timestamp and comment
		theUpdateTimestampField = 
				new DescriptionField(6,"Update Timestamp",updateTimestampIn,true,true);
		addDescriptionField(theUpdateTimestampField);
		theUpdateCommentField = 
				new DescriptionField(7,"Update Comment",updateCommentIn,true,false);
		addDescriptionField(theUpdateCommentField);

		// Details
		theSubjectField = 
				new DescriptionField(8,"Subject",subjectIn,true,false); 
		addDescriptionField(theSubjectField);

		theKeywordsField = 
				new DescriptionField(9,"Keywords",keywordsIn,true,false); 
		addDescriptionField(theKeywordsField);

		theAuthorField = 
				new DescriptionField(10,"Author",authorIn,true,false); 
		addDescriptionField(theAuthorField);
		// Expiration field
		theExpirationField = 
				new DescriptionField(11,"Expiration Timestamp",expirationTimestampIn,true,false);
		addDescriptionField(theExpirationField);

		theUriField = 
				new DescriptionField(12,"URI",uriIn,true,false); 
		addDescriptionField(theUriField);


		///////////////  Handle the end of the dialog
		// Add the control panel, which has clickable buttons for OK/Cancel/Help
		JPanel controlPanel = getControlPanel();
		theConstraints.gridx = 0; 					// start column
		// Rows 13–14 are unused. GridBagLayout gives empty rows no height, so the buttons appear
		// directly under the URI row.
		theConstraints.gridy = 15;					// put below the attribute rows
		theConstraints.gridwidth = GridBagConstraints.REMAINDER;					// how many columns to use/span
		theConstraints.gridheight = 1;					// how many rows
		theConstraints.weightx =  1.0;
		theConstraints.insets.top = 8;
		theConstraints.insets.bottom = 8;
		theConstraints.insets.left = 10;
		theConstraints.insets.right = 5; 				// padding (top bottom left right)
		theConstraints.fill = GridBagConstraints.BOTH;
		theLayout.setConstraints(controlPanel,theConstraints);
		theDialog.getContentPane().add(controlPanel);

		// Enable the escape key, wherever the focus is
		theDialog.getRootPane().registerKeyboardAction
		(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Escape closes the dialog without touching theChangesMadeFlag, so it ends the
				// same way as Cancel.
					theDialog.setVisible(false);
					theDialog.dispose();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		// Sizes the dialog to the preferred sizes of all rows; every component has to be added
		// before this point.
		theDialog.pack();
		// Must stay last: on a modal dialog this call does not return until OK, Cancel or Escape
		// disposes the dialog, so anything placed after it runs only after the user is done.
		theDialog.setVisible(true);
	} // constructor




	/**
	 * Creates a panel containing OK/Cancel/Help buttons at the bottom
	 *  of the "document instance properties" window, and configures their listeners.
	 * @return Panel with three buttons for OK/Cancel/Help
	 */
	protected JPanel getControlPanel() {

		JPanel result = new JPanel();
		// GridLayout gives the OK, Cancel and Help buttons equal widths.
		result.setLayout(new GridLayout(1,3));  // One row, three columns

		////////   OK Button
		theOKButton = new JButton("OK");
		theOKButton.setFont(theButtonFont);
		theOKButton.addActionListener
		(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {

				// validate the inputs, return to dialog if not valid
				if (isValidDocumentInstance()) {
					// Set only after validation passes, so isChanged() reports true only for an OK
					// that was accepted.
					theChangesMadeFlag = true;						// changes were made (props)
					theDialog.setVisible(false);
					theDialog.dispose();
				}
				return;
			} // actionPerformed
		});  // addActionListener
		result.add(theOKButton);

		////////   Cancel Button:  no changes to the shelf, close the dialog
		theCancelButton = new JButton("Cancel");
		theCancelButton.setFont(theButtonFont);
		theCancelButton.addActionListener
		(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Cancel always leaves the flag false, whatever was typed.
				theChangesMadeFlag = false;					// no changes were made (props)
				theDialog.setVisible(false);				// get rid of the dialog
				theDialog.dispose();
				return;
			} // actionPerformed
		});  // addActionListener
		result.add(theCancelButton);

		///////  Help button: puts up help page
		theHelpButton = new JButton("Help");
		theHelpButton.setFont(theButtonFont);
		theHelpButton.addActionListener
		(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				String helpFile = "file://" + theRunDirectory + "ExtendedDocumentPropertiesHelp.html";
				// Windows backslashes are turned into forward slashes so that the string forms a
				// valid file URL path.
				helpFile = helpFile.replace('\\','/');
				new hlcgetStart(helpFile,
						theDialog,
						"Help with Extended Shelf Document Properties");
				return;
			} // actionPerformed
		});  // addActionListener
		result.add(theHelpButton);

		return result;

	} // getControlPanel






	/** Utility method: helps us validate the document title when
	 *   creating/importing a document.
	 */
	protected boolean isValidDocumentInstanceTitle(String publicationNameIn,
			String titleIn) {
		boolean result = true;
		// An empty title is rejected here. JTextField.getText never returns null for a field
		// created with text, so length() is reached.
		if ( titleIn.length() < 1) {
			JOptionPane.showMessageDialog(theDialog,
					"You need to supply a title for this publication.",
					"IBM Softcopy Reader " + publicationNameIn,
					JOptionPane.ERROR_MESSAGE);
			result = false;
		}  else if (titleIn.length() > 255) {
			JOptionPane.showMessageDialog(theDialog,
					"The publication title must be 255 characters or less.",
					"IBM Softcopy Reader " + publicationNameIn,
					JOptionPane.ERROR_MESSAGE);
			result = false;
		}
		return result;
	} // isValidDocumentInstanceTitle



	/**
	 * Determine if this object is valid with respect to various constraints
	 */
	protected boolean isValidDocumentInstance() {

		// Assume valid until a check fails; only the first failing check is reported
		boolean result = true;
		// All values are read once, before any check runs, so every message reports what was in
		// the fields when OK was pressed.
		String name = theNameField.getFieldValueText();
		String title = theTitleField.getFieldValueText();
		String documentID = theDocumentIDField.getFieldValueText();
		String updateTimestamp = theUpdateTimestampField.getFieldValueText();
		String expirationTimestamp = theExpirationField.getFieldValueText();


		// The checks run in a fixed order, and only the first failure is reported. Its field gets
		// the focus, and the dialog stays open because OK only closes it when the result is true.
		if (!isValidDocumentInstanceTitle(name,title)) {
			theTitleField.requestFocus();
			result = false;
		} else if (XKShelf.validateDocumentID(documentID,name) != 0L) {
			JOptionPane.showMessageDialog(theDialog,
					"The document ID " + documentID + " is invalid. " + newline + 
					"Docoument ID's must start with a letter or an " + newline + "underscore and all other characters must be either " + newline +
					"a letter, a number, a period or a dash. " + newline  + "Please correct the document ID before " + newline +
					"saving the shelf.",
					"Invalid Document ID Format",
					JOptionPane.ERROR_MESSAGE);
			theDocumentIDField.requestFocus();
			result = false;
		} else if (XKShelf.validatePortableFilename(name,title) != 0L) {
			JOptionPane.showMessageDialog(theDialog,
					"The publication name " + name + " is invalid. " + newline + 
					"Publication names must be 1 to 8 characters and start " + newline +
					"with an uppercase letter and all other characters must be" + newline + 
					"either an uppercase letter, a number, or a dash.  " + newline + 
					"Please correct the publication name before" + newline +
					"saving the shelf.",
					"Invalid Publication Name Format",
					JOptionPane.ERROR_MESSAGE);
			theNameField.requestFocus();
			result = false;
			// Got past here, check the timestamps; a valid expiration goes on to the update timestamp
		} else if (expirationTimestamp != null && !expirationTimestamp.equals("")
				&& bksTimestampFormatter.parse(expirationTimestamp, new ParsePosition(0)) == null) {  // validate expiration timestamp (optional)
			try {
				// SimpleDateFormat.parse(String) signals a bad string by throwing ParseException,
				// which the catch below handles. The formatter is not lenient, so out-of-range
				// parts fail, e.g. "02/30/24 10:00:00".
				if (bksTimestampFormatter.parse(expirationTimestamp)==null) {
					System.out.println("Could not parse expiration timestamp:" + updateTimestamp);
					JOptionPane.showMessageDialog(theDialog,
							"The publication expiration timestamp " + expirationTimestamp + newline +
							"is invalid.  The expiration timestamp is optional, but " + newline + 
							"if specified, must follow this format: " + newline +
							"MM/dd/yy HH:mm:ss. " + newline  + "Please correct the expiration timestamp before " + newline +
							"saving the shelf.",
							"Invalid Update Timestamp Format",
							JOptionPane.ERROR_MESSAGE);
					theExpirationField.requestFocus();
					result = false;
				}
			} catch (Exception e) {
				System.out.println("Parse exception when parsing expiration timestamp: " + expirationTimestamp);
				e.printStackTrace();
				JOptionPane.showMessageDialog(theDialog,
						"The publication expiration timestamp " + expirationTimestamp + newline +
						"is invalid.  Timestamps must follow this format: " + newline +
						"MM/dd/yy HH:mm:ss. " + newline  + "Please correct the expiration timestamp before " + newline +
						"saving the shelf.",
						"Invalid Expiration Timestamp Format",
						JOptionPane.ERROR_MESSAGE);
				theExpirationField.requestFocus();
				result = false;
			}
		} else if (updateTimestamp != null && updateTimestamp.length() != 0) { // validate update timestamp
			try {
				if (bksTimestampFormatter.parse(updateTimestamp)==null) {
					System.out.println("Could not parse update timestamp:" + updateTimestamp);
					JOptionPane.showMessageDialog(theDialog,
							"The publication update timestamp " + updateTimestamp + newline +
							"is invalid.  Timestamps must follow this format: " + newline +
							"MM/dd/yy HH:mm:ss. " + newline  + "Please correct the update timestamp before " + newline +
							"saving the shelf.",
							"Invalid Update Timestamp Format",
							JOptionPane.ERROR_MESSAGE);
					theUpdateTimestampField.requestFocus();
					result = false;
				}
			} catch (Exception e) {
				System.out.println("Parse exception when parsing update timestamp: " + updateTimestamp);
				e.printStackTrace();
				JOptionPane.showMessageDialog(theDialog,
						"The publication update timestamp " + updateTimestamp + newline +
						"is invalid.  Timestamps must follow this format: " + newline +
						"MM/dd/yy HH:mm:ss. " + newline  + "Please correct the update timestamp before " + newline +
						"saving the shelf.",
						"Invalid Update Timestamp Format",
						JOptionPane.ERROR_MESSAGE);
				theUpdateTimestampField.requestFocus();
				result = false;
			}
		} else {  // update timestamp is missing, that was required
			JOptionPane.showMessageDialog(theDialog,
					"The publication update timestamp is required." + newline +
					"Timestamps must be follow this format: " + newline +
					"MM/dd/yy HH:mm:ss. " + newline  + "Please supply  the update timestamp before " + newline +
					"saving the shelf.",
					"Missing Update Timestamp",
					JOptionPane.ERROR_MESSAGE);
			theUpdateTimestampField.requestFocus();
			result = false;
		}
		return result;
	} // isValidDocumentInstance

} // hlcDocumentInstanceProperties
