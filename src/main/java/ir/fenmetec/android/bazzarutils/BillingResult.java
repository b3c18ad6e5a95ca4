package ir.fenmetec.android.bazzarutils;

/**
 * The outcome of a billing operation: the store's response code (0 is success) and a message.
 */
public class BillingResult {
    int response;
    String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() { return response; }
    public String getMessage() { return message; }
    /**
     * Only 0 counts as success. Every other code, negative ones included, is a failure.
     */
    public boolean isSuccess() { return response == 0; }
    public boolean isFailure() { return !isSuccess(); }
}
