package com.zz.doctors.other;

import android.os.SystemClock;

/**
 * Tells a second press within 1.5 s of the previous one (press back twice to exit).
 */
public final class DoubleClickHelper {

    private static final long DOUBLE_CLICK_TIME = 1500;

    private static long sLastClickTime = -DOUBLE_CLICK_TIME;

    private DoubleClickHelper() {
    }

    /** True when this press follows the previous one within 1.5 s; that pair is then used up. */
    public static boolean isOnDoubleClick() {
        long now = SystemClock.uptimeMillis();
        boolean doubleClick = now - sLastClickTime < DOUBLE_CLICK_TIME;
        sLastClickTime = doubleClick ? -DOUBLE_CLICK_TIME : now;
        return doubleClick;
    }
}
