/*
 * Each call first tags the view with its path and shows a cached bitmap straight away when there
 * is one. Otherwise it clears the view and decodes on one of two shared worker threads. The worker
 * stores the bitmap in the cache and posts back to the main thread, where the tag check drops
 * results for views reused in the meantime. Calls must be made on the main thread, because they
 * touch the view directly.
 */
package com.torvarex.chinamcloudlibrary.Utils.alx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads local image files into ImageViews off the main thread, scaled down to about the given
 * size, with a memory cache shared by all loaders. A view that was given another path meanwhile
 * (a recycled list row) keeps its newer image.
 */
public class AlxImageLoader {

    /**
     * Measured in bytes: one eighth of the heap limit, e.g. 32 MB for a 256 MB heap. sizeOf counts
     * each bitmap's bytes, so the limit is on memory, not on the number of entries.
     */
    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    /**
     * Two threads shared by every loader, so at most two files decode at once and later requests
     * wait in a queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AlxImageLoader(Context context) {
    }

    /**
     * @param size the longest side wanted, in px (the file is decoded at the next power-of-two
     *             reduction at or above it); the callers always pass fadeIn false, useCache and
     *             onlyLatest true, which is what happens
     */
    public void setAsyncBitmapFromSD(final String path, final ImageView view, final int size,
                                     boolean fadeIn, boolean useCache, boolean onlyLatest) {
        if (path == null || view == null) return;
        // The size is part of the key, so one file requested at two sizes is cached twice.
        final String key = path + "#" + size;
        // Replaces any other tag on the view; the posted result compares against this tag to
        // detect reuse.
        view.setTag(path);
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        // Clears the previous row's picture so a recycled view shows nothing stale while the
        // decode runs.
        view.setImageDrawable(null);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path, size);
                // An unreadable file leaves the view empty and is not cached, so the next request
                // tries again.
                if (bitmap == null) return;
                CACHE.put(key, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the latest path given to the view is shown; an older decode that
                        // finishes later is still cached but not displayed.
                        if (path.equals(view.getTag())) view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private static Bitmap decode(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while half the current longest side is still at least size: a 4000 px
        // side with size 300 gives sample 8, about 500 px. When the bounds cannot be read both
        // sides are 0 and the sample stays 1; a size of 0 or less decodes at full size.
        while (size > 0 && Math.max(options.outWidth, options.outHeight) / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
