/*
 * Shows a one-button message dialog and keeps only one on screen. Each showMessage call dismisses
 * the earlier dialog held in a static field before it creates and shows a new one. The dialog is
 * stretched to nearly the full screen width and closes when its confirm button is pressed.
 */
package ir.fenmetec.android.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import ir.fenmetec.android.R;
import ir.fenmetec.android.util.Logger;
import ir.fenmetec.android.util.ScreenHelper;

public class MessageDialog extends AlertDialog {

    private static MessageDialog currentDialog = null;

    public static void showMessage(Context context, int messageResourceId) {
        showMessage(context, context.getString(messageResourceId));
    }

    public static void showMessage(Context context, String message) {
        if (currentDialog != null) {
            // A failure while dismissing the old dialog is logged and swallowed, so the new
            // message is still shown.
            try {
                currentDialog.dismiss();
            } catch (Throwable e) {
                Logger.logException(e);
            }
            currentDialog = null;
        }
        currentDialog = new MessageDialog(context, message);
        currentDialog.show();
    }

    protected MessageDialog(Context context, String message) {
        super(context, message, context.getString(R.string.confirm), context.getString(R.string.cancel));
        // Only the confirm button stays visible; the cancel label is passed in, but its button is
        // hidden.
        mBtnNo.setVisibility(View.GONE);
        updateWidth();
        setOnYesClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void updateWidth() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Screen width minus 15 dp; e.g. 1080 px at density 3 gives 1080 - 45 = 1035 px.
        layoutParams.width = ScreenHelper.getInstance(context).getScreenWidth() - ScreenHelper.getInstance(context).dpToPxInt(15);
        getWindow().setAttributes(layoutParams);
    }

}
