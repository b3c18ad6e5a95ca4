/*
 * Binds the report form's button, spinner and text field to the fragment and wires the button's
 * click to onSubmitClick. unbind() clears these and detaches the listener, and succeeds only once.
 */
package ir.fenmetec.android.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.fenmetec.android.R;

import ui.Buttoni;
import ui.CustomSpinner;
import ui.EditTexti;

public class ReportBugsFragment_ViewBinding<T extends ReportBugsFragment> implements Unbinder {
  protected T target;

  private View viewBtnSend;

  public ReportBugsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The button is both a field and a click target, so it is cast to Buttoni and also kept in
    // viewBtnSend for unbind().
    view = Utils.findRequiredView(source, R.id.fragment_report_bugs_btn_send, "field 'mBtnSend' and method 'onSubmitClick'");
    target.mBtnSend = Utils.castView(view, R.id.fragment_report_bugs_btn_send, "field 'mBtnSend'", Buttoni.class);
    viewBtnSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitClick();
      }
    });
    target.mSpinSubjects = Utils.findRequiredViewAsType(source, R.id.fragment_report_bugs_spin_subject, "field 'mSpinSubjects'", CustomSpinner.class);
    target.mEtText = Utils.findRequiredViewAsType(source, R.id.fragment_report_bugs_et_text, "field 'mEtText'", EditTexti.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Target is nulled as the last step, so a second call throws here rather than calling a method
    // on the already cleared viewBtnSend.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnSend = null;
    target.mSpinSubjects = null;
    target.mEtText = null;

    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;

    this.target = null;
  }
}
