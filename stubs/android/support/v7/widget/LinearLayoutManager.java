// Stand-in for the Android support library class android.support.v7.widget.LinearLayoutManager.
package android.support.v7.widget;

import android.content.Context;

/**
 * Places a RecyclerView's items one after another, vertically or horizontally, optionally from
 * the far end.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }
}
