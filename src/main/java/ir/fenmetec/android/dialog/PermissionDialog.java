/*
 * Explains in a single-button dialog why permissions are needed. Pressing the button dismisses the
 * dialog and asks for the permissions through PermissionHelper, via the fragment when one was
 * given and otherwise via the activity.
 */
package ir.fenmetec.android.dialog;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import ir.fenmetec.android.R;
import ir.fenmetec.android.util.PermissionHelper;

public class PermissionDialog extends AlertDialog {

    private int requestCode = 4587;
    /**
     * Reads activity, fragment, requestCode and permissions at click time, so it sees the values
     * the constructor stores.
     */
    private View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            PermissionHelper.requestPermissions(activity, fragment, requestCode, permissions);
        }
    };
    private Activity activity;
    private Fragment fragment;
    private String[] permissions;

    private PermissionDialog(Activity activity, Fragment fragment, int requestCode, String message, String[] permissions) {
        // With a null activity, the fragment supplies the activity, so one of the two must be
        // non-null.
        super(activity != null ? activity : fragment.getActivity(), message, "", "");
        if (activity == null) {
            this.fragment = fragment;
            this.activity = fragment.getActivity();
        } else {
            this.activity = activity;
        }
        this.requestCode = requestCode;
        this.permissions = permissions;
        mBtnNo.setVisibility(View.GONE);
        mBtnYes.setText(resources.getString(R.string.no_problem));
        // Tapping outside doesn't close this dialog, so the request is only sent when the button
        // is pressed.
        setCanceledOnTouchOutside(false);
        mBtnYes.setOnClickListener(okClickListener);
    }

    public static void showPermissionDialog(Activity activity, String message, String[] permissions) {
        // Always passes request code 4587 and no fragment, so the result goes to the activity.
        new PermissionDialog(activity, null, 4587, message, permissions).show();
    }

}
