// Stand-in for the Android support library class android.support.v4.app.FragmentManager.
package android.support.v4.app;

/**
 * Wraps a framework fragment manager; support fragments live in it through their hosts. Two
 * wrappers of the same framework manager are equal (Glide keys its pending fragments by manager).
 */
public class FragmentManager {

    public static final int POP_BACK_STACK_INCLUSIVE = android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE;

    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    public Fragment findFragmentById(int id) {
        return Fragment.unwrap(manager.findFragmentById(id));
    }

    /** Support fragments are tagged with this prefix in the framework manager (FragmentTransaction.add). */
    static final String SUPPORT_TAG_PREFIX = "support:";

    /**
     * Looks only at support fragments: a framework fragment (Glide's own) may carry the same tag
     * in the same manager.
     */
    public Fragment findFragmentByTag(String tag) {
        for (android.app.Fragment fragment : manager.getFragments()) {
            if (fragment instanceof Fragment.Host && tag != null && (SUPPORT_TAG_PREFIX + tag).equals(fragment.getTag())) {
                return Fragment.unwrap(fragment);
            }
        }
        return null;
    }

    public void popBackStack() {
        manager.popBackStack();
    }

    public void popBackStack(String name, int flags) {
        manager.popBackStack(name, flags);
    }

    public void addOnBackStackChangedListener(final OnBackStackChangedListener listener) {
        // Each listener is wrapped anew and this stub has no removeOnBackStackChangedListener,
        // unlike the support class, so a listener stays.
        manager.addOnBackStackChangedListener(new android.app.FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                listener.onBackStackChanged();
            }
        });
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FragmentManager && ((FragmentManager) o).manager == manager;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(manager);
    }

    public interface OnBackStackChangedListener {
        void onBackStackChanged();
    }
}
