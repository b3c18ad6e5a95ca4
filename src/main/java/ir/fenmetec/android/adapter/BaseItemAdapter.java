/*
 * Holds one shared, untyped item list for RecyclerView adapters, along with the context and its
 * resources, which subclasses use to inflate rows and load content. Subclasses read items by
 * position and supply their own view holders. setItems, addItems and clear change the list and
 * then tell the RecyclerView to redraw everything.
 */
package ir.fenmetec.android.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    protected List items = new ArrayList();
    protected Context context;
    protected Resources resources;

    public BaseItemAdapter(Context context) {
        this.context = context;
        this.resources = this.context.getResources();
    }

    /**
     * Keeps the given list itself, not a copy.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItems(List items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Unlike the other mutators, this does not notify observers. The new item shows up only after
     * a later notifying call or a rebind.
     */
    public void addItem(Object item) {
        this.items.add(item);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public List getItems() {
        return items;
    }
    @Override
    public int getItemCount() {
        // After setItems(null) the adapter reports zero rows instead of throwing.
        return items == null ? 0 : items.size();
    }
}
