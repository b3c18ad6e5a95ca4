/*
 * Shows text in one reused custom-layout Toast. A lazily created instance inflates toast_custom,
 * sits at the bottom a tenth of the screen height up, and sends setText to the layout's TextViewi.
 * Each static show overload turns its input into a String and funnels into show(String, int),
 * which resets duration and text on the shared instance before showing it. The toast is built on
 * the application context from AppController, so a caller's context is only used to read a
 * resource string.
 */
package ir.fenmetec.android.ui.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import ir.fenmetec.android.AppController;
import ir.fenmetec.android.R;
import ir.fenmetec.android.util.ScreenHelper;

import ui.TextViewi;

public class ToastHelper extends Toast {

    private LayoutInflater inflater;
    /**
     * Shared by every show call, so each call changes the duration and text of the same toast
     * object.
     */
    private static ToastHelper instance = null;
    private View view;
    private TextViewi textView;

    public ToastHelper() {
        super(AppController.getInstance());
        inflater= LayoutInflater.from(getContext());
        // Inflated with no parent, so the root's layout parameters are not resolved against a
        // container.
        view = inflater.inflate(R.layout.toast_custom, null);
        this.setView(view);
        textView = (TextViewi) view.findViewById(R.id.toast_custom_tv_text);
        this.setDuration(Toast.LENGTH_SHORT);
        // The offset is one tenth of the screen height, e.g. a 1920 px tall screen puts the toast
        // 192 px above the bottom edge.
        this.setGravity(Gravity.BOTTOM, 0, ScreenHelper.getInstance(getContext()).getScreenHeight() / 10);
    }
    private static ToastHelper getInstance() {
        if(instance==null){
            instance = new ToastHelper();
        }
        return instance;
    }

    @Override
    public void setText(int resId) {
        textView.setText(resId);
    }

    @Override
    public void setText(CharSequence s) {
        textView.setText(s);
    }

    /**
     * The caller's context only resolves the string; the toast itself still uses the application
     * context.
     */
    public static void show(Context ctx, int resToast) {
        String text = ctx.getString(resToast);
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(int resToast, int duration) {
        String text = AppController.getInstance().getApplicationContext().getResources().getString(resToast);
        show(text, duration);
    }

    //Main method
    public static void show(String text, int duration) {
        // Duration and text have to be set before show() because the same instance carries
        // whatever the previous call left on it.
        getInstance().setDuration(duration);
        getInstance().setText(text);
        getInstance().show();
    }
    private Context getContext() {
        return AppController.getInstance();
    }
}
