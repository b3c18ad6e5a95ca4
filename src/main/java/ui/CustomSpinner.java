package ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Spinner that reports when its list opens and when it closes again.
 */
public class CustomSpinner extends Spinner {

    public interface SpinnerEventsListener {
        void onSpinnerOpened(Spinner spinner);

        void onSpinnerClosed(Spinner spinner);
    }

    private SpinnerEventsListener listener;
    private boolean openInitiated = false;

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpinnerEventsListener(SpinnerEventsListener listener) {
        this.listener = listener;
    }

    /**
     * A click opens the list.
     */
    @Override
    public boolean performClick() {
        // Set before the listener and before super, so the focus regained when this list closes is
        // matched to this click. A focus change without an earlier click reports nothing.
        openInitiated = true;
        if (listener != null)
            listener.onSpinnerOpened(this);
        return super.performClick();
    }

    /**
     * The open list takes the window focus; getting it back means the list has gone away, with or
     * without a choice.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Only a focus regain after a click counts. The flag is cleared before the listener runs,
        // so one open reports one close even if focus returns twice.
        if (openInitiated && hasWindowFocus) {
            openInitiated = false;
            if (listener != null)
                listener.onSpinnerClosed(this);
        }
    }
}
