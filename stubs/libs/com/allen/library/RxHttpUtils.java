/*
 * Stand-in for RxHttpUtils (com.allen.library), a Retrofit + RxJava 2 helper that no registry
 * serves. It keeps the app-wide settings (base URL, OkHttp client) made through
 * getInstance().init(app).config(), builds API interfaces on one Retrofit with the Gson converter
 * and the RxJava 2 call adapter, and posts multipart uploads.
 */
package com.allen.library;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public final class RxHttpUtils {

    private static RxHttpUtils sInstance;
    private static Application sContext;

    private final GlobalRxHttp mConfig = new GlobalRxHttp();

    private RxHttpUtils() {
    }

    public static synchronized RxHttpUtils getInstance() {
        if (sInstance == null) {
            sInstance = new RxHttpUtils();
        }
        return sInstance;
    }

    public RxHttpUtils init(Application application) {
        sContext = application;
        return this;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("RxHttpUtils.getInstance().init(Application) has not been called");
        }
        return sContext;
    }

    /** The app-wide settings: base URL and OkHttp client. */
    public GlobalRxHttp config() {
        return mConfig;
    }

    /** An implementation of the Retrofit interface {@code cls}, made once per class. */
    public static <K> K createApi(Class<K> cls) {
        return getInstance().mConfig.createApi(cls);
    }

    /**
     * Posts {@code params} as form fields and every file in {@code paths} as a part named
     * {@code fileKey} to {@code url}, in one multipart request.
     */
    public static Observable<ResponseBody> uploadImagesWithParams(String url, String fileKey,
                                                                   Map<String, Object> params,
                                                                   List<String> paths) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                body.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        for (String path : paths) {
            File file = new File(path);
            String type = URLConnection.guessContentTypeFromName(file.getName());
            body.addFormDataPart(fileKey, file.getName(),
                    RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
        }
        return createApi(UploadApi.class).upload(url, body.build());
    }

    interface UploadApi {
        @POST
        Observable<ResponseBody> upload(@Url String url, @Body RequestBody body);
    }
}
