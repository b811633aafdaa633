/*
 * Stand-in for RxHttpUtils' ApiException (com.allen.library.exception): turns what a request threw
 * into a message for the user. Network and parsing failures get a fixed text; any other exception,
 * such as the one the app's interceptor throws with the server's msg, keeps its own message.
 */
package com.allen.library.exception;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

public class ApiException extends Exception {

    public ApiException(Throwable cause, String message) {
        super(message, cause);
    }

    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            return new ApiException(e, "网络错误(" + code + ")");
        }
        if (e instanceof JsonParseException || e instanceof JSONException) {
            return new ApiException(e, "数据解析错误");
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ApiException(e, "网络连接失败，请检查网络");
        }
        if (e instanceof SocketTimeoutException || e instanceof InterruptedIOException) {
            return new ApiException(e, "网络连接超时");
        }
        if (e instanceof SSLException) {
            return new ApiException(e, "证书验证失败");
        }
        String message = e.getMessage();
        return new ApiException(e, message != null ? message : "未知错误");
    }
}
