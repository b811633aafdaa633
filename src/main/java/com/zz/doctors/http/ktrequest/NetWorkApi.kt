/*
 * Builds Retrofit service proxies that parse JSON with Gson, adapt calls for coroutines and send
 * requests through an OkHttp client that adds a token header; one shared instance comes from a
 * synchronized lazy companion property.
 */
package com.zz.doctors.http.ktrequest

import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.zz.doctors.http.interceptor.KtTokenHeaderInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NetWorkApi private constructor() {
    fun <T> getApi(serviceClass: Class<T>, baseUrl: String): T {
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .build()
                .create(serviceClass)
    }

    /**
     * This is a getter, not a stored field, so each read builds a new client with the header
     * interceptor and 10-second connect, read and write timeouts, and every getApi call gets its
     * own client.
     */
    private val okHttpClient: OkHttpClient
        get() {
            val builder = OkHttpClient.Builder()
            builder.addInterceptor(KtTokenHeaderInterceptor())
            builder.connectTimeout(10, TimeUnit.SECONDS)
            builder.readTimeout(10, TimeUnit.SECONDS)
            builder.writeTimeout(10, TimeUnit.SECONDS)
            return builder.build()
        }

    companion object {
        val INSTANCE: NetWorkApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            NetWorkApi()
        }
    }

}
