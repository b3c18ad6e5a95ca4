// Stand-in for the Android support library class android.support.v7.app.AppCompatActivity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

/**
 * A FragmentActivity whose action bar is a Toolbar of its layout (the theme must have no action
 * bar of its own).
 */
public class AppCompatActivity extends FragmentActivity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
