/*
 * Stand-in for GrowingIO (com.growingio.android.sdk.collection), an analytics service that can't
 * be reached here: it keeps the configuration it was started with and the user id, logs them in
 * debug mode, and sends nothing.
 */
package com.growingio.android.sdk.collection;

import android.app.Application;
import android.util.Log;

public final class GrowingIO {

    private static final String TAG = "GrowingIO";
    private static final GrowingIO INSTANCE = new GrowingIO();

    private Configuration mConfiguration = new Configuration();
    private String mUserId;

    private GrowingIO() {
    }

    public static GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        INSTANCE.mConfiguration = configuration;
        if (configuration.debugMode) {
            Log.d(TAG, "started, channel " + configuration.channel);
        }
        return INSTANCE;
    }

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public GrowingIO setUserId(String userId) {
        mUserId = userId;
        if (mConfiguration.debugMode) {
            Log.d(TAG, "user " + mUserId);
        }
        return this;
    }

    public GrowingIO clearUserId() {
        if (mConfiguration.debugMode) {
            Log.d(TAG, "user " + mUserId + " cleared");
        }
        mUserId = null;
        return this;
    }
}
