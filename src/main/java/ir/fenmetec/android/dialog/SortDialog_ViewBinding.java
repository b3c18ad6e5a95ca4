/*
 * Fills the list field of a SortDialog from its layout, and routes clicks on the holder view to
 * onHolderClick() through a debouncing listener. unbind() clears the field, removes the holder's
 * listener and throws on a second call.
 */
package ir.fenmetec.android.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.fenmetec.android.R;

public class SortDialog_ViewBinding<T extends SortDialog> implements Unbinder {
    protected T target;

    private View holderView;

    public SortDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mRcList = Utils.findRequiredViewAsType(source, R.id.dialog_sort_rc_list, "field 'mRcList'", RecyclerView.class);
        // The holder is looked up only for its click handler, so it gets no field on the dialog.
        view = Utils.findRequiredView(source, R.id.dialog_sort_ll_holder, "method 'onHolderClick'");
        holderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHolderClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRcList = null;

        holderView.setOnClickListener(null);
        holderView = null;

        this.target = null;
    }
}
