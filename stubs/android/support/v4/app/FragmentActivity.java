// Stand-in for the Android support library class android.support.v4.app.FragmentActivity.
package android.support.v4.app;

import android.app.Activity;

/**
 * An activity whose support fragments live in its framework fragment manager.
 */
public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        // A new wrapper per call, unlike the support library's single manager.
        return new FragmentManager(getFragmentManager());
    }

    /**
     * Back pops the fragment back stack first, and only leaves the activity when it is empty.
     */
    @Override
    public void onBackPressed() {
        if (!getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }
}
