/*
 * Reads two device facts without throwing. One is the first non-loopback IPv4 address, or "" when
 * none is found. The other is the installed app's version code, or 0 when its package isn't found.
 */
package com.zz.doctors.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class PhoneUtil {

    /** The first IPv4 address of this device that is not the loopback; "" without one. */
    public static String getIpAddress(Context context) {
        try {
            // Interfaces and their addresses are walked in enumeration order, and the first match
            // returns at once; a failure or a null enumeration ends in the "" below.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException ignored) {
        }
        return "";
    }

    /** 当前安装的版本号 */
    public static int packageCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
