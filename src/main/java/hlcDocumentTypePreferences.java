/*
 * Shows a modal Swing dialog that asks for the program used to open PDF documents and reports
 * whether the user accepted the entry. The constructor builds the whole dialog on one
 * GridBagLayout: an instruction label, one labelled text field and a row of buttons. It then makes
 * the dialog visible, which blocks until the dialog closes, so the caller reads isChanged and
 * getPDFProgram only after the constructor returns. The shared layout must exist before any
 * DescriptionField is built, because that inner class registers its components on it.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.LineBorder;

public class hlcDocumentTypePreferences {
    protected String shelfFileName;
    protected Font theFieldLabelFont = new Font("Dialog", Font.BOLD, 11);
    protected Font theFieldValueFont = new Font("Dialog", Font.PLAIN, 11);
    protected Font theButtonFont = new Font("Dialog", Font.PLAIN, 12);
    protected JButton theOKButton;
    protected JButton theCancelButton;
    protected JButton theHelpButton;
    protected String theRunDirectory;
    /**
     * Becomes true only through OK. Escape, Cancel and the window close leave or set it false, so
     * false means the caller should ignore the field's text.
     */
    protected boolean theChangesMadeFlag = false;
    protected DescriptionField thePDFProgramField;
    protected JDialog theDialog;
    protected GridBagLayout theLayout;
    protected GridBagConstraints theConstraints;

    public boolean isChanged() {
        return (theChangesMadeFlag);
    }
    
    /**
     * Pairs a label in grid columns 0 to 1 with a text field in columns 2 to 4 on one row. It
     * keeps its own constraints object, which hides the outer one, so building a field does not
     * disturb the dialog-level constraints.
     */
    protected class DescriptionField {
        protected GridBagConstraints theConstraints = new GridBagConstraints();
        protected Color theFieldLabelColor = Color.black;
        protected Color theFieldValueColor = Color.black;
        protected JLabel theFieldLabel;
        protected JTextField theFieldValue;
        
        public DescriptionField(int gridRowIn, String fieldNameIn, String fieldValueIn,
                                boolean isEditableIn) {
            // Label first, then value: only setFieldValueConstraints sets fill, so a label built
            // after a value on this object would inherit fill BOTH.
            makeFieldLabel(gridRowIn, fieldNameIn);
            makeFieldValue(gridRowIn, fieldValueIn, isEditableIn);
        }
        
        public void makeFieldLabel(int gridRowIn, String fieldNameIn) {
            setFieldLabelConstraints(gridRowIn);
            theFieldLabel = new JLabel(fieldNameIn);
            theFieldLabel.setForeground(theFieldLabelColor);
            // GridBagLayout copies the constraints here, so the same object can be rewritten for
            // the next component.
            theLayout.setConstraints(theFieldLabel, theConstraints);
        }
        
        public JLabel getFieldLabel() {
            return (theFieldLabel);
        }
        
        public void makeFieldValue(int gridRowIn, String fieldValueIn,
                                   boolean isEditableIn) {
            setFieldValueConstraints(gridRowIn);
            theFieldValue = new JTextField(fieldValueIn);
            theFieldValue.setEditable(isEditableIn);
            // A red border marks a field the user may edit and a gray one marks a read-only field.
            if (isEditableIn) {
                theFieldValue.setBorder(new LineBorder(Color.red));
            }
            else {
                theFieldValue.setBorder(new LineBorder(Color.gray));
            } 
            theLayout.setConstraints(theFieldValue, theConstraints);
        }
        
        public JComponent getFieldValue() {
            return (theFieldValue);
        }
        
        public void setFieldLabelConstraints(int gridRowIn) {
            theConstraints.gridx = 0;
            theConstraints.gridy = gridRowIn; 
            theConstraints.gridwidth = 2;
            theConstraints.gridheight = 1;
            theConstraints.insets.top = 6;
            theConstraints.insets.bottom = 5;
            theConstraints.insets.left = 10;
            theConstraints.insets.right = 5;
            theConstraints.anchor = GridBagConstraints.WEST; 
        }
        
        public void setFieldValueConstraints(int gridRowIn) {
            theConstraints.gridx = 2;
            theConstraints.gridy = gridRowIn; 
            theConstraints.gridwidth = 3;
            theConstraints.gridheight = 1;
            theConstraints.insets.top = 5;
            theConstraints.insets.bottom = 5;
            theConstraints.insets.left = 5;
            theConstraints.insets.right = 5;
            theConstraints.fill = GridBagConstraints.BOTH;
            theConstraints.anchor = GridBagConstraints.WEST; 
        }
        
        public void requestFocus() {
            theFieldValue.requestFocus();
        }
        
        public String getFieldValueText() {
            return (theFieldValue.getText());
        }
    }
    
    /**
     * Adds label then value to the content pane. Their positions come from the constraints already
     * registered on the layout when the field was built.
     */
    protected void addDescriptionField(DescriptionField descriptionFieldIn) {
        theDialog.getContentPane().add(descriptionFieldIn.getFieldLabel());
        theDialog.getContentPane().add(descriptionFieldIn.getFieldValue());
    }
    
    /**
     * Builds a one-row, three-column grid so OK, Cancel and Help get equal widths. OK and Cancel
     * both hide and dispose the dialog, which ends the blocking setVisible call in the
     * constructor.
     */
    protected JPanel getControlPanel() {
        JPanel result = new JPanel();
        result.setLayout(new GridLayout(1, 3));
        theOKButton = new JButton("OK");
        theOKButton.setFont(theButtonFont);
        theOKButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    theChangesMadeFlag = true;
                    theDialog.setVisible(false);
                    theDialog.dispose();  
                }
            });
        result.add(theOKButton);
        theCancelButton = new JButton("Cancel");
        theCancelButton.setFont(theButtonFont);
        theCancelButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    theChangesMadeFlag = false;
                    theDialog.setVisible(false);
                    theDialog.dispose();  
                }
            });
        result.add(theCancelButton);
        theHelpButton = new JButton("Help");
        theHelpButton.setFont(theButtonFont);
        result.add(theHelpButton);
        return (result);
    }

    public hlcDocumentTypePreferences(String runDirectoryIn, String pdfProgramIn) {
        theRunDirectory = runDirectoryIn;
        theDialog = new JDialog();
        // A modal dialog makes setVisible at the end of the constructor wait until the user closes
        // it.
        theDialog.setModal(true);
        theDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        theLayout = new GridBagLayout();
        theConstraints = new GridBagConstraints();
        theDialog.getContentPane().setLayout(theLayout);
        theDialog.setTitle("Document Type Preferences");

        JLabel instructionsLabel = new JLabel("Specify the name of the executable program to run.");
        theConstraints.gridx = 0;
        theConstraints.gridy = 0; 
        // REMAINDER lets the instruction span every column used by the field row below. weightx
        // 1.0 lets it take extra width when the dialog widens.
        theConstraints.gridwidth = GridBagConstraints.REMAINDER;
        theConstraints.gridheight = 1;
        theConstraints.weightx = 1.0;
        theConstraints.insets.top = 8;
        theConstraints.insets.bottom = 8;
        theConstraints.insets.left = 10;
        theConstraints.insets.right = 5;
        instructionsLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        theConstraints.fill = GridBagConstraints.BOTH;
        theLayout.setConstraints(instructionsLabel, theConstraints);
        theDialog.getContentPane().add(instructionsLabel);
        
        // The field sits on grid row 1, just under the instruction on row 0.
        thePDFProgramField = new DescriptionField(1, "PDF (*.pdf) ", pdfProgramIn, true);
        thePDFProgramField.requestFocus();
        addDescriptionField(thePDFProgramField);

        JPanel controlPanel = getControlPanel(); 
        theConstraints.gridx = 0;
        // Rows 2 to 13 hold no components, so the buttons appear directly below the field. This
        // leaves room for more field rows without moving the buttons.
        theConstraints.gridy = 14; 
        // Every constraint the instruction label used is set again here, because the same outer
        // object is reused.
        theConstraints.gridwidth = GridBagConstraints.REMAINDER;
        theConstraints.gridheight = 1;
        theConstraints.weightx = 1.0;
        theConstraints.insets.top = 8;
        theConstraints.insets.bottom = 8;
        theConstraints.insets.left = 10;
        theConstraints.insets.right = 5;
        theConstraints.fill = GridBagConstraints.BOTH;
        theLayout.setConstraints(controlPanel, theConstraints);
        theDialog.getContentPane().add(controlPanel);

        // Escape closes the dialog without changing the flag, wherever the focus is
        theDialog.getRootPane().registerKeyboardAction(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                        theDialog.setVisible(false);
                        theDialog.dispose();
                }
            }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        // pack sizes the dialog to the preferred sizes of its components before it is shown.
        theDialog.pack();
        theDialog.setVisible(true);
    }

    public String getPDFProgram() {
        // The text stays readable after dispose because the text field object is still held. It
        // returns the field's contents whether or not the user pressed OK.
        return (thePDFProgramField.getFieldValueText());
    }
}
