/*
 * Shows a modal dialog that lists publications not found on the default paths. The dialog has a
 * title counting them against the total, a message chosen by quickSearch, a scrolling list and an
 * OK button. The constructor builds, lays out, centres and shows the dialog. Because the dialog is
 * modal, the constructor does not return until the OK button or the window's close box calls
 * dispose, which hides and releases it.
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

public class hlcjNotFound
{
	private JDialog theDialog;
	private Font theCommonFont = new Font("Dialog", Font.BOLD, 10);
	private JButton theOKButton = new JButton("OK");

	/**
	 * Each element of notFound appears in the list through its toString. The caller is blocked
	 * here until the user dismisses the dialog.
	 */
	public hlcjNotFound(JFrame parentFrameIn, Vector notFound, int totalFiles, boolean quickSearch)
	{
		theDialog = new JDialog(parentFrameIn);
		theDialog.setModal(true);

		// For example, 3 missing out of 10 gives the title "3 of 10 publications not found."
		String title = new String(notFound.size()+" of "+totalFiles+" publications not found.");
		theDialog.setTitle(title);
		// This size is temporary, because pack below resizes the dialog to its components'
		// preferred sizes.
		theDialog.setSize(260,204);

		JPanel p = (JPanel)theDialog.getContentPane();
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		p.setLayout(gbl);

		JLabel notFoundMessage;

		if (quickSearch)
		{
			notFoundMessage = new JLabel("The following publications could not be located on the default paths, but will be searched if in shelf index:");
		}
		else
		{
			notFoundMessage = new JLabel("The following publications could not be located on the default paths, and will not be searched:");
		}
		notFoundMessage.setFont(theCommonFont);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		// REMAINDER makes the label span the whole row. weighty 1 lets it share any extra vertical
		// space with the list.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;

		gbl.setConstraints(notFoundMessage, gbc);
		p.add(notFoundMessage);

		JList publicationsNotFoundList = new JList();
		publicationsNotFoundList.setFont(theCommonFont);
		publicationsNotFoundList.setListData(notFound);

		JScrollPane bListSP = new JScrollPane(publicationsNotFoundList);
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

		// Closing the window through its close box takes the same dispose path as the OK button.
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
		// GridBagLayout sets the button's bounds from its preferred size, so this size does not
		// last past layout.
		theOKButton.setSize(new Dimension(130,19));
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		// With fill NONE and the anchor left at CENTER from the list's constraints, the button
		// keeps its natural size and is centred in its row.
		gbc.fill = GridBagConstraints.NONE;
		gbl.setConstraints(theOKButton, gbc);
		p.add(theOKButton);

		theDialog.pack();

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dialogSize = theDialog.getPreferredSize();
		// Centres the packed dialog on screen, e.g. a 1024x768 screen and a 300x200 dialog give a
		// location of (362, 284).
		theDialog.setLocation(screenSize.width/2 - dialogSize.width/2,screenSize.height/2 - dialogSize.height/2);
		// Focus is requested before setVisible, since the modal call below blocks until the dialog
		// closes.
		theOKButton.requestFocusInWindow();

		theDialog.setVisible(true);
	}

	/**
	 * Shared by both listeners: hiding and then disposing ends the modal wait and releases the
	 * window's native resources.
	 */
	private void dispose()
	{
		theDialog.setVisible(false);
		theDialog.dispose();
	}
}
