/*
 * Hosts the main screen: a content holder that starts with MainFragment, an end-side drawer
 * holding MenuFragment, a custom toolbar and a lock overlay. Control arrives through lifecycle
 * callbacks, EventBus events (playing state, menu open/close, lock counter), the back-stack
 * listener and the back button. The back-stack listener keeps the drawer lock, the toolbar back
 * mode, the float-player icon and the title in step with the fragment in the content holder.
 * onBackPressed works through a fixed chain of cases: lock overlay, drawer, story selection,
 * fragment pop, then a double-press exit.
 */
package ir.fenmetec.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import ir.fenmetec.android.R;
import ir.fenmetec.android.event.LockScreenEvent;
import ir.fenmetec.android.event.MenuCloseEvent;
import ir.fenmetec.android.event.MenuStatusEvent;
import ir.fenmetec.android.event.PlayingStateEvent;
import ir.fenmetec.android.auth.SubscriptionSynchronizer;
import ir.fenmetec.android.auth.TouchLockHelper;
import ir.fenmetec.android.dialog.FloatPlayerDialog;
import ir.fenmetec.android.fragment.BaseFragment;
import ir.fenmetec.android.fragment.ContactMenuFragment;
import ir.fenmetec.android.fragment.MainFragment;
import ir.fenmetec.android.fragment.MenuFragment;
import ir.fenmetec.android.fragment.PlayerFragment;
import ir.fenmetec.android.fragment.ProfileMenuFragment;
import ir.fenmetec.android.fragment.StoryManagementFragment;
import ir.fenmetec.android.fragment.SubscriptionFragment;
import ir.fenmetec.android.player.PlayerService;
import ir.fenmetec.android.player.SongPlayer;
import ir.fenmetec.android.ui.toast.ToastHelper;
import ir.fenmetec.android.ui.view.ToolbarView;
import ir.fenmetec.android.util.KeyboardHelper;
import ir.fenmetec.android.util.Logger;
import ir.fenmetec.android.util.Navigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.TextViewi;

public class MainActivity extends BaseActivity {


    private ToolbarView toolbarView;
    private DrawerLayout drawerLayout;
    /**
     * Static, so other code can read it without an instance. It is true from onCreate or onResume
     * until onPause or onDestroy sets it false.
     */
    public static boolean visible = false;

    /**
     * Bound fields are package-private so MainActivity_ViewBinding can assign them; making them
     * private stops that class from compiling.
     */
    @BindView(R.id.activity_main_img_lock)
    ImageView mImgLock;

    @BindView(R.id.activity_main_tv_lock_counter)
    TextViewi mTvLockCounter;

    @BindView(R.id.activity_main_ll_lock_holder)
    LinearLayout mLlLockHolder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // setupToolbar must run first because setupDrawer registers the menu click listener on
        // toolbarView, which stays null until setupToolbar creates it.
        setupToolbar();
        setupDrawer();

        // Neither replace is added to the back stack, so MainFragment and MenuFragment form the
        // base that back navigation returns to.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_main_frag_holder, new MainFragment()).commit();

