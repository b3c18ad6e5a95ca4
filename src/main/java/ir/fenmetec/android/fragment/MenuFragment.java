/*
 * Builds the side menu. onCreateView binds the views, creates the adapter, registers for bus
 * events and fills the list from two parallel resource arrays, one of titles and one of icon ids.
 * A row click switches on the icon id and either stacks a submenu fragment in the menu container
 * or closes the menu through a MenuCloseEvent and navigates elsewhere. Bus events keep the login
 * header, the adapter's login flag and the subscription footer current. When the menu closes, this
 * fragment is replaced with a fresh one. setupSubmenu lets a derived fragment take over the list
 * and show a return row that pops the back stack.
 */
package ir.fenmetec.android.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.fenmetec.android.AppController;
import ir.fenmetec.android.R;
import ir.fenmetec.android.activity.SinglePageActivity;
import ir.fenmetec.android.activity.SplashActivity;
import ir.fenmetec.android.adapter.MenuAdapter;
import ir.fenmetec.android.data.Pair;
import ir.fenmetec.android.data.User;
import ir.fenmetec.android.event.AuthUpdateEvent;
import ir.fenmetec.android.event.MenuCloseEvent;
import ir.fenmetec.android.event.MenuStatusEvent;
import ir.fenmetec.android.model.IdName;
import ir.fenmetec.android.auth.SubscriptionSynchronizer;
import ir.fenmetec.android.ui.toast.ToastHelper;
import ir.fenmetec.android.util.BazaarLauncher;
import ir.fenmetec.android.util.FontManager;
import ir.fenmetec.android.util.Logger;
import ir.fenmetec.android.util.Navigator;
import ir.fenmetec.android.prefs.SettingsStore;
import ir.fenmetec.android.prefs.UserPrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.TextViewi;

public class MenuFragment extends BaseFragment {
    @BindView(R.id.fragment_right_menu_tv_sign_in)
    TextViewi mTvSignIn;
    @BindView(R.id.fragment_right_menu_tv_sign_up)
    TextViewi mTvSignUp;
    @BindView(R.id.fragment_right_menu_img_avatar)
    ImageView mImgAvatar;
    @BindView(R.id.fragment_right_menu_tv_package_left_days)
    TextViewi mTvPackageLeftDays;
    @BindView(R.id.fragment_right_menu_tv_package_title)
    TextViewi mTvPackageTitle;
    @BindView(R.id.fragment_right_menu_tv_return)
    TextViewi mTvReturn;

    @BindView(R.id.fragment_right_menu_ll_footer_holder)
    LinearLayout mLlFooterHolder;
    @BindView(R.id.fragment_right_menu_ll_auth)
    LinearLayout mLlAtuhHolder;
    @BindView(R.id.fragment_right_menu_tv_username)
    TextViewi mTvUsername;

    @BindView(R.id.fragmnt_right_menu_lst_items)
    ListView mLstItems;

    /**
     * The adapter is created in setupViews, so it is null until onCreateView runs; the bus
     * handlers and the item click listener all dereference it.
     */
    protected MenuAdapter menuAdapter;

