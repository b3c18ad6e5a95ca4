/*
 * Follows the same pattern as the contact submenu: rows keyed by drawable id, and a listener that
 * switches on that id. Settings and password change each hide the menu and then add their page
 * into this fragment's FragmentManager through Navigator. Log out hands the host activity to
 * AppController.logout and does not call hideMenu first.
 */
package ir.fenmetec.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import ir.fenmetec.android.AppController;
import ir.fenmetec.android.R;
import ir.fenmetec.android.model.IdName;
import ir.fenmetec.android.util.Navigator;

/**
 * Profile submenu, pushed over the menu: profile settings, password change and log out. The
 * return row pops it back to the menu.
 */
public class ProfileMenuFragment extends MenuFragment {

    /**
     * Switches on the IdName id set in loadMenuItems, so the row order there doesn't affect the
     * actions.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // An id matching none of the cases does nothing.
            switch (menuAdapter.getItem(position).getId()) {
                case R.drawable.ic_menu_settings:
                    hideMenu();
                    Navigator.addFragment(getFragmentManager(), new SettingsFragment());
                    break;
                case R.drawable.ic_menu_change_pass:
                    hideMenu();
                    Navigator.addFragment(getFragmentManager(), new ChangePasswordFragment());
                    break;
                case R.drawable.ic_menu_logout:
                    // Gets the host activity, not the stored context.
                    AppController.logout(getActivity());
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setupSubmenu(itemClickListener);
        return rootView;
    }

    @Override
    protected void loadMenuItems() {
        // The settings icon row carries the user_information label.
        menuAdapter.add(new IdName(R.drawable.ic_menu_settings, resources.getString(R.string.user_information)));
        menuAdapter.add(new IdName(R.drawable.ic_menu_change_pass, resources.getString(R.string.menu_change_pass)));
        menuAdapter.add(new IdName(R.drawable.ic_menu_logout, resources.getString(R.string.menu_logout)));
    }
}
