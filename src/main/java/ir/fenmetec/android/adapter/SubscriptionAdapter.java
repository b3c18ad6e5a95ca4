/*
 * Shows PackageItem entries as image-only, full-width rows and reports taps on them to a listener.
 * Binding loads the item's image through the fragment and attaches a click handler that passes on
 * the item captured at bind time. The listener must be set before any row is tapped, because the
 * handler calls it directly.
 */
package ir.fenmetec.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.fenmetec.android.R;
import ir.fenmetec.android.data.PackageItem;
import ir.fenmetec.android.fragment.SubscriptionFragment;
import ir.fenmetec.android.media.ImageLoader;

public class SubscriptionAdapter extends BaseItemAdapter {

    private OnSubscriptionSelectedListener listener;
    private SubscriptionFragment fragment;

    public SubscriptionAdapter(Context context, SubscriptionFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRowViewHolder(parent , viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((SubscriptionRowViewHolder) holder, position);
    }

    public SubscriptionRowViewHolder createRowViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so its root layout params are dropped. The next
        // line supplies full-width, wrap-content RecyclerView params in their place.
        View rowView = LayoutInflater.from(context).inflate(R.layout.view_subscription_row , null);
        rowView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT , RecyclerView.LayoutParams.WRAP_CONTENT));
        return new SubscriptionRowViewHolder(rowView);
    }

    public void bindRow(SubscriptionRowViewHolder holder, int position) {
        final PackageItem item = (PackageItem) items.get(position);
        ImageLoader.loadInto(fragment, item.getImage(), holder.mImgPic);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the item fixed at bind time. When the holder is rebound, a new handler
                // replaces this one.
                listener.onSubscriptionSelected(item);

            }
        });
    }

    public void setListener(OnSubscriptionSelectedListener listener) {
        this.listener = listener;
    }

    public class SubscriptionRowViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_subscription_row_img_pic)
        ImageView mImgPic;

        public SubscriptionRowViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView field through the generated ViewBinding class for this holder.
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Implemented by whoever handles subscription taps; receives the tapped package.
     */
    public interface OnSubscriptionSelectedListener {
        void onSubscriptionSelected(PackageItem item);
    }
}
