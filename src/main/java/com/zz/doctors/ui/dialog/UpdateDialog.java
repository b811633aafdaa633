/*
 * Builds an update dialog through BaseDialog.Builder: the setters fill the version name, log,
 * forced flag and download URL, and the update button calls download. download fetches the URL
 * with OkHttp into a fixed file in the app's files directory and posts progress and the final
 * state to the main thread through mHandler. It then starts the installer. mDownloading stops a
 * second download from starting, and mDownloadedFile lets a later tap install the saved file at
 * once.
 */
package com.zz.doctors.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zz.base.BaseDialog;
import com.zz.doctors.R;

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

/**
 * 升级对话框: the new version and its log; "立即更新" downloads the package into the app's files
 * directory and hands it to the installer. A forced update has no close button and cannot be
 * cancelled.
 */
public final class UpdateDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mNameView;
        private final TextView mContentView;
        private final ProgressBar mProgressView;
        private final TextView mUpdateView;
        private final TextView mCloseView;
        /**
         * Bound to the main looper so OkHttp's background callbacks can hand view and flag updates
         * to the main thread.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private String mDownloadUrl;
        /**
         * True from the start of a download until its success or failure; further taps in that
         * time do nothing.
         */
        private boolean mDownloading;
        /**
         * Set only after a complete, successful download; from then on the button installs
         * straight away.
         */
        private File mDownloadedFile;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_update);
            setAnimStyle(BaseDialog.ANIM_SCALE);
            mNameView = findViewById(R.id.tv_update_name);
            mContentView = findViewById(R.id.tv_update_content);
            mProgressView = findViewById(R.id.pb_update_progress);
            mUpdateView = findViewById(R.id.tv_update_update);
            mCloseView = findViewById(R.id.tv_update_close);
            mProgressView.setVisibility(View.GONE);
            // The close button only dismisses the dialog; setForceUpdate hides it for a forced
            // update.
            setOnClickListener(R.id.tv_update_close, (BaseDialog.OnClickListener<View>) (dialog, view) -> dialog.dismiss());
            setOnClickListener(R.id.tv_update_update, (BaseDialog.OnClickListener<View>) (dialog, view) -> download(dialog));
        }

        public Builder setVersionName(CharSequence name) {
            mNameView.setText(name);
            return this;
        }

        public Builder setUpdateLog(CharSequence text) {
            mContentView.setText(text);
            // An empty or null log hides the log view.
            mContentView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setForceUpdate(boolean force) {
            mCloseView.setVisibility(force ? View.GONE : View.VISIBLE);
            setCancelable(!force);
            return this;
        }

        public Builder setDownloadUrl(String url) {
            mDownloadUrl = url;
            return this;
        }

        private void download(BaseDialog dialog) {
            // A tap after a finished download installs the saved file again without fetching it.
            if (mDownloadedFile != null) {
                install(mDownloadedFile);
                return;
            }
            if (mDownloading) {
                return;
            }
            mDownloading = true;
            mUpdateView.setText("下载中...");
            mProgressView.setVisibility(View.VISIBLE);
            mProgressView.setProgress(0);
            // The same file name every time, so each download overwrites the previous package.
            File file = new File(getContext().getFilesDir(), "update.apk");
            // enqueue runs the request off the main thread and calls back on OkHttp's own threads.
            new OkHttpClient().newCall(new Request.Builder().url(mDownloadUrl).build()).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    // Clearing mDownloading on the main thread lets the next tap retry, and the
                    // button text says so.
                    mHandler.post(() -> {
                        mDownloading = false;
                        mUpdateView.setText("下载失败，点击重试");
                    });
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    try (ResponseBody body = response.body()) {
                        if (!response.isSuccessful() || body == null) {
                            // A non-2xx status or a missing body becomes an IOException, so it
                            // takes the same failure path as a network error.
                            throw new IOException("HTTP " + response.code());
                        }
                        // contentLength is -1 when the server sends no length; progress is then
                        // not shown until the final 100.
                        long total = body.contentLength();
                        long done = 0;
                        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                                done += read;
                                if (total > 0) {
                                    // The percentage uses long arithmetic before the cast; for
                                    // example, 3,000,000 of 12,000,000 bytes gives 25.
                                    int progress = (int) (done * 100 / total);
                                    // progress is a new effectively final local on each pass, so
                                    // each posted update carries its own value.
                                    mHandler.post(() -> mProgressView.setProgress(progress));
                                }
                            }
                        }
                    } catch (IOException e) {
                        // Read and write errors reuse onFailure, so the UI shows the retry text
                        // and mDownloadedFile stays null.
                        onFailure(call, e);
                        return;
                    }
                    mHandler.post(() -> {
                        mDownloading = false;
                        mProgressView.setProgress(100);
                        mUpdateView.setText("下载完成，点击安装");
                        // Set only here, once the file has been fully written.
                        mDownloadedFile = file;
                        install(file);
                    });
                }
            });
        }

        private void install(File file) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Opens the file with the package archive MIME type; NEW_TASK is added because the
            // builder's context need not be an activity.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }
}
