/*
 * Shows a bug report form: a spinner of error subjects loaded from the server and a free-text
 * field. Both are sent with the user's token when the send button is pressed. onCreateView binds
 * the views before calling loadSubjects, because the load callbacks write to the bound spinner.
 * Submission is checked locally first, then a report request runs. Its callbacks show a loading
 * dialog, dismiss it on either outcome, and show a toast on success or a message dialog on
 * failure.
 */
package ir.fenmetec.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.fenmetec.android.R;
import ir.fenmetec.android.api.ErrorReportRequest;
import ir.fenmetec.android.api.ErrorSubjectRequest;
import ir.fenmetec.android.media.ApiError;
import ir.fenmetec.android.media.ResultListener;
import ir.fenmetec.android.data.Category;
import ir.fenmetec.android.data.Pair;
import ir.fenmetec.android.adapter.BugArrayListAdapter;
import ir.fenmetec.android.dialog.InfiniteLoadingDialog;
import ir.fenmetec.android.dialog.MessageDialog;
import ir.fenmetec.android.prefs.UserPrefs;
import ir.fenmetec.android.ui.toast.ToastHelper;

import java.util.List;

import ui.Buttoni;
import ui.CustomSpinner;
import ui.EditTexti;

public class ReportBugsFragment extends BaseFragment {

  @BindView(R.id.fragment_report_bugs_btn_send) Buttoni mBtnSend;

  @BindView(R.id.fragment_report_bugs_spin_subject) CustomSpinner mSpinSubjects;

  @BindView(R.id.fragment_report_bugs_et_text) EditTexti mEtText;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout is inflated without a parent and handed back as the fragment's view. Binding must
    // happen on this rootView before loadSubjects can reach mSpinSubjects.
    rootView = inflater.inflate(R.layout.fragment_report_bugs, null);
    unbinder = ButterKnife.bind(this, rootView);

    loadSubjects();

    return rootView;
  }

  /**
   * The spinner is filled from the error subject list. A failed load shows its error and leaves the
   * spinner empty, so submitting then shows the select-a-subject message.
   */
  private void loadSubjects() {
    ErrorSubjectRequest request = new ErrorSubjectRequest();
    request.getErrorSubjects(new ResultListener<List<Category>>() {
      @Override public void onStart() {
        // Nothing to do here.
      }

      @Override public void onSuccess(List<Category> result) {
        // This runs asynchronously; once the view is gone the fields are unbound, so the
        // spinner is filled only while viewActive is set.
        if (viewActive) {
          mSpinSubjects.setAdapter(new BugArrayListAdapter(
                  context, result));
        }
      }

      // Errors are shown only while the view is active, for the same reason given in onSuccess.
      @Override public void onError(ApiError error) {
        if (viewActive) {
          MessageDialog.showMessage(context, error.getMessage(context));
        }
      }
    });
  }

  @OnClick(R.id.fragment_report_bugs_btn_send) void onSubmitClick() {
    // Subject stays empty when nothing is selected, and also when the selected category's title is
    // empty; either case takes the select-a-subject branch.
    String subject = "";
    if (mSpinSubjects.getSelectedItem() != null) {
      Category category = (Category) mSpinSubjects.getSelectedItem();
      subject = category.getTitle();
    }
    // The text is trimmed, so input of only spaces counts as empty. The subject is checked first,
    // so when both are missing only the subject message appears.
    String message = mEtText.getText().toString().trim();

    if (subject.length() == 0) {
      MessageDialog.showMessage(context, R.string.toast_error_select_a_subject);
    } else if (message.length() == 0) {
      MessageDialog.showMessage(context, R.string.toast_error_select_a_message);
    } else {
      // Report the bug
      ErrorReportRequest request = new ErrorReportRequest();
      // The report carries the token from UserPrefs and the category's title, not the category
      // object.
      request.reportError(UserPrefs.getToken(context), subject, message,
              new ResultListener<Pair>() {
                @Override public void onStart() {
                  InfiniteLoadingDialog.showLoading(getActivity());
                }

                // The loading dialog is dismissed before either result is shown. Item1 of the
                // reply is read as the success flag, and item2 is the message shown when it is
                // false.
                @Override public void onSuccess(Pair result) {
                  InfiniteLoadingDialog.dismissLoading();
                  if (result.getItem1()) {
                    // Successfully reported a bug
                    ToastHelper.show(context, R.string.toast_error_reported);
                  } else {
                    // Failed to report.
                    MessageDialog.showMessage(context, result.getItem2());
                  }
                }

                @Override public void onError(ApiError error) {
                  InfiniteLoadingDialog.dismissLoading();
                  MessageDialog.showMessage(context, error.getMessage(context));
                }
              });
    }
  }

  @Override public String getTitle() {
    return resources.getString(R.string.menu_report_bugs);
  }
}
