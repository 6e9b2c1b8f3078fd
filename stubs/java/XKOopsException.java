/**
 * Stand-in for the extended-shelf library's exception (the library itself cannot be had).
 * noLocalDTD tells that the DTD an extended shelf names is not in the system directory.
 */
public class XKOopsException extends Exception {
	public boolean noLocalDTD = false;

	public XKOopsException(boolean noLocalDTDIn, String message) {
		super(message);
		noLocalDTD = noLocalDTDIn;
	}
}
