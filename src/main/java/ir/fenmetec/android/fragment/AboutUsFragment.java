package ir.fenmetec.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.fenmetec.android.R;

/**
 * The about us page of SinglePageActivity; its title and text come from the layout's strings.
 */
public class AboutUsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout parameters on the file's root view are not
        // applied.
        rootView = inflater.inflate(R.layout.fragment_about_us, null);
        return rootView;
    }

    @Override
    public String getTitle() {
        // resources is set in onAttach, so this works only after attach.
        return resources.getString(R.string.menu_about_us);
    }
}
