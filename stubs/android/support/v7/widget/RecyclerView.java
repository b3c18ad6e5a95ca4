// Stand-in for the Android support library class android.support.v7.widget.RecyclerView.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling list that makes and binds one view per adapter item (no recycling) and lays them
 * out as its layout manager says: in lines along the orientation, each line holding up to
 * spanCount spans, the lines in reverse order when reverseLayout is set. It lays out again when
 * the adapter's data or the layout manager changes.
 */
public class RecyclerView extends FrameLayout {

    private Adapter adapter;
    private LayoutManager layout;
    private ViewGroup scroller;
    private LinearLayout lines;
    private View firstItem;
    private boolean showFirstItem;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        removeAllViews();
        scroller = null;
        populate();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.observers.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.observers.add(this);
        }
        populate();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return scroller != null && scroller.canScrollVertically(direction);
    }

    @SuppressWarnings("unchecked")
    void populate() {
        if (layout == null) {
            return;
        }
        boolean vertical = layout.orientation == LinearLayoutManager.VERTICAL;
        if (scroller == null) {
            scroller = vertical ? new ScrollView(getContext()) : new HorizontalScrollView(getContext());
            lines = new LinearLayout(getContext());
            lines.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            scroller.addView(lines, new FrameLayout.LayoutParams(vertical ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                    vertical ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT));
            addView(scroller, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        boolean wasEmpty = lines.getChildCount() == 0;
        lines.removeAllViews();
        firstItem = null;
        int count = adapter == null ? 0 : adapter.getItemCount();
        int spanCount = layout.getSpanCount();
        LinearLayout line = null;
        int used = 0;
        for (int position = 0; position < count; position++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            // A span size over spanCount is cut to spanCount here, unlike GridLayoutManager, which
            // throws IllegalArgumentException.
            int spans = Math.min(layout.getSpanSize(position), spanCount);
            if (line == null || used + spans > spanCount) {
                line = new LinearLayout(getContext());
                line.setOrientation(vertical ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                line.setWeightSum(spanCount);
                lines.addView(line, layout.reverseLayout ? 0 : lines.getChildCount(),
                        new LinearLayout.LayoutParams(vertical ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                                vertical ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT));
                used = 0;
            }
            line.addView(holder.itemView);
            // An item that fills the line's width (height when horizontal) gets its share of spans.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.itemView.getLayoutParams();
            if (vertical ? params.width == LayoutParams.MATCH_PARENT : params.height == LayoutParams.MATCH_PARENT) {
                if (vertical) {
                    params.width = 0;
                } else {
                    params.height = 0;
                }
                params.weight = spans;
            }
            used += spans;
            if (position == 0) {
                firstItem = holder.itemView;
            }
        }
        // A list that starts at the far end (reversed, or right to left) is first shown at its
        // first item.
        showFirstItem = wasEmpty && firstItem != null && (layout.reverseLayout || !vertical);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (showFirstItem && firstItem != null && firstItem.getWidth() > 0) {
            showFirstItem = false;
            // Only this list's own scroller moves, not the screens around it.
            View line = (View) firstItem.getParent();
            scroller.scrollTo(line.getLeft() + firstItem.getLeft(), line.getTop() + firstItem.getTop());
        }
    }

    /**
     * Makes a ViewHolder for each item and binds it to the item's data; the RecyclerViews that
     * show it lay out again on notifyDataSetChanged.
     */
    public abstract static class Adapter<VH extends ViewHolder> {

        final List<RecyclerView> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            // Views are rebuilt at once here; RecyclerView only requests a layout and rebinds on
            // the next pass.
            for (RecyclerView recyclerView : new ArrayList<>(observers)) {
                recyclerView.populate();
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The position of this holder's item in the adapter's data, as last bound. */
        public final int getAdapterPosition() {
            // Old holders keep their last position after a data change here; RecyclerView then
            // gives NO_POSITION.
            return position;
        }
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    /**
     * How the items are placed: orientation, reversal and spans (a plain list has one span a line).
     */
    public abstract static class LayoutManager {

        int orientation = LinearLayoutManager.VERTICAL;
        boolean reverseLayout;

        int getSpanCount() {
            return 1;
        }

        int getSpanSize(int position) {
            return 1;
        }
    }
}
