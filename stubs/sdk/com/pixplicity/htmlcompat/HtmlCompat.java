// Stand-in for HtmlCompat (com.pixplicity.htmlcompat): conversion through android.text.Html.
// The image getter gets the img src; its tag attributes are not passed (null).
package com.pixplicity.htmlcompat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;

import org.xml.sax.Attributes;

public class HtmlCompat {

    public interface ImageGetter {
        Drawable getDrawable(String source, Attributes attributes);
    }

    /**
     * Html.fromHtml with flags and toHtml with an option exist only from Android API 24, so this
     * stub needs API 24, unlike HtmlCompat, which also works on older versions.
     */
    public static Spanned fromHtml(Context context, String source, int flags, final ImageGetter imageGetter) {
        return Html.fromHtml(source, flags, imageGetter == null ? null : new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String src) {
                return imageGetter.getDrawable(src, null);
            }
        }, null);
    }

    public static String toHtml(Context context, Spanned text, int option) {
        return Html.toHtml(text, option);
    }
}
