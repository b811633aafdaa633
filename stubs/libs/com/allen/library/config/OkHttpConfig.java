/*
 * Stand-in for RxHttpUtils' OkHttpConfig (com.allen.library.config): builds a plain OkHttpClient
 * with the given timeouts, in seconds.
 */
package com.allen.library.config;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class OkHttpConfig {

    private OkHttpConfig() {
    }

    public static final class Builder {

        private long readTimeout = 10;
        private long connectTimeout = 10;

        /**
         * The context goes unused, and only timeouts can be set here, unlike RxHttpUtils, whose
         * builder also offers cache, cookie and header settings.
         */
        public Builder(Context context) {
        }

        public Builder setReadTimeout(long seconds) {
            readTimeout = seconds;
            return this;
        }

        public Builder setConnectTimeout(long seconds) {
            connectTimeout = seconds;
            return this;
        }

        public OkHttpClient build() {
            return new OkHttpClient.Builder()
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .build();
        }
    }
}
