/*
 * Stand-in for JPush's logger (cn.jpush.android.helper): writes to the Android log.
 */
package cn.jpush.android.helper;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
