/*
 * Entry screen for signing in. It goes full screen, initializes Crashlytics and reads whether the
 * sign-up form was requested. A logged-in user is sent straight to MainActivity; otherwise
 * SignUpFragment or SignInFragment is shown. From onStart to onStop a KeyboardHelper layout
 * listener is attached to the holder layout.
 */
package ir.fenmetec.android.activity;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import ir.fenmetec.android.R;
import ir.fenmetec.android.fragment.SignInFragment;
import ir.fenmetec.android.fragment.SignUpFragment;
import ir.fenmetec.android.util.KeyboardHelper;
import ir.fenmetec.android.util.Navigator;
import ir.fenmetec.android.prefs.UserPrefs;

public class SplashActivity extends BaseActivity {

    /**
     * Intent key for a boolean; true selects SignUpFragment.
     */
    public static String EXTRA_SHOW_REGISTER = "ARG_SHOW_REGISTER_FORM";

    @BindView(R.id.activity_splash_scroll_holder)
    FrameLayout mRlHolder;

    /**
     * Defaults to false, so without the extra SignInFragment is shown.
     */
    private boolean showRegister = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Hide statusbar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        //Init crashlytics
        Fabric.with(this, new Crashlytics());

        //Get arguments to know which screen should be loaded (sigin or signup)
        if (getIntent() != null && getIntent().getExtras() != null) {
            showRegister = getIntent().getExtras().getBoolean(EXTRA_SHOW_REGISTER);
        }

        //Check if user is already logged in and should start main activity
        checkLoggedIn();
    }

    private void checkLoggedIn() {
        // finish only marks this activity to close, so the startActivity after it still launches
        // MainActivity and the splash screen leaves the back stack.
        if (UserPrefs.isLoggedIn(context)) {
            //User already logged in
            finish();
            Navigator.startActivity(context, MainActivity.class);
        } else {
            //Show auth fragment
            showAuthFragment();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        //Add keyboard open listener
        new KeyboardHelper(this, mRlHolder).attachLayoutListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        //Remove keyboard open listener
        new KeyboardHelper(this, mRlHolder).detachLayoutListener();
    }

    private void showAuthFragment() {
        if (showRegister) {
            Navigator.replaceSplashFragment(getSupportFragmentManager(), new SignUpFragment());
        } else {
            Navigator.replaceSplashFragment(getSupportFragmentManager(), new SignInFragment());
        }
    }

}
