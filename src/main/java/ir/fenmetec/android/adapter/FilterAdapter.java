package ir.fenmetec.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.fenmetec.android.R;
import ir.fenmetec.android.model.CheckedItem;

import java.util.List;

import ui.CheckBoxi;

/**
 * Checkable rows of one filter tab; every entry in items must be a CheckedItem. Each toggle
 * reports the number of selected items through OnItemCountChangedListener.
 */
public class FilterAdapter extends BaseItemAdapter {

    /**
     * Must be set before the first row is tapped, since onClick calls it on every toggle.
     */
    private OnItemCountChangedListener listener;

    /**
     * Keeps the given list itself, not a copy; null starts with an empty list.
     */
    public FilterAdapter(Context context, List<CheckedItem> items) {
        super(context);
        if (items != null)
            this.items = items;
    }

    public void setListener(OnItemCountChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The number of selected items, not of all items.
     */
    public int getCount() {
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            // Every entry is cast, so one that is not a CheckedItem throws ClassCastException. An
            // empty list gives 0.
            if (((CheckedItem) items.get(i)).getSelected())
                count++;
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.view_filter_row, parent, false);
        return new FilterViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final, so the click listener below changes the item this row shows now, not one bound
        // earlier.
        final CheckedItem item = (CheckedItem) items.get(position);
        final FilterViewHolder filterViewHolder = (FilterViewHolder) holder;
        filterViewHolder.checkBox.setText(item.getEntry().getValue());
        filterViewHolder.checkBox.setChecked(item.getSelected());
        // A click listener rather than a checked-change one, so rebinding a recycled row reports
        // nothing.
        filterViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled when onClick runs, so isChecked is the new state.
                item.setSelected(filterViewHolder.checkBox.isChecked());
                // Sends the new total, e.g. two rows already selected plus this one gives 3.
                listener.onItemCountChanged(getCount());
            }
        });
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {
        private CheckBoxi checkBox;

        public FilterViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBoxi) itemView.findViewById(R.id.view_filter_row_cb);
        }
    }

    public interface OnItemCountChangedListener {
        void onItemCountChanged(int count);
    }
}
