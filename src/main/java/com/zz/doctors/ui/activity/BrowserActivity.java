/*
 * Shows either a web address or a supplied HTML fragment in an embedded browser view, with a
 * status layout, a progress bar and pull-to-refresh. Each static start overload wraps its
 * arguments in a closure and lets DebugLogAspect run around it. When the aspect proceeds, the
 * closure calls the matching NetCheck method, which fetches the CheckNet annotation and calls the
 * NetAdvice method. That advice shows a toast and stops when there is no connection; otherwise it
 * calls the Body method, which builds and fires the Intent. In the activity, initData reads the
 * extras back and loads the page, the two client classes update the progress bar, title and status
 * views, and reload goes through the same network check without the logging step.
 */
package com.zz.doctors.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zz.doctors.R;
import com.zz.doctors.action.StatusAction;
import com.zz.doctors.aop.CheckNet;
import com.zz.doctors.aop.CheckNetAspect;
import com.zz.doctors.aop.DebugLog;
import com.zz.doctors.aop.DebugLogAspect;
import com.zz.doctors.app.AppActivity;
import com.zz.doctors.manager.ActivityManager;
import com.zz.doctors.widget.BrowserView;
import com.zz.doctors.widget.StatusLayout;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 *    desc   : 网页浏览
 */
public final class BrowserActivity extends AppActivity
                                   implements StatusAction, OnRefreshListener {

    /**
     * Static descriptions of the advised methods, one for each start overload and one for reload.
     * initJoinPoints fills them once at class load, and each call combines one of them with its
     * arguments through Factory.makeJP.
     */
    private static JoinPoint.StaticPart startUrlJoinPoint;
    private static JoinPoint.StaticPart startUrlFlagJoinPoint;
    private static JoinPoint.StaticPart startTitleJoinPoint;
    private static JoinPoint.StaticPart reloadJoinPoint;
    /**
     * DebugLog annotations of the three start overloads. Each is found by reflection on the first
     * call and cached here, so later calls skip getDeclaredMethod.
     */
    private static Annotation startUrlLogAnnotation;
    private static Annotation startUrlFlagLogAnnotation;
    private static Annotation startTitleLogAnnotation;

    static {
        // Only the join point fields are set here. The annotation fields below have no
        // initializer, so they stay null until a first call fills them, and declaring them after
        // this block does not reset them.
        initJoinPoints();
    }

    /**
     * CheckNet annotations of the three start overloads and reload, cached lazily in the same way
     * by the NetCheck methods and by reload.
     */
    private static Annotation startUrlNetAnnotation;
    private static Annotation startUrlFlagNetAnnotation;
    private static Annotation startTitleNetAnnotation;
    private static Annotation reloadNetAnnotation;

    private StatusLayout mStatusLayout;
    private ProgressBar mProgressBar;
    private SmartRefreshLayout mRefreshLayout;
    private BrowserView mBrowserView;

    private boolean isCheckHTML = false;

    /**
     * Custom title taken from the title extra, set only when a plain address is loaded; while it
     * is non-empty it replaces every title the page reports.
     */
    private String webviewTitle;

    private static void initJoinPoints() {
        Factory factory = new Factory("BrowserActivity.java", BrowserActivity.class);
        // Parameter types and names are colon-separated lists that must match each overload, so
        // the join point describes the right start; keep them in step with any signature change.
        startUrlJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "start", "com.zz.doctors.ui.activity.BrowserActivity", "android.content.Context:java.lang.String", "context:url", "", "void"), 38);
        startUrlFlagJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "start", "com.zz.doctors.ui.activity.BrowserActivity", "android.content.Context:java.lang.String:boolean", "context:url:isCheckHTML", "", "void"), 52);
        startTitleJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "start", "com.zz.doctors.ui.activity.BrowserActivity", "android.content.Context:java.lang.String:java.lang.String:boolean", "context:url:title:isCheckHTML", "", "void"), 67);
        reloadJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "reload", "com.zz.doctors.ui.activity.BrowserActivity", "", "", "", "void"), 162);
    }

    /**
     * Second stage of start(Context, String), reached from BrowserActivity$AjcClosure3.run once
     * DebugLogAspect proceeds; it resolves the CheckNet annotation and passes everything to
     * startUrlNetAdvice.
     */
    static final void startUrlNetCheck(Context context, String url, JoinPoint point) {
        try {
            CheckNetAspect aspect = CheckNetAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) point;
            Annotation annotation = startUrlNetAnnotation;
            if (annotation == null) {
                // The method is found by its exact parameter types, so a changed signature raises
                // NoSuchMethodException, which the catch rethrows unchecked.
                annotation = BrowserActivity.class.getDeclaredMethod("start", Context.class, String.class).getAnnotation(CheckNet.class);
                startUrlNetAnnotation = annotation;

            }
            startUrlNetAdvice(context, url, point, aspect, proceedingJoinPoint, (CheckNet) annotation);
        } catch (Throwable throwable) {
            // Writing throw before rethrow lets the compiler treat this branch as ending, even
            // though rethrow always throws and never returns.
            throw rethrow(throwable);

        }
    }

    /**
     * Entry point for opening a plain address. It builds the join point, wraps the arguments in a
     * closure and hands both to DebugLogAspect; the launch only happens through the closure's run.
     */
    @CheckNet @DebugLog public static void start(Context context, String url) {
        try {
            // This and target are null because start is static; context and url become the join
            // point's argument list.
            JoinPoint joinPoint = Factory.makeJP(startUrlJoinPoint, null, null, context, url);
            DebugLogAspect aspect = DebugLogAspect.aspectOf();
            Object[] state = {context, url, joinPoint};

            // The closure keeps state in this order: context, url, join point.
            // BrowserActivity$AjcClosure3 reads it by index.
            ProceedingJoinPoint closureJoinPoint = new BrowserActivity$AjcClosure3(state).linkClosureAndJoinPoint(65536);
            Annotation annotation = startUrlLogAnnotation;
            if (annotation == null) {
                annotation = BrowserActivity.class.getDeclaredMethod("start", Context.class, String.class).getAnnotation(DebugLog.class);
                startUrlLogAnnotation = annotation;
            }
            aspect.aroundJoinPoint(closureJoinPoint, (DebugLog) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * 启动浏览器
     *
     * @param context           上下文
     * @param url               网页地址
     */
    private static final void startUrlBody(Context context, String url, JoinPoint point) {
        // A null or empty url launches nothing, even when the network check has passed.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(context, BrowserActivity.class);
        // The keys url, checkurl and title are read back under the same names in initData; this
        // overload sets no checkurl extra.
        intent.putExtra("url", url);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Second stage of the boolean overload, reached from BrowserActivity$AjcClosure7.run; it
     * differs from startUrlNetCheck only in carrying isCheckHTML through.
     */
    static final void startUrlFlagNetCheck(Context context, String url, boolean isCheckHTML, JoinPoint point) {
        try {
            CheckNetAspect aspect = CheckNetAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) point;
            Annotation annotation= startUrlFlagNetAnnotation;
            if (annotation==null) {
                // Boolean.TYPE is the primitive boolean class, so this finds start(Context,
                // String, boolean) rather than an overload taking Boolean.
                annotation = BrowserActivity.class.getDeclaredMethod("start", Context.class, String.class, Boolean.TYPE).getAnnotation(CheckNet.class);
                startUrlFlagNetAnnotation = annotation;

            }
            startUrlFlagNetAdvice(context, url, isCheckHTML, point, aspect, proceedingJoinPoint, (CheckNet) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);

        }
    }

    /**
     * Same wrapping as the two-argument start, with isCheckHTML choosing whether url is an address
     * or HTML body markup.
     */
    @CheckNet @DebugLog public static void start(Context context, String url, boolean isCheckHTML) {
        try {
            // The flag is boxed with Conversions.booleanObject because join point arguments and
            // closure state are Object arrays; the closure unboxes it again at index 2.
            JoinPoint joinPoint = Factory.makeJP(startUrlFlagJoinPoint, null, null, new Object[]{context, url, Conversions.booleanObject(isCheckHTML)});
            DebugLogAspect aspect = DebugLogAspect.aspectOf();
            Object[] state = {context, url, Conversions.booleanObject(isCheckHTML), joinPoint};

            ProceedingJoinPoint closureJoinPoint = new BrowserActivity$AjcClosure7(state).linkClosureAndJoinPoint(65536);
            Annotation annotation = startUrlFlagLogAnnotation;
            if (annotation == null) {
                annotation = BrowserActivity.class.getDeclaredMethod("start", Context.class, String.class, Boolean.TYPE).getAnnotation(DebugLog.class);
                startUrlFlagLogAnnotation = annotation;

            }
            aspect.aroundJoinPoint(closureJoinPoint, (DebugLog) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);

        }
    }

    /**
     * 启动浏览器
     *
     * @param context           上下文
     * @param url               网页地址
     */
    private static final void startUrlFlagBody(Context context, String url, boolean isCheckHTML, JoinPoint point) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        // With checkurl true, initData treats the url extra as body markup, not as an address.
        intent.putExtra("checkurl", isCheckHTML);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Second stage of the four-argument start, reached from BrowserActivity$AjcClosure11.run;
     * title travels with the flag to startTitleNetAdvice.
     */
    static final void startTitleNetCheck(Context context, String url, String title, boolean isCheckHTML, JoinPoint point) {
        try {
            CheckNetAspect aspect = CheckNetAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) point;
            Annotation annotation = startTitleNetAnnotation;
            if (annotation == null) {
                annotation = BrowserActivity.class.getDeclaredMethod("start", Context.class, String.class, String.class, Boolean.TYPE).getAnnotation(CheckNet.class);
                startTitleNetAnnotation = annotation;

            }
            startTitleNetAdvice(context, url, title, isCheckHTML, point, aspect, proceedingJoinPoint, (CheckNet) annotation);
        } catch (Throwable throwable) {
             throw rethrow(throwable);

        }
    }

    /**
     * Launch with a custom title. In address mode the title overrides the page's own title; in
     * markup mode it becomes the title element of the wrapped page.
     */
    @CheckNet @DebugLog public static void start(Context context, String url, String title, boolean isCheckHTML) {
        try {
            JoinPoint joinPoint = Factory.makeJP(startTitleJoinPoint, null, null, new Object[]{context, url, title,
                                              Conversions.booleanObject(isCheckHTML)});
            DebugLogAspect aspect = DebugLogAspect.aspectOf();
            Object[] state = {context, url, title, Conversions.booleanObject(isCheckHTML), joinPoint};

            // State has five slots, in the order the closure reads them: context, url, title,
            // boxed flag, join point.
            ProceedingJoinPoint closureJoinPoint = new BrowserActivity$AjcClosure11(state).linkClosureAndJoinPoint(65536);
            Annotation annotation = startTitleLogAnnotation;
            if (annotation == null) {
                annotation = BrowserActivity.class.getDeclaredMethod("start", Context.class, String.class, String.class, Boolean.TYPE).getAnnotation(DebugLog.class);
                startTitleLogAnnotation = annotation;

            }
            aspect.aroundJoinPoint(closureJoinPoint, (DebugLog) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * 启动浏览器
     *
     * @param context       上下文
     * @param url           网页地址
     * @param title         自定义标题
     */
    private static final void startTitleBody(Context context, String url, String title,boolean isCheckHTML, JoinPoint point) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        // The title is stored even when empty; in address mode an empty title leaves the page's
        // own title in place, because onReceivedTitle only overrides with a non-empty
        // webviewTitle.
        intent.putExtra("title", title);
        intent.putExtra("checkurl", isCheckHTML);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    protected void initView() {
        // initData, reload and both client classes use these fields, so they must be set before
        // initData runs.
        mStatusLayout = findViewById(R.id.hl_browser_hint);
        mProgressBar = findViewById(R.id.pb_browser_progress);
        mRefreshLayout = findViewById(R.id.sl_browser_refresh);
        mBrowserView = findViewById(R.id.wv_browser_view);

        mBrowserView.setLifecycleOwner(this);

        // 设置刷新监听
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // The loading status stays up until onPageFinished calls showComplete, or until
        // onReceivedError swaps in the error view.
        showLoading();
        // 设置内嵌浏览器视图客户端
        mBrowserView.setBrowserViewClient(new MyBrowserViewClient());
        // 设置内嵌浏览器视图辅助
        mBrowserView.setBrowserChromeClient(new MyBrowserChromeClient(mBrowserView));

            // If checkurl is false, url is an address to load directly; if true, url holds body
            // markup that getHtmlData wraps into a full page.
            if (!getBoolean("checkurl")) {
                String url = getString("url");
                mBrowserView.loadUrl(url);
                // After the real load, VdsAgent is given the same load call so the analytics SDK
                // can record it.
                VdsAgent.loadUrl(mBrowserView, url);
                // webviewTitle is only set in this branch, so in markup mode the shown title comes
                // from the wrapped page's title element.
                webviewTitle = getString("title");
            } else {
                String htmlData = getHtmlData(getString("url"), getString("title"));
                // Loaded as text, not as a data: URL, so a '#' or '%' in the markup stays as written.
                mBrowserView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
                VdsAgent.loadDataWithBaseURL(mBrowserView, null, htmlData, "text/html", "UTF-8", null);

            }

    }

    /**
     * Wraps body markup in a full HTML page: the viewport meta fits the device width and blocks
     * zoom, and the style caps images at the page width. The title is HTML-escaped, so A&B becomes
     * A&amp;B, but bodyHTML is inserted as given. A null title goes through String.valueOf and
     * shows as the text null.
     */
    private String getHtmlData(String bodyHTML, String title) {
        String head =
                "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width:100% !important; width:auto; height:auto;}</style><title>" + TextUtils.htmlEncode(String.valueOf(title))
                        + "</title></head>";
        return "<html>" + head + "<body style='height:auto;max-width: 100%; width:auto;'>" + bodyHTML + "</body></html>";
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Returned for StatusAction; it is null until initView has run.
        return mStatusLayout;
    }

    @Override
    public void onLeftClick(View view) {
        // onLeftClick finishes the activity at once, while the back key below first steps back
        // through the web history.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back through the browser history first; the default handling runs
        // only when there is no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserView.canGoBack()) {

            mBrowserView.goBack();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reloads the current page after the CheckNet test. Unlike start there is no DebugLog step and
     * no closure, so the advice is called directly with this activity as both this and target.
     */
    @CheckNet private void reload() {
        try {
            JoinPoint joinPoint = Factory.makeJP(reloadJoinPoint, this, this);
            CheckNetAspect aspect = CheckNetAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = reloadNetAnnotation;
            if (annotation == null) {
                annotation = BrowserActivity.class.getDeclaredMethod("reload").getAnnotation(CheckNet.class);
                reloadNetAnnotation = annotation;
            }
            reloadNetAdvice(this, joinPoint, aspect, proceedingJoinPoint, (CheckNet) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Connectivity test, repeated in each advised method, made through the application context.
     * When that context or the ConnectivityManager is null, the test is skipped and the call goes
     * on. Only a missing or unconnected active network stops the call, with a toast and no error
     * to the caller.
     */
    private static final void reloadNetAdvice(BrowserActivity activity, JoinPoint joinPoint, CheckNetAspect aspect,
                                              ProceedingJoinPoint proceedingJoinPoint, CheckNet checkNet) {
        Context context = ActivityManager.getInstance().getApplication();
        if (context != null) {
            ConnectivityManager manager = ContextCompat.getSystemService(context, ConnectivityManager.class);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return;
                }
            }
        }
        reloadBody(activity, proceedingJoinPoint);
    }

    private static final void reloadBody(BrowserActivity activity, JoinPoint point) {
        // mBrowserView is read here, so reload must not run before initView.
        activity.mBrowserView.reload();
    }

    /**
     * Same test as reloadNetAdvice, then startUrlBody. The caller's context is used only for the
     * launch, while the check uses the application context.
     */
    private static final void startUrlNetAdvice(Context context, String url, JoinPoint joinPoint, CheckNetAspect aspect,
                                                ProceedingJoinPoint proceedingJoinPoint, CheckNet checkNet) {
        Context context2 = ActivityManager.getInstance().getApplication();
        if (context2 != null) {
            ConnectivityManager connectivityManager = ContextCompat.getSystemService(context2, ConnectivityManager.class);
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return;
                }
            }
        }
        startUrlBody(context, url, proceedingJoinPoint);
    }

    /**
     * Same connectivity test, ending in startUrlFlagBody with the flag passed through unchanged.
     */
    private static final void startUrlFlagNetAdvice(Context context, String url, boolean isCheckHTML, JoinPoint joinPoint,
                                                    CheckNetAspect aspect, ProceedingJoinPoint proceedingJoinPoint, CheckNet checkNet) {
        Context context2 = ActivityManager.getInstance().getApplication();
        if (context2 != null) {
            ConnectivityManager connectivityManager = ContextCompat.getSystemService(context2, ConnectivityManager.class);
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return;
                }
            }
        }
        startUrlFlagBody(context, url, isCheckHTML, proceedingJoinPoint);
    }

    /**
     * Same connectivity test, ending in startTitleBody; when offline no Intent is built and only
     * the toast is shown.
     */
    private static final void startTitleNetAdvice(Context context, String url, String title, boolean isCheckHTML, JoinPoint joinPoint,
                                                  CheckNetAspect aspect, ProceedingJoinPoint proceedingJoinPoint, CheckNet checkNet) {
        Context context2 = ActivityManager.getInstance().getApplication();
        if (context2 != null) {
            ConnectivityManager connectivityManager = ContextCompat.getSystemService(context2, ConnectivityManager.class);
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return;
                }
            }
        }
        startTitleBody(context, url, title, isCheckHTML, proceedingJoinPoint);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh goes through the network check in reload; the refresh indicator is ended
        // in onPageFinished once the reloaded page finishes.
        reload();
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException, so checked exceptions such as
        // NoSuchMethodException leave methods that do not declare them. The unchecked cast leaves
        // the object unchanged.
        throw (T) thrown;
    }

    /**
     * Web client for page-load events: it shows the progress bar while a page loads and clears the
     * loading state when the page finishes.
     */
    private class MyBrowserViewClient extends BrowserView.BrowserViewClient {

        /**
         * {@link BrowserView.BrowserViewClient}
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // showError is posted rather than called directly, and its retry click runs reload,
            // which repeats the network check before reloading.
            post(() -> showError(v -> {
                VdsAgent.lambdaOnClick(v);
                reload();
            }));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mProgressBar.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mProgressBar, View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // A finished page ends both the pull-to-refresh animation and the loading or error
            // status shown by the status layout.
            mProgressBar.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mProgressBar, View.GONE);
            mRefreshLayout.finishRefresh();
            showComplete();
        }
    }

    /**
     * Chrome client that feeds the page title, favicon and load progress into the title and the
     * progress bar.
     */
    private class MyBrowserChromeClient extends BrowserView.BrowserChromeClient {

        private MyBrowserChromeClient(BrowserView view) {
            super(view);
        }

        /**
         * {@link BrowserView.BrowserChromeClient}
         */

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page title is set first and then replaced by a non-empty webviewTitle. For
            // example, a page titled Home opened with the title Help shows Help; this runs for
            // every title the page reports.
            if (title != null) {
                setTitle(title);
            }
            if(!TextUtils.isEmpty(webviewTitle)) {
                setTitle(webviewTitle);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            if (icon != null) {
                // The favicon is passed to setRightIcon as a BitmapDrawable built with this
                // activity's resources, so its density matches the screen.
                setRightIcon(new BitmapDrawable(getResources(), icon));
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            VdsAgent.onProgressChangedStart(view, newProgress);
            // newProgress is the WebView's 0 to 100 value and is written straight to the bar, with
            // the VdsAgent calls on either side of it.
            mProgressBar.setProgress(newProgress);
            VdsAgent.onProgressChangedEnd(view, newProgress);
        }
    }
}
