package com.zz.doctors.other;

public final class AppConfig{
    /**
     * 获取当前包名
     */
    public static String getPackageName() {
        return "com.zz.doctors";
    }

    /**
     * 获取 Bugly Id
     */
    public static String getBuglyId() {
        return "YOUR_BUGLY_APP_ID";
    }

    /**
     * 获取应用的版本码
     */
    public static int getVersionCode() {
        return 2;
    }

    /**
     * 获取应用的版本名
     */
    public static String getVersionName() {
        return "1.1.2";
    }

    /**
     * 获取当前构建类型
     */
    public static String getBuildType() {
        return "release";
    }


    /**
     * 获取服务器地址
     */
    public static String getHostUrl() {
        // the system property doctors.host points every HTTP stack at another server
        return System.getProperty("doctors.host", "https://api.host.example/doctor/");
    }

    /**
     * 是否已调试
     */
    public static boolean isDebug() {
        return false;
    }

    /**
     * 日志是否可在Release版本中使用
     */
    public static boolean isLogEnable() {
        return false;
    }

}
