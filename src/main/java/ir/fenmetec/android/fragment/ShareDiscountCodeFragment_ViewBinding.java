/*
 * Binds ShareDiscountCodeFragment's code text view and its four share buttons, each to its own
 * handler, and clears them all on unbind. ButterKnife.bind in the fragment's onCreateView creates
 * it.
 */
package ir.fenmetec.android.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.fenmetec.android.R;

import ui.TextViewi;

public class ShareDiscountCodeFragment_ViewBinding<T extends ShareDiscountCodeFragment> implements Unbinder {

  protected T target;

  /**
   * One field per clickable view is kept so unbind can remove that view's listener.
   */
  private View emailView;

  private View smsView;

  private View telegramView;

  private View shareView;

  public ShareDiscountCodeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Required lookups throw IllegalStateException naming the field or method if the id is
    // missing.
    target.mTVDiscount = Utils.findRequiredViewAsType(source, R.id.fragment_share_discount_code_tv_discount, "field 'mTVDiscount'", TextViewi.class);
    emailView = Utils.findRequiredView(source, R.id.fragment_share_discount_code_img_email, "method 'onShareEmailClick'");
    // Debounced: after one tap, further taps on this or any other bound button are ignored until
    // the reset posted by the first click runs.
    emailView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareEmailClick();
      }
    });
    smsView = Utils.findRequiredView(source, R.id.fragment_share_discount_code_img_sms, "method 'onShareSMSClick'");
    smsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareSMSClick();
      }
    });
    telegramView = Utils.findRequiredView(source, R.id.fragment_share_discount_code_img_telegram, "method 'onShareTelegramClick'");
    telegramView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareTelegramClick();
      }
    });
    shareView = Utils.findRequiredView(source, R.id.fragment_share_discount_code_img_rest, "method 'onShareClick'");
    shareView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTVDiscount = null;

    // Removing each listener stops later taps from calling into the released fragment.
    emailView.setOnClickListener(null);
    emailView = null;
    smsView.setOnClickListener(null);
    smsView = null;
    telegramView.setOnClickListener(null);
    telegramView = null;
    shareView.setOnClickListener(null);
    shareView = null;

    this.target = null;
  }
}