    // Menu items are identified by their icon resource id
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item id is the icon resource id stored by loadMenuItems, so a row whose icon
            // entry was missing carries -1 and matches no case. Contact and profile open inside
            // the menu container and leave the menu open; the other destinations close the menu
            // first.
            switch (menuAdapter.getItem(position).getId()) {
                case R.drawable.ic_menu_work_with_us:
                    hideMenu();
                    Bundle bundle = new Bundle();
                    bundle.putInt(SinglePageActivity.EXTRA_FRAG_TYPE, SinglePageActivity.PageType.WORK_WITH_US.ordinal());
                    Navigator.startActivity(context, bundle, SinglePageActivity.class);
                    break;
                case R.drawable.ic_menu_rate_us:
                    hideMenu();
                    BazaarLauncher.openInBazaar(context);
                    break;
                case R.drawable.ic_menu_contact_us:
                    showFragmentWithTag(new ContactMenuFragment(), "STACK_MENU_FRAGMENT");
                    break;
                case R.drawable.ic_downloaded_items_selector:
                    showFragment(new DownloadedItemsFragment());
                    break;
                // The profile, download management and gift rows do nothing while UserPrefs
                // reports the user as logged out.
                case R.drawable.ic_profile_selector:
                    if (UserPrefs.isLoggedIn(context)) {
                        showFragmentWithTag(new ProfileMenuFragment(), "STACK_MENU_FRAGMENT");
                    }
                  break;
                case R.drawable.ic_download_management_selector:
                  if (UserPrefs.isLoggedIn(context)) {
                      showFragment(new StoryManagementFragment());
                  }
                  break;
                case R.drawable.ic_menu_gift_selector:
                    if (UserPrefs.isLoggedIn(context)) {
                        showFragment(new ShareDiscountCodeFragment());
                    }
                    break;

            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so container is not used to resolve the root's
        // layout params.
        rootView = inflater.inflate(R.layout.fragment_right_menu, null);

        // Views must be bound before setupViews sets fonts on them and attaches the adapter. The
        // adapter in turn must exist before the item listener, loadMenuItems and the refresh calls
        // below use it.
        ButterKnife.bind(this, rootView);

        setupViews();

        // The fragment registers with EventBus here, after its views are bound, because the
        // handlers touch those views. It unregisters in onDestroy().
        EventBus.getDefault().register(this);
        mLstItems.setOnItemClickListener(itemClickListener);
        loadMenuItems();
        updateAuthState();
        updatePackageInfo();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMenuStatusChange(MenuStatusEvent event) {
        // On open, the rows are redrawn and the subscription info is read again, so changes made
        // while the menu was closed show up.
        if (event.isOpen()) {
            menuAdapter.notifyDataSetChanged();
            updatePackageInfo();
        } else {
            // On close, every fragment in the menu container is removed, including submenus added
            // by showFragmentWithTag, and a new MenuFragment takes its place, resetting the menu
            // to its initial state.
            getFragmentManager().beginTransaction().replace(R.id.activity_main_fragment_frag_right_menu, new MenuFragment()).commit();
        }


    }

  private void updatePackageInfo() {
        // Without a user in AppController, no subscription check is made and the footer keeps
        // whatever state it already shows.
        if (!AppController.getInstance().hasUser()) {
            Logger.logInfo(MenuFragment.class, "User is not login");
            return;
        }

        SubscriptionSynchronizer subscriptionSynchronizer = new SubscriptionSynchronizer(context);
        // The subscription check is started before the stored status and remaining days are read
        // below.
        subscriptionSynchronizer.checkSubscription();

        // The days-left counter is shown only when the stored user status string equals the
        // canonical name of the Pair class. Any other value, including null, hides the counter and
        // shows the buy prompt.
        if (SettingsStore.getUserStatus(context) != null && SettingsStore.getUserStatus(context).equals(Pair.class.getCanonicalName())) {
            mTvPackageLeftDays.setVisibility(View.VISIBLE);
            mTvPackageTitle.setText(R.string.continue_subscription);
            // The remaining time is turned into a string by concatenating it with an empty string,
            // formatted into the days-left resource, and set through setTextFa.
            mTvPackageLeftDays.setTextFa(resources.getString(R.string.subscription_x_days_left, SettingsStore.getLeftTime(context)+""));
        } else {
            mTvPackageLeftDays.setVisibility(View.GONE);
            mTvPackageTitle.setText(R.string.buy_subscription);
        }
    }

    @Subscribe
    public void onAuthUpdate(AuthUpdateEvent authUpdateEvent) {
        // The login state may have changed, so the adapter's logged-in flag is refreshed before
        // the redraw, then the header and footer are updated.
        menuAdapter.setLoggedIn(UserPrefs.isLoggedIn(context));
        menuAdapter.notifyDataSetChanged();
        updateAuthState();
        updatePackageInfo();
    }

    protected void loadMenuItems() {
        // Titles and icons are matched by index. For example, title 2 is paired with the icon id
        // at index 2, and that icon id becomes the row id the click switch tests.
        String[] stringArray = resources.getStringArray(R.array.menu_title_array);
        TypedArray icons = resources.obtainTypedArray(R.array.menu_icon_array);
        for (int i = 0; i < stringArray.length; i++) {
            menuAdapter.add(new IdName(icons.getResourceId(i, -1), stringArray[i]));
        }
        // The TypedArray is recycled only after all icon ids have been read from it.
        icons.recycle();
    }

  private void showFragmentWithTag(BaseFragment fragment, String tag) {
    // Using add rather than replace keeps this menu under the new fragment, and the back stack
    // entry lets popBackStack, run from the return row, remove it again.
    getFragmentManager().beginTransaction().add(R.id.activity_main_fragment_frag_right_menu, fragment).addToBackStack(tag).commit();
  }

  private void showFragment(BaseFragment fragment) {
      // The menu is closed before the fragment is handed to Navigator to add.
      hideMenu();
      Navigator.addFragment(getFragmentManager(), fragment);
  }

    /**
     * A submenu handles its own rows and shows the return row, which pops it back to the menu.
     */
    protected void setupSubmenu(AdapterView.OnItemClickListener listener) {
        // The given listener replaces itemClickListener, so the base switch no longer handles rows
        // in this list.
        mLstItems.setOnItemClickListener(listener);
        mTvReturn.setVisibility(View.VISIBLE);
        mTvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
    }

    protected void hideMenu() {
        // This fragment only posts the event; closing the menu is left to whatever subscribes to
        // MenuCloseEvent.
        EventBus.getDefault().post(new MenuCloseEvent(false));
    }

    @Override
    public String getTitle() {
        return resources.getString(R.string.menu);
    }

    private void updateAuthState() {
        // When logged in, the greeting replaces the sign-in and sign-up holder; when logged out,
        // the holder is shown and the greeting hidden.
        if (UserPrefs.isLoggedIn(context)) {
            mLlAtuhHolder.setVisibility(View.GONE);
            mTvUsername.setVisibility(View.VISIBLE);
            updateUsernameText();
        } else {
            mLlAtuhHolder.setVisibility(View.VISIBLE);
            mTvUsername.setVisibility(View.GONE);
        }
    }

    private void updateUsernameText() {
        User user = UserPrefs.getProfile(context);

        // This fixed fallback name is used when there is no stored profile or its full name is
        // null or empty.
        String nameStr = "کودک";
        if (user != null && user.getFullName() != null
                && user.getFullName().length() > 0) {
            nameStr = user.getFullName();
        }

        // Masking with 0x00ffffff removes the alpha byte so only RGB goes into the font tag; for
        // example, 0xFFF8BBD0 becomes "#f8bbd0".
        String pinkColor = "#" + Integer.toHexString(resources.getColor(R.color.colorPinkLight) & 0x00ffffff);
        String whiteColor = "#" + Integer.toHexString(resources.getColor(R.color.colorWhite) & 0x00ffffff);
        // The name is HTML-escaped before it goes into the markup, so a name such as "A<b>" shows
        // literally instead of being parsed as a tag.
        String usernameTextStr = "<font color=\"" + pinkColor + "\"> " + TextUtils.htmlEncode(nameStr) + " عزیز </font> <font color=\"" + whiteColor + "\">، سلام</font>";
        mTvUsername.setText(Html.fromHtml(usernameTextStr));
    }

    @OnClick(R.id.fragment_right_menu_tv_sign_in)
    void onSignInClick() {
        hideMenu();
        // Sign-in opens the splash screen plainly, while sign-up below opens the same activity
        // with EXTRA_SHOW_REGISTER set to true.
        Navigator.startActivity(context, SplashActivity.class);
    }

    @OnClick(R.id.fragment_right_menu_tv_sign_up)
    void onSignUpClick() {
        hideMenu();
        Bundle bundle = new Bundle();
        bundle.putBoolean(SplashActivity.EXTRA_SHOW_REGISTER, true);
        Navigator.startActivity(context, bundle, SplashActivity.class);
    }

    @OnClick(R.id.fragment_right_menu_ll_footer_holder)
    void onFooterClick() {
        hideMenu();
        // This checks AppController for a user, not UserPrefs.isLoggedIn as the row guards do.
        // Without a user, a long toast is shown and the splash screen opens.
        if (AppController.getInstance().hasUser()) {
            Navigator.addFragment(getFragmentManager(), new SubscriptionFragment());
        } else {
            ToastHelper.show(R.string.toast_error_signup_first, Toast.LENGTH_LONG);
            Navigator.startActivity(context, SplashActivity.class);
        }
    }

  private void setupViews() {
    mTvUsername.setTypeface(FontManager.getTypeface(context, FontManager.FontType.VAZIR_BOLD));
    mTvPackageLeftDays.setTypeface(FontManager.getTypeface(context, FontManager.FontType.VAZIR_BOLD));
    mTvPackageTitle.setTypeface(FontManager.getTypeface(context, FontManager.FontType.VAZIR_BOLD));

    // The adapter gets the login state before it is attached, so the first draw matches it. The
    // return row stays hidden until setupSubmenu shows it.
    menuAdapter = new MenuAdapter(context);
    menuAdapter.setLoggedIn(UserPrefs.isLoggedIn(context));
    mLstItems.setAdapter(menuAdapter);
    mTvReturn.setVisibility(View.GONE);
  }
}
