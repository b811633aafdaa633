/*
 * Stand-in for Tencent Bugly's crash reporting SDK (com.tencent.bugly.crashreport). The real SDK
 * sends crash reports to its own remote service, which can't be had here (and under Robolectric its
 * exception handler ends the host JVM); this plain stand-in only keeps what it was started with.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    private static String sAppId;
    private static boolean sDebug;

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        sAppId = appId;
        sDebug = isDebug;
    }
}