        //Add Right Menu Fragment
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_main_fragment_frag_right_menu, new MenuFragment()).commit();

        MainActivity.visible = true;

        // EventBus delivers the three @Subscribe events below to this instance. The matching
        // unregister is in onDestroy, so events keep arriving while the activity is paused or
        // stopped.
        EventBus.getDefault().register(this);
        //Start player service
        startService(new Intent(this, PlayerService.class));


        getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);

        //Hide keyboard
        KeyboardHelper.hideKeyboard(this);

        //Open the player panel if the intent asks for it
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Uses the same path as onCreate, so an intent delivered to an existing instance can also
        // open the player.
        Logger.logInfo(this, "NEW INTETNT RECEIVED ");
        handleIntent(intent);
    }

    /**
     * Runs after every back-stack change in the support fragment manager. On MainFragment the
     * drawer can be swiped open and the toolbar shows the menu. On any other fragment the drawer
     * is locked closed and the toolbar switches to back mode.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            //Manage drawer menu lock state
            if (isMainFragmentShown()) {
                drawerLayout.setDrawerLockMode(android.support.v4.widget.DrawerLayout.LOCK_MODE_UNLOCKED);
                toolbarView.setBackMode(false);
            } else {
                drawerLayout.setDrawerLockMode(android.support.v4.widget.DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                toolbarView.setBackMode(true);
            }

            updateFloatPlayer();

            //Update toolbar title
            updateToolbarForFragment();

            KeyboardHelper.hideKeyboard(MainActivity.this);
        }
    };

    /**
     * Hides the icon only when PlayerFragment is in the holder and its song is playing, because
     * the full player is then on screen. Every other case makes the icon visible.
     */
    private void updateFloatPlayer() {
        //Update float player state if user is on player fragment
        if (isPlayerFragmentShown()) {
            //Toggle FloatPlayer icon
            if (((PlayerFragment) getCurrentFragment()).isCurrentSongPlaying()) {
                toolbarView.setFloatPlayerVisibility(View.INVISIBLE);
            } else {
                toolbarView.setFloatPlayerVisibility(View.VISIBLE);
            }
        } else {
            toolbarView.setFloatPlayerVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dispatchActivityResult(requestCode, resultCode, data);
    }

    /**
     * Forwards a result only when SubscriptionFragment is in the content holder, through its
     * onActivityResult2. With any other fragment the result goes no further than super.
     */
    private void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.activity_main_frag_holder);

        if (currentFragment instanceof SubscriptionFragment) {
            ((SubscriptionFragment) currentFragment).onActivityResult2(requestCode, resultCode, data);
        }

    }

    /**
     * A playing event first shows the icon, then updateFloatPlayer hides it again if the player
     * fragment is on screen with its song playing. A stopped event hides the icon.
     */
    @Subscribe
    public void onUpdateFloatPlayerIcon(PlayingStateEvent event) {
        if (event.isPlaying()) {
            toolbarView.getFloatPlayerImage().setVisibility(View.VISIBLE);
            updateFloatPlayer();
        } else {
            toolbarView.getFloatPlayerImage().setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe
    public void onRightMenuStatusChange(MenuCloseEvent event) {
        if (event.isOpen()) {
            drawerLayout.openDrawer(GravityCompat.END);
        } else {
            drawerLayout.closeDrawers();
        }

    }

    /**
     * The counter drives the lock overlay. -1 hides the overlay. A positive value shows only the
     * counter text: for 3 the text is "3" and the lock image is hidden. 0, or any other negative
     * value, shows only the lock image.
     */
    @Subscribe
    public void onLockScreen(LockScreenEvent event) {
        if (event.getCounter() == -1) {
            mLlLockHolder.setVisibility(View.GONE);
        } else if (event.getCounter() > 0) {
            mLlLockHolder.setVisibility(View.VISIBLE);
            mImgLock.setVisibility(View.GONE);
            mTvLockCounter.setVisibility(View.VISIBLE);
            mTvLockCounter.setTextFa("" + event.getCounter());
        } else {
            mLlLockHolder.setVisibility(View.VISIBLE);
            mTvLockCounter.setVisibility(View.GONE);
            mImgLock.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns what TouchLockHelper decides; true marks the touch as consumed by the overlay.
     */
    @OnTouch(R.id.activity_main_ll_lock_holder)
    boolean onLockTouch(View view, MotionEvent event) {
        return TouchLockHelper.handleUnlockTouch(context, event);
    }

    @OnClick(R.id.view_toolbar_img_float_player)
    public void onPlayerClick() {
        FloatPlayerDialog.init(this).show();
    }

    /**
     * Casts the holder's fragment to BaseFragment, so every fragment placed in
     * activity_main_frag_holder must extend it. When the holder is still empty, the title is left
     * unchanged.
     */
    public void updateToolbarForFragment() {
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.activity_main_frag_holder);
        if (fragment != null) {
            toolbarView.setTitle(fragment.getTitle());
        }
    }

    /**
     * Opens the player only when the extras contain ARG_OPEN_PANEL set to true; missing extras or
     * a false flag do nothing. The playlist and index come from SongPlayer's static fields, so
     * they are whatever is currently loaded there.
     */
    private void handleIntent(Intent intent) {
        if (intent.getExtras() != null) {
            if (intent.getExtras().getBoolean("ARG_OPEN_PANEL")) {
                Logger.logInfo(this, "INTETNT Load Page");
                //Launch player
                Navigator.showPlayer(getSupportFragmentManager(), SongPlayer.playlist, SongPlayer.currentIndex);
            }
        }
    }


    private void setupDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_main_drawer);
        toolbarView.setMenuClickListener(menuClickListener);
        drawerLayout.addDrawerListener(drawerListener);
    }

    /**
     * Posts MenuStatusEvent true on open and false on close so subscribers can track the drawer.
     * Slide and state changes are ignored.
     */
    private DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(View drawerView) {
            EventBus.getDefault().post(new MenuStatusEvent(true));
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            EventBus.getDefault().post(new MenuStatusEvent(false));
        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    };

    /**
     * Opens the same end-side drawer that MenuCloseEvent controls.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    };

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Removes the toolbar's default content insets so its custom contents start at the edge.
        toolbar.setContentInsetsAbsolute(0, 0);

        //Get toolbar view reference
        toolbarView = new ToolbarView(this);
    }

    public ToolbarView getToolbarView() {
        return toolbarView;
    }

    /**
     * Sets visible again because onPause cleared it. The subscription check runs on every resume,
     * not only on creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MainActivity.visible = true;

        //Sync Locked Status
        new SubscriptionSynchronizer(context).checkSubscription();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MainActivity.visible = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainActivity.visible = false;
        EventBus.getDefault().unregister(this);
        // Pairs with FloatPlayerDialog.init in onPlayerClick.
        FloatPlayerDialog.release(this);
    }


    /**
     * Time of the last back press that reached the exit branch. Starting at 0 means the first
     * press always shows the toast.
     */
    private long lastBackPressTime = 0L;

    /**
     * While the lock overlay is visible, the press is ignored entirely. Otherwise only the first
     * matching case below acts.
     */
    @Override
    public void onBackPressed() {
        //If app is locked, don't handle back
        if (mLlLockHolder.getVisibility() != View.VISIBLE) {
            //If right menu is opened, close it
            if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                closeRightMenu();
            } else if (!handleStoryManagementBack()) {
                //Close fragments on back or exit app if main fragment is showing
                if (!isMainFragmentShown()) {
                    super.onBackPressed();
                } else {
                    //To refresh main fragment content if user is filtering content
                    if (isMainFragmentShown()) {
                        MainFragment mainFragment = (MainFragment) getCurrentFragment();
                        if (mainFragment.isFiltering()) {
                            mainFragment.refreshContent();
                            return;
                        }
                    }

                    // Exit needs two presses within 1000 ms. A press at 5000 ms shows the toast
                    // and stores 5000. A second press at 5600 gives 600, which is under 1000, so
                    // the app exits. A second press at 6500 instead gives 1500, shows the toast
                    // again and restarts the window.
                    if ((System.currentTimeMillis() - lastBackPressTime) < 1000) {
                        super.onBackPressed();
                    } else {
                        ToastHelper.show("\u0628\u0631\u0627\u06cc \u062e\u0631\u0648\u062c \u0645\u062c\u062f\u062f\u0627 \u0628\u0627\u0632\u06af\u0634\u062a \u0631\u0627 \u0628\u0632\u0646\u06cc\u062f");
                    }
                    lastBackPressTime = System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * If the right-menu holder contains ProfileMenuFragment or ContactMenuFragment, back pops that
     * fragment manager's back stack and the drawer stays open. With any other menu fragment, the
     * drawer closes.
     */
    private void closeRightMenu() {
        Fragment rightMenuFragment = getSupportFragmentManager().findFragmentById(R.id.activity_main_fragment_frag_right_menu);
        if (rightMenuFragment instanceof ProfileMenuFragment || rightMenuFragment instanceof ContactMenuFragment) {
            rightMenuFragment.getFragmentManager().popBackStack();
        } else {
            drawerLayout.closeDrawers();
        }
    }

    /**
     * Returns true when it used up the back press. That happens only when StoryManagementFragment
     * is showing with every item selected: the selection is cleared and the toolbar stays in back
     * mode.
     */
    public boolean handleStoryManagementBack() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_main_frag_holder);
        //If user is on the story management page
        if (fragment instanceof StoryManagementFragment) {
            StoryManagementFragment storyManagementFragment = (StoryManagementFragment) fragment;
            //If all item selected
            if (storyManagementFragment.isAllSelected()) {
                storyManagementFragment.setSelectAll(false);
                toolbarView.setBackMode(true);
                return true;
            }
        }
        return false;
    }

    public boolean isMainFragmentShown() {

        return getCurrentFragment() instanceof MainFragment;
    }

    /**
     * Both checks read activity_main_frag_holder, so they return false while it is empty, since
     * null is never an instance of any type.
     */
    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.activity_main_frag_holder);
    }

    private boolean isPlayerFragmentShown() {
        return getCurrentFragment() instanceof PlayerFragment;
    }


}
