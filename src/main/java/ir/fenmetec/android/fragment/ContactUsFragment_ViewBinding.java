/*
 * Butter Knife binding for ContactUsFragment. The constructor attaches a debounced click listener
 * to each of the four contact views, and each listener calls the matching fragment method. Each
 * view is kept in its own field so unbind can detach it.
 */
package ir.fenmetec.android.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.fenmetec.android.R;

public class ContactUsFragment_ViewBinding<T extends ContactUsFragment> implements Unbinder {
  protected T target;

  private View phoneView;

  private View emailView;

  private View webLinkView;

  private View addressView;

  public ContactUsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout. The message names the method that needed the
    // view.
    view = Utils.findRequiredView(source, R.id.fragment_contact_us_tv_phone, "method 'onPhoneCallClick'");
    phoneView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not start two intents.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneCallClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_contact_us_tv_email, "method 'onEmailClick'");
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmailClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_contact_us_tv_web, "method 'onWebClick'");
    webLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWebClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_contact_us_tv_address, "method 'onMapClick'");
    addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMapClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // The fragment declares only click handlers and no bound fields, so unbind has nothing to null
    // on the target. It only detaches the four listeners.
    phoneView.setOnClickListener(null);
    phoneView = null;
    emailView.setOnClickListener(null);
    emailView = null;
    webLinkView.setOnClickListener(null);
    webLinkView = null;
    addressView.setOnClickListener(null);
    addressView = null;

    this.target = null;
  }
}
