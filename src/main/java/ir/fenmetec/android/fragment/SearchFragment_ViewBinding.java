/*
 * Binds the search query field and the result list into the fragment and sends taps on the submit
 * image to onSearchSubmitClick. unbind() undoes this and throws if called again.
 */
package ir.fenmetec.android.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.fenmetec.android.R;

import ui.EditTexti;

public class SearchFragment_ViewBinding<T extends SearchFragment> implements Unbinder {
  protected T target;

  private View viewImgSubmit;

  public SearchFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEtSearchQuery = Utils.findRequiredViewAsType(source, R.id.fragment_search_et_query, "field 'mEtSearchQuery'", EditTexti.class);
    target.mRcList = Utils.findRequiredViewAsType(source, R.id.fragment_search_rc_list, "field 'mRcList'", RecyclerView.class);
    // The submit image is bound only for its click and has no field on the target, so there is no
    // cast. The view is kept only so unbind() can remove its listener.
    view = Utils.findRequiredView(source, R.id.fragment_search_img_submit, "method 'onSearchSubmitClick'");
    viewImgSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchSubmitClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtSearchQuery = null;
    target.mRcList = null;

    viewImgSubmit.setOnClickListener(null);
    viewImgSubmit = null;

    this.target = null;
  }
}
