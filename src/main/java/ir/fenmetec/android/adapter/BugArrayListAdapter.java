/*
 * Both the closed spinner and its drop-down list build their rows through one helper, so the two
 * show the same one-line layout. A row view handed back by the spinner is reused as it is and only
 * its text is replaced; a new row is inflated only when none is given.
 */
package ir.fenmetec.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import ir.fenmetec.android.R;
import ir.fenmetec.android.data.Category;

import java.util.List;

import ui.TextViewi;

/**
 * Spinner adapter for the subjects of a bug report, showing each Category's title.
 */
public class BugArrayListAdapter extends ArrayAdapter<Category> {

    public BugArrayListAdapter(Context context, List<Category> items) {
        super(context, R.layout.view_spinner_row, items);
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
     * The cast and setText assume view_spinner_row holds view_spinner_row_tv_title as a TextViewi;
     * the Category comes from getItem, at that index of the list given to the constructor.
     */
    private View createRow(int position, View convertView, ViewGroup parent) {
        // False inflates with the parent's layout params without attaching; the spinner attaches
        // the row itself.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_spinner_row, parent, false);
        TextViewi titleView = (TextViewi) convertView.findViewById(R.id.view_spinner_row_tv_title);
        titleView.setText(getItem(position).getTitle());
        return convertView;
    }
}
