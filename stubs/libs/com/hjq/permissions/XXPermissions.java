/*
 * Stand-in for XXPermissions (com.hjq.permissions). request(...) checks each asked permission with
 * ContextCompat.checkSelfPermission and reports at once: onGranted(granted, all) when any is
 * granted, onDenied(denied, false) when any is not. The denied ones are also asked of the system
 * (ActivityCompat.requestPermissions, when the context is an Activity), so that a later request
 * finds them granted. MANAGE_EXTERNAL_STORAGE counts as granted when its app-op allows the app to
 * manage external storage (Android 11+) or, before Android 11, when it holds WRITE_EXTERNAL_STORAGE.
 */
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    private static final int REQUEST_CODE = 1025;

    private final Context mContext;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Context context) {
        mContext = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String permission) {
        mPermissions.add(permission);
        return this;
    }

    public XXPermissions permission(String[] permissions) {
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            (isGranted(permission) ? granted : denied).add(permission);
        }
        if (denied.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        askSystem(denied);
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
        callback.onDenied(denied, false);
    }

    private boolean isGranted(String permission) {
        if (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // What Environment.isExternalStorageManager() asks, for this app.
                AppOpsManager appOps = mContext.getSystemService(AppOpsManager.class);
                int mode = appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                        Process.myUid(), mContext.getPackageName());
                return mode == AppOpsManager.MODE_ALLOWED;
            }
            return ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return false;
    }

    private void askSystem(List<String> denied) {
        Context context = mContext;
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return;
        }
        List<String> ask = new ArrayList<>();
        for (String permission : denied) {
            if (!Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                ask.add(permission);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                ask.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        if (!ask.isEmpty()) {
            ActivityCompat.requestPermissions((Activity) context, ask.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
