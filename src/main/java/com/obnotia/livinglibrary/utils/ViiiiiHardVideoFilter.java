package com.obnotia.livinglibrary.utils;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/** The blur ("模糊") filter of the filter strips. */
public class ViiiiiHardVideoFilter extends GPUImageFilter {
}
