/*
 * Renders side-menu rows from IdName entries whose id is a drawable resource. That id is shown as
 * the row's end icon and also selects special handling. getView reuses rows through a tag-held
 * holder, resets each row to an enabled, plain state, and then applies the login, count and arrow
 * rules. setLoggedIn only flips a flag, so visible rows pick up the change the next time they are
 * drawn.
 */
package ir.fenmetec.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import ir.fenmetec.android.R;
import ir.fenmetec.android.media.StoryList;
import ir.fenmetec.android.model.IdName;

import java.util.ArrayList;

import ui.TextViewi;

public class MenuAdapter extends ArrayAdapter<IdName>{


    /**
     * Starts false in the constructor and is read on every getView call.
     */
    private boolean loggedIn;

    public MenuAdapter(Context context) {
        super(context, R.layout.layout_menu_row , new ArrayList<IdName>());
        this.loggedIn = false;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_menu_row , null);
            holder = new MenuViewHolder();
            holder.bind(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MenuViewHolder) convertView.getTag();
        }
        // The title text, icons and enabled state are reset on every bind. Without this, a
        // recycled row would keep a previous row's disabled look, count suffix or left arrow.
        holder.titleView.setText(getItem(position).getName());
        // The arguments are left, top, right and bottom drawables. The entry's id becomes the
        // right-hand icon, and 0 leaves a side empty.
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0 , 0, getItem(position).getId() , 0 );
        holder.titleView.setEnabled(true);
        convertView.setEnabled(true);
        // Logged out, these entries are shown disabled
        if (! loggedIn) {
            switch (getItem(position).getId()) {
                case R.drawable.ic_download_management_selector:
                case R.drawable.ic_downloaded_items_selector:
                case R.drawable.ic_menu_comments:
                case R.drawable.ic_menu_gift_selector:
                case R.drawable.ic_menu_report_bug_selector:
                case R.drawable.ic_profile_selector:
                    holder.titleView.setEnabled(false);
                    convertView.setEnabled(false);
                    break;
            }
        }
        // Only the downloaded items row shows a count, and only while logged in.
        if (loggedIn && getItem(position).getId() == R.drawable.ic_downloaded_items_selector)
            setTitleWithCount(holder.titleView , getItem(position).getName());

        // The contact-us and profile rows also get a left arrow. This call replaces the drawables
        // set earlier for this row.
        switch (getItem(position).getId()) {
            case R.drawable.ic_menu_contact_us:
            case R.drawable.ic_profile_selector:
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_left_arrow_selector , 0, getItem(position).getId() , 0 );
                break;
        }
        return convertView;
    }

    private void setTitleWithCount(TextViewi title , String baseTitle) {
        // The name is changed only when the count is positive. For example, a name "Downloads"
        // with a count of 3 becomes "Downloads ( 3 )", while a count of 0 leaves the plain name
        // set earlier.
        int count = StoryList.getInstance().count();
        if (count > 0)
            title.setTextFa(baseTitle + " ( " + count + " )");
    }

    /**
     * Caches the title view so getView does not look it up again each time a row is reused.
     */
    private class MenuViewHolder {
        private TextViewi titleView;

        public void bind(View v) {
            titleView = (TextViewi) v.findViewById(R.id.layout_menu_row_tv_title);
        }
    }

}
