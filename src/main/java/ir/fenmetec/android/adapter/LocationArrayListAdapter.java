/*
 * Builds the same one-line rows as the bug adapter, for Option values, through one helper shared
 * by the closed spinner and its drop-down list. It also keeps its own reference to the list it was
 * built with and hands that out through getItems, so a caller reads the same list object the
 * spinner was given.
 */
package ir.fenmetec.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import ir.fenmetec.android.R;
import ir.fenmetec.android.data.Option;

import java.util.List;

import ui.TextViewi;

/**
 * Spinner adapter for countries, provinces and cities, showing each Option's value.
 */
public class LocationArrayListAdapter extends ArrayAdapter<Option> {

    /**
     * The list passed to the constructor; getItems returns this reference itself, not a copy.
     */
    private List<Option> items;

    public LocationArrayListAdapter(Context context, List<Option> items) {
        super(context, R.layout.view_spinner_row, items);
        this.items = items;
    }

    public List<Option> getItems() {
        return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createRow(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createRow(position, convertView, parent);
    }

    /**
     * A recycled row keeps its view and only has its text replaced; a new row is inflated only
     * when convertView is null.
     */
    private View createRow(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_spinner_row, parent, false);
        TextViewi titleView = (TextViewi) convertView.findViewById(R.id.view_spinner_row_tv_title);
        // Shows the Option's value, read through getItem at this position.
        titleView.setText(getItem(position).getValue());
        return convertView;
    }
}
