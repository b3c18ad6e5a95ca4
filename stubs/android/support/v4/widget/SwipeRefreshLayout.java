// Stand-in for the Android support library class android.support.v4.widget.SwipeRefreshLayout.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A frame around one scrolling child. Pulling down while the child is at its top starts a refresh:
 * a progress spinner shows at the top and the listener is told; setRefreshing(false) hides it.
 */
public class SwipeRefreshLayout extends FrameLayout {

    private OnRefreshListener listener;
    private boolean refreshing;
    private ProgressBar spinner;
    private float downY = -1;

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (spinner == null) {
            spinner = new ProgressBar(getContext());
            addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
        spinner.bringToFront();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pulled(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reached when no child took the gesture: it is followed here too.
        pulled(ev);
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        // While a pull from the top may be starting, the scrolling child may not take the gesture.
        if (downY < 0) {
            super.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    /** Follows a gesture; true once it has pulled far enough down to start a refresh. */
    private boolean pulled(MotionEvent ev) {
        View target = getChildAt(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = target != null && target != spinner && !target.canScrollVertically(-1) && !refreshing ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // The refresh starts mid-move here, unlike SwipeRefreshLayout, which waits for the
                // finger to lift past its drag distance.
                if (downY >= 0 && ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop() * 4) {
                    downY = -1;
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                    return true;
                }
                break;
            default:
                downY = -1;
        }
        return false;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
