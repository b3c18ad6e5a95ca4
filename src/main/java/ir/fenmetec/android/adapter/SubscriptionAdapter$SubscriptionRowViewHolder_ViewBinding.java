/*
 * Binds and releases the image view of a subscription row holder. The constructor finds the
 * required view by id and stores it on the holder. unbind clears that field and the target, and
 * throws if it is called again after bindings are already cleared.
 */
package ir.fenmetec.android.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.fenmetec.android.R;

public class SubscriptionAdapter$SubscriptionRowViewHolder_ViewBinding<T extends SubscriptionAdapter.SubscriptionRowViewHolder> implements Unbinder {
  protected T target;

  public SubscriptionAdapter$SubscriptionRowViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mImgPic = Utils.findRequiredViewAsType(source, R.id.view_subscription_row_img_pic, "field 'mImgPic'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImgPic = null;

    this.target = null;
  }
}
