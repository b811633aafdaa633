/*
 * Stand-in for EasyHttp's DownloadRequest (com.hjq.http.request): fetches the URL with OkHttp into
 * the file (making its folder), reporting to the listener on the main thread. The call is
 * cancelled, and nothing more reported, once the owner's lifecycle is destroyed; a failed download
 * leaves no partial file.
 */
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadRequest {

    private static OkHttpClient sClient;

    private final LifecycleOwner mOwner;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private HttpMethod mMethod = HttpMethod.GET;
    private File mFile;
    private String mUrl;
    private OnDownloadListener mListener;

    public DownloadRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    public DownloadRequest method(HttpMethod method) {
        mMethod = method;
        return this;
    }

    public DownloadRequest file(File file) {
        mFile = file;
        return this;
    }

    public DownloadRequest url(String url) {
        mUrl = url;
        return this;
    }

    public DownloadRequest listener(OnDownloadListener listener) {
        mListener = listener;
        return this;
    }

    public void start() {
        final File file = mFile;
        final OnDownloadListener listener = mListener;
        Request request = new Request.Builder().url(mUrl).method(mMethod.name(), null).build();
        final Call call = client().newCall(request);
        final LifecycleEventObserver cancelOnDestroy = new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    call.cancel();
                }
            }
        };
        mOwner.getLifecycle().addObserver(cancelOnDestroy);
        post(() -> listener.onStart(file));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                fail(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code() + " for " + mUrl);
                    }
                    write(body);
                    post(() -> {
                        listener.onComplete(file);
                        end();
                    });
                } catch (IOException e) {
                    fail(e);
                }
            }

            private void write(ResponseBody body) throws IOException {
                File parent = file.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("cannot create " + parent);
                }
                long total = body.contentLength();
                long done = 0;
                int reported = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        final int percent = total > 0 ? (int) (done * 100 / total) : -1;
                        if (percent > reported) {
                            reported = percent;
                            post(() -> listener.onProgress(file, percent));
                        }
                    }
                }
            }

            private void fail(IOException e) {
                file.delete();
                post(() -> {
                    listener.onError(file, e);
                    end();
                });
            }

            private void end() {
                listener.onEnd(file);
                mOwner.getLifecycle().removeObserver(cancelOnDestroy);
            }
        });
    }

    private void post(Runnable runnable) {
        mMainHandler.post(() -> {
            if (mOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                runnable.run();
            }
        });
    }

    /**
     * This stub makes a shared default OkHttpClient on first use and needs no setup, while the
     * library's requests take their client from EasyConfig, which must be initialised first.
     */
    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }
}
