/*
 * Converts dp to pixels and reports screen size, action bar height and status bar height from one
 * shared instance. getInstance creates that instance on its first call and keeps the first
 * context, ignoring the contexts passed on later calls.
 */
package ir.fenmetec.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class ScreenHelper {

    private static ScreenHelper instance = null;

    private Context context;
    private Resources resources;

    public ScreenHelper(Context context) {
        this.context = context;
        resources = this.context.getResources();
    }

    public static ScreenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenHelper(context);
        }
        return instance;
    }

    public int getScreenHeight() {
        return resources.getDisplayMetrics().heightPixels;
    }

    public int getScreenWidth() {
        return resources.getDisplayMetrics().widthPixels;
    }

    public float dpToPx(int value) {
        // e.g. 15 dp at density 2.625 is 39.375 px; dpToPxInt truncates this to 39.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.getDisplayMetrics());
    }

    public int dpToPxInt(int value) {
        return (int) dpToPx(value);
    }


    public int getActionBarHeight() {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        // Resolves the theme's actionBarSize; when the theme lacks it, the height stays 0.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        return actionBarHeight;
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimen by name; 0 is returned when the id isn't found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
