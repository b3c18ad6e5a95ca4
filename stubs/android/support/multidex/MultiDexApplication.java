// Stand-in for the Android support library class android.support.multidex.MultiDexApplication.
package android.support.multidex;

import android.app.Application;

/**
 * On a JVM all classes are on one class path, so there are no secondary dex files to install:
 * a plain Application.
 */
public class MultiDexApplication extends Application {
}
