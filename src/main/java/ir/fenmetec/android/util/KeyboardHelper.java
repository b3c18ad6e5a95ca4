/*
 * Keeps a content view above the soft keyboard by padding its bottom with the height the keyboard
 * hides. A global layout listener on the activity's decor view measures the visible frame on each
 * layout pass. The listener is registered only on KitKat and later: first in the constructor, then
 * again by attach after a detach. Static helpers hide or toggle the keyboard for the focused view.
 */
package ir.fenmetec.android.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHelper {

    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardLayoutListener();
    private View decorView;
    private View contentView;

    public KeyboardHelper(Activity activity, View contentView) {
        this.decorView = activity.getWindow().getDecorView();
        this.contentView = contentView;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * The constructor already registers the listener, so pair this with an earlier
     * detachLayoutListener to keep a single registration.
     */
    public void attachLayoutListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void detachLayoutListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        // With nothing focused there is no window token to hide the keyboard from, so the method
        // returns early.
        if (activity.getCurrentFocus() == null) return;
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    public static void toggleKeyboard(Activity activity) {
        if (activity == null) return;
        if (activity.getCurrentFocus() == null) return;
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    // Pads the content view by the height the soft keyboard covers
    class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);
            // Screen height minus the visible frame's bottom is the covered height; e.g. 1920 -
            // 1100 = 820 px of padding while the keyboard is up, and 0 once it closes.
            int heightDifference = decorView.getContext().getResources().getDisplayMetrics().heightPixels - r.bottom;

            if (heightDifference != 0) {
                // Padding is set only when it changes, because setPadding requests a new layout,
                // which would call this listener again.
                if (contentView.getPaddingBottom() != heightDifference) {
                    // Left, top and right padding are reset to 0 as well.
                    contentView.setPadding(0, 0, 0, heightDifference);
                }
            } else {
                if (contentView.getPaddingBottom() != 0) {
                    contentView.setPadding(0, 0, 0, 0);
                }
            }
        }

    }
}
