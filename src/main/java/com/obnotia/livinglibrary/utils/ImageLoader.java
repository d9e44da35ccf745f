/*
 * Loads a remote picture into an ImageView through Glide, center-cropped.
 */
package com.obnotia.livinglibrary.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {
    /** Loads a picture URL into the view (radius is the corner the row layout rounds; Glide 3 is not asked to round). */
    public static void load(Context context, String url, int placeholder, ImageView view, int radius) {
        // The placeholder also serves as the error image, so a failed load leaves the placeholder
        // showing.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).centerCrop().into(view);
    }
}
