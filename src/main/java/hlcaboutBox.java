import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Modal About dialog over the organizer window, showing the window's own title.
 */
public class hlcaboutBox {
	public hlcaboutBox(JFrame frame) {
		// Blocks until dismissed; frame must not be null, since its title is read.
		JOptionPane.showMessageDialog(frame, frame.getTitle(), "About", JOptionPane.INFORMATION_MESSAGE);
	}
}
