/*
 * ButterKnife binding for SplashActivity. The constructor puts the required
 * activity_splash_scroll_holder FrameLayout into mRlHolder, and unbind clears it, throwing if
 * called a second time.
 */
package ir.fenmetec.android.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.fenmetec.android.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  public SplashActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRlHolder = Utils.findRequiredViewAsType(source, R.id.activity_splash_scroll_holder, "field 'mRlHolder'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlHolder = null;

    this.target = null;
  }
}
