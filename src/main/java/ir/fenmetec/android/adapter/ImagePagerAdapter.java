/*
 * Builds ViewPager pages that each show one image, loaded from a URL into an inflated gallery row.
 * instantiateItem inflates the row, passes the URL and the fragment to the image loader, adds the
 * row to the container, and returns the row itself as the page key. isViewFromObject matches that
 * key by identity, and destroyItem removes it. getCount reports one page, so only position 0 is
 * ever built.
 */
package ir.fenmetec.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ir.fenmetec.android.R;
import ir.fenmetec.android.fragment.BaseFragment;
import ir.fenmetec.android.media.ImageLoader;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    Context context;
    LayoutInflater inflater;
    private List<String> imageUrls;
    private BaseFragment fragment;

    public ImagePagerAdapter(Context context, BaseFragment fragment, List<String> imageUrls) {
        this.context = context;
        this.fragment = fragment;
        this.imageUrls = imageUrls;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated with attachToRoot false so it gets the container's layout params
        // without being attached. It is then added explicitly, and the pager adapter is expected
        // to do that adding itself.
        View view = inflater.inflate(R.layout.view_image_gallery_row , container , false);
        ImageView img = (ImageView) view.findViewById(R.id.view_image_gallery_row_img_pic);
        ImageLoader.loadInto(fragment, imageUrls.get(position), img);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
