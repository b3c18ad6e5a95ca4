package ir.fenmetec.android.bazzarutils;

/**
 * Exception that carries the {@link BillingResult} it was created from, available through
 * {@link #getResult()}.
 */
public class IabException extends Exception {
    BillingResult result;

    /**
     * Chains to the cause-taking constructor, so the exception message is always the result's
     * message.
     */
    public IabException(BillingResult r) {
        this(r, (Exception)null);
    }
    /**
     * Wraps a raw response code and message into a BillingResult that getResult then returns.
     */
    public IabException(int response, String message) {
        this(new BillingResult(response, message));
    }
    public IabException(BillingResult r, Exception cause) {
        super(r.getMessage(), cause);
        result = r;
    }
    public IabException(int response, String message, Exception cause) {
        this(new BillingResult(response, message), cause);
    }

    /** Returns the result that this exception carries. */
    public BillingResult getResult() { return result; }
}
