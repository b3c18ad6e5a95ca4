/*
 * Builds on MenuFragment: onCreateView lets the base call run first, then setupSubmenu attaches
 * this class's click listener. loadMenuItems fills the adapter with three rows, each keyed by its
 * icon's drawable id, and the listener switches on that same id, so the icon also serves as the
 * row's action key. Each page opens through showPage, which hides the menu and starts
 * SinglePageActivity with the page type in the extras.
 */
package ir.fenmetec.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import ir.fenmetec.android.R;
import ir.fenmetec.android.activity.SinglePageActivity;
import ir.fenmetec.android.model.IdName;
import ir.fenmetec.android.prefs.UserPrefs;
import ir.fenmetec.android.util.Navigator;

/**
 * Contact submenu, pushed over the menu: contact info, report a bug and about us, each a page of
 * SinglePageActivity. The return row pops it back to the menu.
 */
public class ContactMenuFragment extends MenuFragment {

    /**
     * Keyed by drawable id, not by position, so reordering the rows in loadMenuItems doesn't
     * change what each row does.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The id is the one given to IdName in loadMenuItems; any id not listed below falls
            // through and does nothing here.
            switch (menuAdapter.getItem(position).getId()) {
                case R.drawable.ic_menu_contact_info:
                    showPage(SinglePageActivity.PageType.CONTACT_US);
                    break;
                case R.drawable.ic_menu_report_bug_selector:
                    // Shown disabled for a signed-out user, like the other signed-in items.
                    if (UserPrefs.isLoggedIn(context)) {
                        showPage(SinglePageActivity.PageType.REPORT_BUGS);
                    }
                    break;
                case R.drawable.ic_menu_about_us:
                    showPage(SinglePageActivity.PageType.ABOUT_US);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setupSubmenu(itemClickListener);
        // This method never assigns rootView, so the view returned is whatever the base call left
        // there.
        return rootView;
    }

    @Override
    protected void loadMenuItems() {
        menuAdapter.add(new IdName(R.drawable.ic_menu_contact_info, resources.getString(R.string.menu_contact_info)));
        menuAdapter.add(new IdName(R.drawable.ic_menu_report_bug_selector, resources.getString(R.string.menu_report_bugs)));
        menuAdapter.add(new IdName(R.drawable.ic_menu_about_us, resources.getString(R.string.menu_about_us)));
    }

    /**
     * The page type goes as its ordinal, its position in PageType, not its name.
     */
    private void showPage(SinglePageActivity.PageType pageType) {
        hideMenu();
        Bundle bundle = new Bundle();
        bundle.putInt(SinglePageActivity.EXTRA_FRAG_TYPE, pageType.ordinal());
        Navigator.startActivity(context, bundle, SinglePageActivity.class);
    }
}
