/*
 * Stand-in for EasyHttp (com.hjq.http): only its download request, which fetches a URL into a
 * file with OkHttp (see DownloadRequest).
 */
package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.request.DownloadRequest;

public final class EasyHttp {

    private EasyHttp() {
    }

    public static DownloadRequest download(LifecycleOwner owner) {
        return new DownloadRequest(owner);
    }
}
