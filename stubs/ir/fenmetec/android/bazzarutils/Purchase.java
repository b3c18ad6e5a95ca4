package ir.fenmetec.android.bazzarutils;

/**
 * Stand-in for the Bazaar in-app billing helper's Purchase: what the store reports of a purchase.
 * Only the store stand-in (IabHelper) and a test in this package make one.
 */
public class Purchase {

    private final String sku;

    private final String token;

    Purchase(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }
}
