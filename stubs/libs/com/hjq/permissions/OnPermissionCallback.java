/*
 * Stand-in for XXPermissions' callback (com.hjq.permissions): told which of the asked permissions
 * are granted (and whether that is all of them) and which are denied.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}
