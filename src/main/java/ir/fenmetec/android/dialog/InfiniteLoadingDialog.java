/*
 * Keeps at most one blocking loading dialog in a static field. showLoading creates the dialog on
 * first use and shows it. dismissLoading hides it and clears the field, so the next show builds a
 * new dialog with the context it is given.
 */
package ir.fenmetec.android.dialog;

import android.app.Activity;
import android.content.Context;

import ir.fenmetec.android.R;

public class InfiniteLoadingDialog extends BaseDialog {

    private static InfiniteLoadingDialog instance;

    public InfiniteLoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_infinit_loading);
        setCancelable(false);
    }

    private static InfiniteLoadingDialog init(Context context) {
        if (instance == null) {
            instance = new InfiniteLoadingDialog(context);
        }
        return instance;
    }

    public static void dismissLoading() {
        if (instance != null) {
            instance.dismiss();
            instance = null;
        }
    }

    public static void showLoading(Activity context) {
        // Both init calls return the same instance, because init only creates a dialog while the
        // field is null.
        init(context).setCancelable(false);
        init(context).show();
    }


}
