/*
 * Shows or hides an error/status strip inside a given view. The holder and its text are looked up
 * once at construction. show makes the holder visible with a message and sends taps on the whole
 * holder to an optional listener, while hide takes it out of the layout.
 */
package ir.fenmetec.android.ui.view;

import android.view.View;
import android.widget.LinearLayout;

import ir.fenmetec.android.R;

import ui.TextViewi;

public class StatusView {

    private View view;
    private LinearLayout holder;
    private TextViewi textView;

    public StatusView(View mainView) {
        this.view = mainView;
        bindViews();
    }

    private void bindViews() {
        holder = (LinearLayout) view.findViewById(R.id.view_loading_error_ll_holder);
        textView = (TextViewi) view.findViewById(R.id.view_loading_error_tv_text);
    }

    public void show(String text, final View.OnClickListener listener) {
        holder.setVisibility(View.VISIBLE);
        textView.setText(text);
        // Wrapping the listener lets callers pass null, in which case taps do nothing.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onClick(view);
            }
        });
    }

    public void hide() {
        // GONE frees the holder's space, unlike LoadingContentView.showContent, which uses
        // INVISIBLE.
        holder.setVisibility(View.GONE);
    }

}
