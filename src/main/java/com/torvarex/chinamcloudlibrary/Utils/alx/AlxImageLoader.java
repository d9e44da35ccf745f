package com.torvarex.chinamcloudlibrary.Utils.alx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads local image files into ImageViews off the main thread, scaled down to about the given
 * size, with a memory cache shared by all loaders. A view that was given another path meanwhile
 * (a recycled list row) keeps its newer image.
 */
public class AlxImageLoader {

    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AlxImageLoader(Context context) {
    }

    /**
     * @param size        the longest side wanted, in px (the file is decoded at the next power-of-two
     *                    reduction at or above it)
     * @param fadeIn      fade the image in when it arrives
     * @param useCache    read and fill the memory cache
     * @param onlyLatest  show the image only if the view still waits for this path
     */
    public void setAsyncBitmapFromSD(final String path, final ImageView view, final int size,
                                     final boolean fadeIn, final boolean useCache, final boolean onlyLatest) {
        if (path == null || view == null) return;
        final String key = path + "#" + size;
        view.setTag(path);
        Bitmap cached = useCache ? CACHE.get(key) : null;
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        view.setImageDrawable(null);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path, size);
                if (bitmap == null) return;
                if (useCache) CACHE.put(key, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onlyLatest && !path.equals(view.getTag())) return;
                        view.setImageBitmap(bitmap);
                        if (fadeIn) {
                            AlphaAnimation fade = new AlphaAnimation(0f, 1f);
                            fade.setDuration(200);
                            view.startAnimation(fade);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (size > 0 && Math.max(options.outWidth, options.outHeight) / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
