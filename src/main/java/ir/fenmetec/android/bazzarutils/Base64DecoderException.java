/*
 * Checked exception with an optional detail message; both constructors simply pass through to
 * Exception.
 */
package ir.fenmetec.android.bazzarutils;

public class Base64DecoderException extends Exception {
	public Base64DecoderException() {
        super();
    }

    public Base64DecoderException(String s) {
        super(s);
    }
}
