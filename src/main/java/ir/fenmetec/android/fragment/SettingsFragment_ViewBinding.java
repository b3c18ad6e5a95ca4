/*
 * Connects SettingsFragment's annotated fields and its submit handler to views in the inflated
 * layout, and undoes that on unbind. ButterKnife.bind(this, rootView) in the fragment's
 * onCreateView creates this object, which the fragment keeps as unbinder.
 */
package ir.fenmetec.android.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.fenmetec.android.R;

import ui.CustomSpinner;
import ui.EditTexti;

public class SettingsFragment_ViewBinding<T extends SettingsFragment> implements Unbinder {

  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  protected T target;

  private View submitView;

  public SettingsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing or the view
    // has another type, so a layout that drops a view fails at bind time.
    target.mEtCountryCode = Utils.findRequiredViewAsType(source, R.id.fragment_settings_et_country_code, "field 'mEtCountryCode'", EditTexti.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.fragment_settings_et_email, "field 'mEtEmail'", EditTexti.class);
    target.mEtMobileNo = Utils.findRequiredViewAsType(source, R.id.fragment_settings_et_mobile_no, "field 'mEtMobileNo'", EditTexti.class);
    target.mEtUsername = Utils.findRequiredViewAsType(source, R.id.fragment_settings_et_username, "field 'mEtUsername'", EditTexti.class);
    target.mSpinCityName = Utils.findRequiredViewAsType(source, R.id.fragment_settings_spin_city_name, "field 'mSpinCityName'", CustomSpinner.class);
    target.mSpinCountryName = Utils.findRequiredViewAsType(source, R.id.fragment_settings_spin_cont_name, "field 'mSpinCountryName'", CustomSpinner.class);
    target.mSpinProvName = Utils.findRequiredViewAsType(source, R.id.fragment_settings_spin_prov_name, "field 'mSpinProvName'", CustomSpinner.class);
    target.mFlProvName = Utils.findRequiredViewAsType(source, R.id.fragment_settings_fl_prov_name, "field 'mFlProvName'", FrameLayout.class);
    target.mFlCityName = Utils.findRequiredViewAsType(source, R.id.fragment_settings_fl_city_name, "field 'mFlCityName'", FrameLayout.class);
    target.mLlHolder = Utils.findRequiredViewAsType(source, R.id.fragment_settings_ll_holder, "field 'mLlHolder'", LinearLayout.class);
    submitView = Utils.findRequiredView(source, R.id.fragment_settings_btn_submit, "method 'onSubmitClick'");
    // The debouncing listener lets one click through and ignores further clicks until its reset
    // runs on the main thread, so a quick double tap submits once.
    submitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here rather than clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtCountryCode = null;
    target.mEtEmail = null;
    target.mEtMobileNo = null;
    target.mEtUsername = null;
    target.mSpinCityName = null;
    target.mSpinCountryName = null;
    target.mSpinProvName = null;
    target.mFlProvName = null;
    target.mFlCityName = null;
    target.mLlHolder = null;

    // The listener is removed along with the reference, so the button no longer calls into the
    // fragment after unbind.
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
