package ir.fenmetec.android.bazzarutils;

/**
 * Stand-in for the Bazaar in-app billing helper's Purchase: what the store reports of a purchase.
 * Only the store stand-in (IabHelper) and a test in this package make one.
 */
public class Purchase {

    private final String sku;

    private final String orderId;

    private final String token;

    private final String developerPayload;

    Purchase(String sku, String orderId, String token, String developerPayload) {
        this.sku = sku;
        this.orderId = orderId;
        this.token = token;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getToken() {
        return token;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
