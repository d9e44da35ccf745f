/*
 * Loads remote images through Glide, either preloading into its cache from a Context or displaying
 * into an ImageView. Both paths return early for an empty or null url after reporting failed(). A
 * Referer header from string resources is added only when the open_image_refere resource equals
 * "1". Both cache the source data on disk and report the outcome to an optional GlideLoadListener.
 * The callbacks return false, so Glide still carries on with its own handling of the result.
 */
package com.ixnevex.cloud.ijkplayersdk.untils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixnevex.cloud.ijkplayer.R;

public class GlideUtils {


    /**
     * With a null listener the outcome is not reported.
     */
    public static void loadUrl(String url, Context context) {
        loadUrl(url, context, null);
    }

    /**
     * Empty or null url reports failed() and returns. The non-empty path preloads the image into
     * Glide's cache and reports the outcome to the listener.
     */
    public static void loadUrl(String url, Context context, GlideLoadListener listener) {
        if (TextUtils.isEmpty(url)) {
            if (listener != null)
                listener.failed();
            return;
        }
        GlideUrl glideUrl;
        // Any value other than "1" loads the url without extra headers.
        if ("1".equals(context.getResources().getString(R.string.open_image_refere))) {
            glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                    .addHeader("Referer", context.getResources().getString(R.string.img_referer_key))
                    .build());
        } else {
            glideUrl = new GlideUrl(url);
        }
        // A final copy lets the anonymous listener capture the parameter.
        final GlideLoadListener l = listener;
        Glide.with(context).load(glideUrl).listener(new RequestListener<GlideUrl, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
                if (l != null) l.failed();
                // Returning false marks the event as not consumed, so Glide continues its default
                // handling.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                if (l != null) l.success();
                return false;
            }
        }).diskCacheStrategy(DiskCacheStrategy.SOURCE).preload();
    }

    public static void loadUrl(String url, ImageView image) {
        loadUrl(url, image, null);
    }

    /**
     * Unlike the Context overload, the image's own context supplies the resources and the Glide
     * request, and the result is set into the view.
     */
    public static void loadUrl(String url, final ImageView image, final GlideLoadListener listener) {
        if (TextUtils.isEmpty(url)) {
            if (listener != null)
                listener.failed();
            return;
        }
        GlideUrl glideUrl;
        if ("1".equals(image.getContext().getResources().getString(R.string.open_image_refere))) {
            glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                    .addHeader("Referer", image.getContext().getResources().getString(R.string.img_referer_key))
                    .build());
        } else {
            glideUrl = new GlideUrl(url);
        }
        DrawableTypeRequest<GlideUrl> drawableTypeRequest = Glide.with(image.getContext()).load(glideUrl);
        drawableTypeRequest.listener(new RequestListener<GlideUrl, GlideDrawable>() {

            @Override
            public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
                if (listener != null)
                    listener.failed();
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                if (listener != null)
                    listener.success();
                return false;
            }
        })
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(image);


    }

    /**
     * Receives load results; failed() also covers an empty or null url, where no Glide request is
     * made.
     */
    public interface GlideLoadListener {
        void failed();

        void success();

    }
}
