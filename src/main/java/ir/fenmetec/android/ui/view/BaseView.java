/*
 * Base for view helpers, holding the hosting Activity and its Resources for subclasses to read
 * strings from.
 */
package ir.fenmetec.android.ui.view;

import android.app.Activity;
import android.content.res.Resources;

public class BaseView {
    protected Activity activity;
    protected Resources resources;

    public BaseView(Activity activity) {
        this.activity = activity;
        this.resources = activity.getResources();
    }
}
