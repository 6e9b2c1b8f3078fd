import javax.swing.JList;

/**
 * List of search hits through which the search dialogs fire their events to their listeners.
 */
public class hlcHelperList extends JList {
	public void firePropertyChangeEvent(String propertyName, Object oldValue, Object newValue) {
		// Makes the protected firePropertyChange callable from outside the list.
		firePropertyChange(propertyName, oldValue, newValue);
	}
}
