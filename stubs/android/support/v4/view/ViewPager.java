// Stand-in for the Android support library class android.support.v4.view.ViewPager.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A container that shows the current page of its adapter (the first one when an adapter is set).
 */
public class ViewPager extends FrameLayout {

    private PagerAdapter adapter;
    private Object currentPage;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null && currentPage != null) {
            // Only page 0 exists; ViewPager also keeps its neighbours.
            this.adapter.destroyItem(this, 0, currentPage);
        }
        this.adapter = adapter;
        currentPage = null;
        if (adapter != null && adapter.getCount() > 0) {
            currentPage = adapter.instantiateItem(this, 0);
        }
    }
}
