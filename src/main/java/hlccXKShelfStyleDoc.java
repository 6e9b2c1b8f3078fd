import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document of a shelf name field: it holds back what would make the name longer than the 8
 * characters a shelf name may have.
 */
public class hlccXKShelfStyleDoc extends PlainDocument {
	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
		// An insert that would pass 8 characters is dropped whole, not cut: pasting 5 characters
		// into a 6-character name adds nothing.
		if (str != null && getLength() + str.length() <= 8) {
			super.insertString(offset, str, a);
		}
	}
}
