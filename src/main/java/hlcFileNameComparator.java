import java.util.Comparator;

/**
 * Orders file names without regard to case, so a book whose name differs only in case is found.
 */
public class hlcFileNameComparator implements Comparator {
	public int compare(Object o1, Object o2) {
		// Both arguments must be Strings, or the cast throws.
		return ((String)o1).compareToIgnoreCase((String)o2);
	}
}
