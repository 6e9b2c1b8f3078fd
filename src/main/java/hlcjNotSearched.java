/*
 * Shows a modal dialog listing publications that were skipped because they were not in their
 * extended shelf's search index. The title gives their count against the total. The constructor
 * lays out a message label, a scrolling list and an OK button, then packs, centres and shows the
 * dialog. Because the dialog is modal, the constructor blocks until dispose runs from the OK
 * button or the close box.
 */
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class hlcjNotSearched
{
	private JDialog theDialog;
	private Font theCommonFont = new Font("Dialog", Font.BOLD, 10);
	private JButton theOKButton = new JButton("OK");
	
	/**
	 * Each element of notSearched is displayed through its toString. The call returns only after
	 * the user closes the dialog.
	 */
	public hlcjNotSearched(JFrame parentFrameIn, Vector notSearched, int totalFiles)
	{
		theDialog = new JDialog(parentFrameIn);
		theDialog.setModal(true);

		// For example, 2 skipped out of 8 gives the title "2 of 8 publications not searched."
		String title = new String(notSearched.size()+" of "+totalFiles+" publications not searched.");
		theDialog.setTitle(title);
		// This is replaced by pack below, which sizes the dialog to fit its contents.
		theDialog.setSize(260,204);
		
		JPanel p = (JPanel)theDialog.getContentPane();
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		p.setLayout(gbl);
		
		JLabel notSearchedMessage = new JLabel("The following publications were not searched because they were not in the search index of their extended shelf:");
		notSearchedMessage.setFont(theCommonFont);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		// The label spans the full row, and weighty 1 splits spare height between it and the list.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		
		gbl.setConstraints(notSearchedMessage, gbc);
		p.add(notSearchedMessage);
		
		JList publicationsNotSearchedList = new JList();
		publicationsNotSearchedList.setFont(theCommonFont);
		publicationsNotSearchedList.setListData(notSearched);
		
		JScrollPane bListSP = new JScrollPane(publicationsNotSearchedList);
		bListSP.setFont(new Font("Dialog", Font.BOLD, 10));
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gbl.setConstraints(bListSP, gbc);
		p.add(bListSP);

		// The window's close box and the OK button both end in dispose.
		theDialog .addWindowListener (
			new WindowAdapter()
			{
				public void windowClosing(WindowEvent we)
				{
					dispose();
				}
			}
		);

		
		theOKButton.addActionListener (
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{					
					dispose();
				}
			}
		);
		// The layout manager resets the button's bounds from its preferred size, so this call does
		// not fix its size.
		theOKButton.setSize(new Dimension(130,19));
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		// fill NONE with the CENTER anchor carried over from the list keeps the button at its
		// natural size, centred in row 2.
		gbc.fill = GridBagConstraints.NONE;
		gbl.setConstraints(theOKButton, gbc);
		p.add(theOKButton);
		
		theDialog.pack();
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dialogSize = theDialog.getPreferredSize();
		// Example: a 1280x1024 screen and a 320x240 dialog put it at (480, 392).
		theDialog.setLocation(screenSize.width/2 - dialogSize.width/2,screenSize.height/2 - dialogSize.height/2);
		// This must come before setVisible, because the modal show does not return until the
		// dialog is closed.
		theOKButton.requestFocusInWindow();
		
		theDialog.setVisible(true);
	}

	/**
	 * Hides and then disposes the dialog, which releases the modal block in the constructor.
	 */
	private void dispose()
	{
		theDialog.setVisible(false);
		theDialog.dispose();
	}
}
