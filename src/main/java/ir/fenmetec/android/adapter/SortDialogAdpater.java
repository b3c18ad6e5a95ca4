package ir.fenmetec.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.fenmetec.android.R;
import ir.fenmetec.android.data.Item;
import ir.fenmetec.android.dialog.SortDialog;

import ui.TextViewi;

/**
 * Sort options of SortDialog; every entry in items must be an Item. A tap reports the option to
 * the dialog's listener.
 */
public class SortDialogAdpater extends BaseItemAdapter {

    /**
     * Kept so its listener field is read at tap time, not at bind time.
     */
    private SortDialog dialog;

    public SortDialogAdpater(Context context, SortDialog dialog) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.view_sort_row, parent, false);
        return new SortViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An entry that is not an Item throws ClassCastException here.
        final Item item = (Item) items.get(position);
        SortViewHolder sortViewHolder = (SortViewHolder) holder;
        sortViewHolder.titleView.setText(item.getValue());
        // Replaced on every bind, so a recycled row reports the item it shows now.
        sortViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set by whoever shows the dialog; it also dismisses it.
                dialog.listener.onSortSelected(item);
            }
        });
    }

    class SortViewHolder extends RecyclerView.ViewHolder {
        private TextViewi titleView;

        public SortViewHolder(View itemView) {
            super(itemView);
            titleView = (TextViewi) itemView.findViewById(R.id.view_sort_row_tv_title);
        }
    }
}
