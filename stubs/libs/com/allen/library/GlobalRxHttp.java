/*
 * Stand-in for RxHttpUtils' global settings (com.allen.library): the base URL and OkHttp client
 * that every API made by RxHttpUtils.createApi uses. Changing either drops the APIs made so far.
 */
package com.allen.library;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class GlobalRxHttp {

    private String mBaseUrl;
    private OkHttpClient mOkClient;
    private Retrofit mRetrofit;
    private final Map<Class<?>, Object> mApis = new HashMap<>();

    GlobalRxHttp() {
    }

    public synchronized GlobalRxHttp setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
        reset();
        return this;
    }

    public synchronized GlobalRxHttp setOkClient(OkHttpClient okClient) {
        mOkClient = okClient;
        reset();
        return this;
    }

    private void reset() {
        mRetrofit = null;
        mApis.clear();
    }

    synchronized <K> K createApi(Class<K> cls) {
        Object api = mApis.get(cls);
        if (api == null) {
            if (mRetrofit == null) {
                if (mBaseUrl == null) {
                    throw new IllegalStateException("RxHttpUtils: config().setBaseUrl(String) has not been called");
                }
                mRetrofit = new Retrofit.Builder()
                        .baseUrl(mBaseUrl)
                        .client(mOkClient != null ? mOkClient : new OkHttpClient())
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
            }
            api = mRetrofit.create(cls);
            mApis.put(cls, api);
        }
        return cls.cast(api);
    }
}
