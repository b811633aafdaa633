/*
 * OkHttp interceptor that reads the saved token on every request and, when one exists, adds it
 * along with the app-info and user-agent headers from Constants.
 */
package com.zz.doctors.http.interceptor;

import com.zz.doctors.other.Constants;
import com.zz.doctors.utils.SharedPre;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 动态添加请求头
 */
public class KtTokenHeaderInterceptor implements Interceptor {

    public KtTokenHeaderInterceptor() {

    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        String token = SharedPre.getString("token", "");
        // With no token, the request goes out untouched and without the two app headers as well.
        if (token.isEmpty()) {
            return chain.proceed(chain.request());
        } else {
            Request.Builder builder = chain.request().newBuilder();
            builder.header("token", token);
            builder.header("X-ZZ-APP-INFO",Constants.X_ZZ_APP_INFO);
            builder.header("X-User-Agent", Constants.X_User_Agent);
            return chain.proceed(builder.build());
        }

    }
}
