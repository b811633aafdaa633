/*
 * Lets subclasses see the body text and request URL of each response whose content type is JSON,
 * any text type, or absent, and return the response to pass on. Responses with no body or another
 * content type pass through untouched. Subclasses implement the three-argument intercept.
 */
package com.zz.doctors.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An interceptor that looks at each text response's body without consuming it.
 */
public abstract class ResponseBodyInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        if (body == null) {
            return response;
        }
        MediaType type = body.contentType();
        // A missing content type is treated as text; for example, application/json and text/html
        // are peeked, but image/png is not.
        if (type != null && !"json".equals(type.subtype()) && !"text".equals(type.type())) {
            return response;
        }
        // peekBody copies the bytes, so the returned response's body can still be read.
        // Long.MAX_VALUE lifts the size cap, so the whole body is held in memory.
        String text = response.peekBody(Long.MAX_VALUE).string();
        return intercept(response, chain.request().url().toString(), text);
    }

    abstract Response intercept(Response originalResponse, String url, String responseBody) throws IOException;
}
