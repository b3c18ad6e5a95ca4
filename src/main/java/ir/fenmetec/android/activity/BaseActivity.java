/*
 * Base for the app's activities. onCreate caches the activity as context and its resources for
 * subclasses, and locks the screen to portrait. onResume reports a screen view to analytics, and
 * onPause hides the soft keyboard.
 */
package ir.fenmetec.android.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;

import ir.fenmetec.android.AppController;
import ir.fenmetec.android.util.KeyboardHelper;

public class BaseActivity extends AppCompatActivity {

    /**
     * Set in onCreate, so subclasses may use context and resources only after they call
     * super.onCreate.
     */
    protected Context context;
    protected Resources resources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        resources = context.getResources();

        //Prevent it to go landscape
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Analytics screen name for tracking screen flow
        AppController.getInstance().getTracker().setScreenName("Activity: " + this.getClass().getSimpleName());
        AppController.getInstance().getTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardHelper.hideKeyboard(this);
    }
}
