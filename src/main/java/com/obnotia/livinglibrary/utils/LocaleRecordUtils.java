/*
 * Builds the list of video filters offered by the local recorder and tells whether an activity is
 * in landscape. Each entry pairs a label, a filter, a colour resource and an icon resource. The
 * GPUImage filters are wrapped in GPUImageCompatibleFilter, while the first entry uses
 * OriginalHardVideoFilter directly.
 */
package com.obnotia.livinglibrary.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PointF;

import com.obnotia.livinglibrary.R;
import com.obnotia.livinglibrary.beans.FilterItem;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;
import me.lake.librestreaming.filter.hardvideofilter.OriginalHardVideoFilter;
import me.lake.librestreaming.sample.hardfilter.extra.GPUImageCompatibleFilter;

/** Helpers of the local recorder. */
public class LocaleRecordUtils {

    /** The recorder's filter strip, the untouched picture first and selected (the push screen's set). */
    public static ArrayList<FilterItem> getFilters() {
        // Every call builds a fresh list with new filter objects, so callers never share filter
        // instances or selection flags between lists.
        ArrayList<FilterItem> datas = new ArrayList<>();
        // Index 0 is the only entry created selected and the others start unselected, so selection
        // handling can begin from the first item.
        datas.add(new FilterItem("原图", new OriginalHardVideoFilter(null, null), R.color.filter_yt, R.mipmap.filter_yt, true));
        datas.add(new FilterItem("模糊", new GPUImageCompatibleFilter<>(new ViiiiiHardVideoFilter()), R.color.filter_mh, R.mipmap.filter_mh, false));
        GPUImagePixelationFilter pixel = new GPUImagePixelationFilter();
        // Pixel size 20 makes the pixelation visibly coarse at stream resolutions.
        pixel.setPixel(20);
        datas.add(new FilterItem("像素化", new GPUImageCompatibleFilter<>(pixel), R.color.filter_xsh, R.mipmap.filter_xsh, false));
        datas.add(new FilterItem("怀旧", new GPUImageCompatibleFilter<>(new GPUImageSepiaFilter()), R.color.filter_hj, R.mipmap.filter_hj, false));
        datas.add(new FilterItem("平衡", new GPUImageCompatibleFilter<>(new GPUImageWhiteBalanceFilter()), R.color.filter_ph, R.mipmap.filter_ph, false));
        datas.add(new FilterItem("对比度", new GPUImageCompatibleFilter<>(new GPUImageContrastFilter(1)), R.color.filter_dbd, R.mipmap.filter_dbd, false));
        datas.add(new FilterItem("卡通", new GPUImageCompatibleFilter<>(new GPUImageToonFilter()), R.color.filter_kd, R.mipmap.filter_kd, false));
        datas.add(new FilterItem("灰度", new GPUImageCompatibleFilter<>(new GPUImageGrayscaleFilter()), R.color.filter_hd, R.mipmap.filter_hd, false));
        // The vignette is centred at the middle of the frame, in black, with start 0.3 and end
        // 0.75.
        datas.add(new FilterItem("晕影", new GPUImageCompatibleFilter<>(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f)), R.color.filter_yy, R.mipmap.filter_yy, false));
        return datas;
    }

    public static boolean isLandScape(Activity activity) {
        // Only ORIENTATION_LANDSCAPE counts; portrait and an undefined orientation both give
        // false.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
