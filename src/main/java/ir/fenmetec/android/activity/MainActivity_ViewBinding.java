/*
 * ButterKnife binding for MainActivity, located by ButterKnife.bind through its class name. The
 * constructor assigns the three lock-overlay views into the activity's fields. It routes overlay
 * touches to onLockTouch and clicks on the toolbar float-player icon to onPlayerClick. unbind
 * reverses all of this. Each lookup is required, so a layout missing one of these ids makes
 * binding throw IllegalStateException.
 */
package ir.fenmetec.android.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.fenmetec.android.R;

import ui.TextViewi;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listeners set on these views.
   */
  private View lockHolderView;

  private View floatPlayerView;

  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mImgLock = Utils.findRequiredViewAsType(source, R.id.activity_main_img_lock, "field 'mImgLock'", ImageView.class);
    target.mTvLockCounter = Utils.findRequiredViewAsType(source, R.id.activity_main_tv_lock_counter, "field 'mTvLockCounter'", TextViewi.class);
    view = Utils.findRequiredView(source, R.id.activity_main_ll_lock_holder, "field 'mLlLockHolder' and method 'onLockTouch'");
    target.mLlLockHolder = Utils.castView(view, R.id.activity_main_ll_lock_holder, "field 'mLlLockHolder'", LinearLayout.class);
    lockHolderView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onLockTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_toolbar_img_float_player, "method 'onPlayerClick'");
    floatPlayerView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable, posted to the main
    // thread, has run. A rapid double tap therefore calls onPlayerClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayerClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImgLock = null;
    target.mTvLockCounter = null;
    target.mLlLockHolder = null;

    lockHolderView.setOnTouchListener(null);
    lockHolderView = null;
    floatPlayerView.setOnClickListener(null);
    floatPlayerView = null;

    this.target = null;
  }
}
