/*
 * Around advice for methods marked with CheckNet: woven call sites get the one shared instance
 * from aspectOf and call aroundJoinPoint in place of the method. It proceeds unless a
 * ConnectivityManager reports no connected active network.
 */
package com.zz.doctors.aop;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import com.hjq.toast.ToastUtils;
import com.zz.doctors.R;
import com.zz.doctors.manager.ActivityManager;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * The {@link CheckNet} advice: proceeds only when a network is connected, else shows
 * common_network_hint. (BrowserActivity carries this advice already woven in.)
 */
public final class CheckNetAspect {

    private static final CheckNetAspect INSTANCE = new CheckNetAspect();

    public static CheckNetAspect aspectOf() {
        return INSTANCE;
    }

    public static boolean hasAspect() {
        return true;
    }

    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, CheckNet checkNet) throws Throwable {
        Application application = ActivityManager.getInstance().getApplication();
        // If the application or the connectivity service is unavailable, the check is skipped and
        // the method runs.
        if (application != null) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    // The method body is skipped and its caller receives null.
                    return null;
                }
            }
        }
        return joinPoint.proceed();
    }
}
