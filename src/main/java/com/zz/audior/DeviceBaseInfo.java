package com.zz.audior;

import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen metrics kept for the voice lists, which size each row's bar as a share of the width.
 */
public class DeviceBaseInfo {

    /** Screen width in pixels; 0 until getActivityWidthAndHeight has run. */
    public static int DEVICE_WIDTH;

    public static void getActivityWidthAndHeight(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        DEVICE_WIDTH = metrics.widthPixels;
    }
}
