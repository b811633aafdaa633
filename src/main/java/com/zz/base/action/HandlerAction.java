package com.zz.base.action;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A main-thread handler shared by all screens; each screen removes its own callbacks.
 */
public interface HandlerAction {

    Handler HANDLER = new Handler(Looper.getMainLooper());

    default Handler getHandler() {
        return HANDLER;
    }

    default boolean post(Runnable r) {
        return postDelayed(r, 0);
    }

    default boolean postDelayed(Runnable r, long delayMillis) {
        return postAtTime(r, SystemClock.uptimeMillis() + Math.max(0, delayMillis));
    }

    default boolean postAtTime(Runnable r, long uptimeMillis) {
        // the token marks the callbacks of this object, so removeCallbacks() removes only them
        return HANDLER.postAtTime(r, this, uptimeMillis);
    }

    default void removeCallbacks(Runnable r) {
        HANDLER.removeCallbacks(r);
    }

    default void removeCallbacks() {
        HANDLER.removeCallbacksAndMessages(this);
    }
}
