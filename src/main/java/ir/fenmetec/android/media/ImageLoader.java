/*
 * Loads images with Glide, either as a Bitmap handed to a ResultListener or straight into an
 * ImageView. Every entry point gets its RequestManager from requestManager, which binds the
 * request to the fragment, the activity or the bare context, in that order of preference, so Glide
 * follows that owner's lifecycle.
 */
package ir.fenmetec.android.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import ir.fenmetec.android.R;
import ir.fenmetec.android.util.Logger;

public class ImageLoader {

    public static void loadImage(Context context, String url, final ResultListener<Bitmap> listener){
        // Both activity and fragment are null, so the request is bound to the context alone.
        loadBitmap(context, null, null, url, listener);
    }
    public static void loadBitmap(Context context,Activity activity,
                                  Fragment fragment, String url, final ResultListener<Bitmap> listener){
        RequestManager requestManager = requestManager(context, activity, fragment);
        requestManager
                .load(url)
                .asBitmap()
                .centerCrop()
                .into(new SimpleTarget<Bitmap>(100,100) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if(resource != null)
                            listener.onSuccess(resource);
                        else
                            listener.onError(new ApiError(404, R.string.error_404_no_image_found));
                    }
                });
    }

    public static void loadInto(Fragment fragment, String url, ImageView imageView){
        // The fragment's activity is passed as well, but requestManager prefers the non-null
        // fragment, so the request follows the fragment's lifecycle.
        loadInto(fragment.getActivity(), fragment,url,imageView);
    }

    public static void loadInto(Activity activity, String url, ImageView imageView){
        // With no fragment, the request follows the activity.
        loadInto(activity,null,url,imageView);
    }

    public static void loadInto(Activity activity,
                                Fragment fragment, String url, ImageView imageView){
        Logger.logInfo(ImageLoader.class, url);
        RequestManager requestManager = requestManager(activity, activity, fragment);
        // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk, so a
        // later load of the same url can skip the network.
        requestManager
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);

    }

    // Prefers the fragment, then the activity, then the plain context
    private static RequestManager requestManager(Context context, Activity activity, Fragment fragment) {
        RequestManager requestManager;
        if (fragment == null)
            if (activity == null)
                requestManager = Glide.with(context);
            else
                requestManager = Glide.with(activity);
        else
            requestManager = Glide.with(fragment);
        return requestManager;
    }
}
