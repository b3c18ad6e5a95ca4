/*
 * Connects a MainFragment to its inflated layout. The constructor looks up six views by id, stores
 * them in the fragment's fields, and hooks the sorting and filtering labels to the fragment's
 * onSortClick and onFilterClick. unbind reverses this by nulling every field and detaching both
 * listeners, and it may be called only once per binding.
 */
package ir.fenmetec.android.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.fenmetec.android.R;

import ui.TextViewi;

public class MainFragment_ViewBinding<T extends MainFragment> implements Unbinder {
  protected T target;

  /**
   * This view is kept here so unbind can still reach it to detach the click listener after the
   * fragment's own field is nulled.
   */
  private View sortingView;

  private View filteringView;

  public MainFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception that names the field when source has no view with
    // the id, so a layout missing any of these views fails at binding time.
    target.mImgViewType = Utils.findRequiredViewAsType(source, R.id.fragment_main_img_view_type, "field 'mImgViewType'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_main_rv_items, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_main_swipe, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mFlHeaderHolder = Utils.findRequiredViewAsType(source, R.id.fragment_main_fl_header_holder, "field 'mFlHeaderHolder'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_main_tv_sorting, "field 'mTvSorting' and method 'onSortClick'");
    target.mTvSorting = Utils.castView(view, R.id.fragment_main_tv_sorting, "field 'mTvSorting'", TextViewi.class);
    sortingView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a single tap
    // runs onSortClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSortClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_main_tv_filtering, "field 'mTvFiltering' and method 'onFilterClick'");
    target.mTvFiltering = Utils.castView(view, R.id.fragment_main_tv_filtering, "field 'mTvFiltering'", TextViewi.class);
    filteringView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFilterClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mImgViewType = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mFlHeaderHolder = null;
    target.mTvSorting = null;
    target.mTvFiltering = null;

    // Clearing the listeners drops the reference from each view back to the fragment, which the
    // anonymous listener holds.
    sortingView.setOnClickListener(null);
    sortingView = null;
    filteringView.setOnClickListener(null);
    filteringView = null;

    this.target = null;
  }
}
