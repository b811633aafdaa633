/*
 * Stand-in for GrowingIO's VdsAgent (com.growingio.android.sdk.autoburry), the hooks its build
 * plugin wove into the code to report UI events to the analytics service. No such service is
 * reached here, so each hook does nothing; the woven code around it does the real work.
 */
package com.growingio.android.sdk.autoburry;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Toast;

public final class VdsAgent {

    private VdsAgent() {
    }

    public static void onSetViewVisibility(View view, int visibility) {
    }

    public static void lambdaOnClick(View view) {
    }

    public static void onClick(Object listener, View view) {
    }

    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
    }

    public static void onNewIntent(Object activity, Intent intent) {
    }

    public static void showDialog(Dialog dialog) {
    }

    public static void showDialogFragment(Object dialogFragment, Object fragmentManager, String tag) {
    }

    public static void showToast(Toast toast) {
    }

    public static void loadUrl(View webView, String url) {
    }

    public static void loadData(View webView, String data, String mimeType, String encoding) {
    }

    public static void loadDataWithBaseURL(View webView, String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
    }

    public static void onProgressChangedStart(WebView view, int newProgress) {
    }

    public static void onProgressChangedEnd(WebView view, int newProgress) {
    }
}
