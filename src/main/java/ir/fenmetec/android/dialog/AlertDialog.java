/*
 * A two-button confirmation dialog. The constructor inflates the layout and binds its views, and
 * null strings keep the layout's own texts. Each listener setter wraps the caller's callback so
 * the dialog is dismissed before the callback runs.
 */
package ir.fenmetec.android.dialog;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.fenmetec.android.R;

import ui.Buttoni;
import ui.TextViewi;

public class AlertDialog extends BaseDialog {

    @BindView(R.id.dialog_alert_tv_text)
    TextViewi mTvText;
    @BindView(R.id.dialog_alert_btn_no)
    public Buttoni mBtnNo;
    @BindView(R.id.dialog_alert_btn_yes)
    public Buttoni mBtnYes;

    protected AlertDialog(Context context, String text, String yes, String no) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_alert);

        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        if (text != null)
            mTvText.setText(text);

        if (yes != null)
            mBtnYes.setText(yes);

        if (no != null)
            mBtnNo.setText(no);
    }

    public static AlertDialog create(Context context, String text, String yes, String no) {
        return new AlertDialog(context, text, yes, no);
    }

    /**
     * callback must be non-null; it receives the clicked button view.
     */
    public void setOnYesClickListener(final View.OnClickListener callback) {
        mBtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onClick(v);
            }
        });
    }

    public void setOnNoClickListener(final View.OnClickListener callback) {
        mBtnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onClick(v);
            }
        });
    }
}
