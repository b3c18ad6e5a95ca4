/*
 * Base class for the app's dialogs. Both constructors run the same setup: it keeps the context and
 * its resources for subclasses, removes the window title and lets a touch outside cancel the
 * dialog.
 */
package ir.fenmetec.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Window;

import ir.fenmetec.android.R;

public class BaseDialog extends Dialog {

    protected Context context;
    protected Resources resources;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public BaseDialog(Context context) {
        super(context, R.style.TransparentDialog);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        resources = this.context.getResources();
        // Requesting a window feature must come before any content view is set, so it runs in the
        // constructor ahead of subclasses' setContentView calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }
}
