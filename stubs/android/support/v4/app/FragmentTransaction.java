// Stand-in for the Android support library class android.support.v4.app.FragmentTransaction.
package android.support.v4.app;

/**
 * Wraps a framework fragment transaction; each support fragment goes in as its host.
 */
public class FragmentTransaction {

    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /**
     * The host goes in under the tag with a prefix: Glide's own framework fragment carries the same
     * tag in the same framework manager, and Glide's framework lookup must not find the host.
     */
    public FragmentTransaction add(Fragment fragment, String tag) {
        // A null tag becomes "support:null": unlike the support class, the host still gets a tag.
        transaction.add(fragment.host, FragmentManager.SUPPORT_TAG_PREFIX + tag);
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        transaction.add(containerViewId, fragment.host);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment.host);
        return this;
    }

    /**
     * Not passed on: callers give view-animation (R.anim) ids, while framework transactions take
     * animator resources only, so the fragments change without an animation.
     */
    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    public int commit() {
        return transaction.commit();
    }

    public int commitAllowingStateLoss() {
        return transaction.commitAllowingStateLoss();
    }
}
