/**
 * File chooser filter for PDF files; see hlcbooFilter.
 */
public class hlcpdfFilter extends hlcbooFilter {
	/**
	 * Both arguments go unchanged to hlcbooFilter; this class adds nothing.
	 */
	public hlcpdfFilter(String extensionIn, String descriptionIn) {
		super(extensionIn, descriptionIn);
	}
}
