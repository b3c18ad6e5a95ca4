// Stand-in for the Android support library class android.support.v7.widget.GridLayoutManager.
package android.support.v7.widget;

import android.content.Context;

/**
 * Places a RecyclerView's items in lines of spanCount spans; each item takes the spans its
 * SpanSizeLookup gives (one by default).
 */
public class GridLayoutManager extends LinearLayoutManager {

    private final int spanCount;
    private SpanSizeLookup spanSizeLookup;

    public GridLayoutManager(Context context, int spanCount) {
        this(context, spanCount, VERTICAL, false);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        // A spanCount below 1 is kept here; GridLayoutManager throws IllegalArgumentException.
        this.spanCount = spanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    @Override
    int getSpanCount() {
        return spanCount;
    }

    @Override
    int getSpanSize(int position) {
        return spanSizeLookup == null ? 1 : spanSizeLookup.getSpanSize(position);
    }

    public abstract static class SpanSizeLookup {

        public abstract int getSpanSize(int position);
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
