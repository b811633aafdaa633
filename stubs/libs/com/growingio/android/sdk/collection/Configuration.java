/*
 * Stand-in for GrowingIO's Configuration (com.growingio.android.sdk.collection): the settings the
 * analytics service is started with.
 */
package com.growingio.android.sdk.collection;

public class Configuration {

    boolean trackAllFragments;
    String channel;
    boolean debugMode;

    public Configuration trackAllFragments() {
        trackAllFragments = true;
        return this;
    }

    public Configuration setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public Configuration setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }
}
