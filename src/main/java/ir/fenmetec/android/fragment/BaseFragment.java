package ir.fenmetec.android.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.Unbinder;

/**
 * Base of every screen. It sets context and resources on attach, before onCreate, tracks whether
 * the view exists and releases the view binding together with the view.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Back stack name of the player page, so the player can be popped before a new one is added.
     */
    public static final String PLAYER_FRAGMENT_TAG = "PLAYER_FRAGMENT_TAG";

    /**
     * Set by each subclass in onCreateView. This class never assigns it.
     */
    protected View rootView;
    protected Unbinder unbinder;
    protected Context context;
    protected Resources resources;
    /**
     * Request callbacks may arrive after the view is gone; they touch views only while this is
     * true.
     */
    protected boolean viewActive = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Cached here so subclasses can read strings from attach onward without asking the context
        // each time.
        resources = context.getResources();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here as well, because subclasses start requests from onCreateView, before
        // onViewCreated runs.
        viewActive = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewActive = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared before the unbind below, so a callback that arrives late no longer touches the
        // unbound views.
        viewActive = false;
        // Subclasses that bind keep the binding in unbinder; the others leave it null.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * The toolbar title shown while this screen is on top.
     */
    public abstract String getTitle();
}
