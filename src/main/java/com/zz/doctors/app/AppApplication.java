package com.zz.doctors.app;

import android.app.Application;
import android.content.Context;

import com.allen.library.RxHttpUtils;
import com.hjq.toast.ToastUtils;
import com.zz.doctors.http.interceptor.HandleErrorInterceptor;
import com.zz.doctors.http.interceptor.KtTokenHeaderInterceptor;
import com.zz.doctors.manager.ActivityManager;
import com.zz.doctors.other.AppConfig;
import com.zz.doctors.other.DebugLoggerTree;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import timber.log.Timber;

/**
 * The application: sets up, before any screen, what every screen expects (activity tracking,
 * toasts, logging, the HTTP stack with the token header and the error handling). The SDKs that
 * need the user's consent are set up later by InitGlobal.initThirdParty().
 */
public class AppApplication extends Application {

    public static Context mContext;
    public static AppApplication instance;

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        instance = this;
        ActivityManager.getInstance().init(this);
        ToastUtils.init(this);
        if (AppConfig.isLogEnable() || AppConfig.isDebug()) {
            Timber.plant(new DebugLoggerTree());
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new KtTokenHeaderInterceptor())
                .addInterceptor(new HandleErrorInterceptor())
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        RxHttpUtils.getInstance().init(this)
                .config()
                .setBaseUrl(AppConfig.getHostUrl())
                .setOkClient(client);
    }
}
