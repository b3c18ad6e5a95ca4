/*
 * Butter Knife binding for AuthBaseFragment. The constructor looks up the Google text view, stores
 * it in mTvGoogle and attaches a debounced listener that calls onGoogleLoginClick. unbind clears
 * the field and detaches the listener.
 */
package ir.fenmetec.android.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.fenmetec.android.R;

import ui.TextViewi;

public class AuthBaseFragment_ViewBinding<T extends AuthBaseFragment> implements Unbinder {
  protected T target;

  private View googleLoginView;

  public AuthBaseFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the view id is missing from the layout. The description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.view_social_network_tv_google, "field 'mTvGoogle' and method 'onGoogleLoginClick'");
    target.mTvGoogle = Utils.castView(view, R.id.view_social_network_tv_google, "field 'mTvGoogle'", TextViewi.class);
    googleLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoogleLoginClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once. It nulls target at the end, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvGoogle = null;

    googleLoginView.setOnClickListener(null);
    googleLoginView = null;

    this.target = null;
  }
}
