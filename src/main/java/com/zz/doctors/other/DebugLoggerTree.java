package com.zz.doctors.other;

import android.os.Build;

import timber.log.Timber;

/**
 * desc   : 调试日志打印管理
 */
public final class DebugLoggerTree extends Timber.DebugTree {

    /** 日志 TAG 最大长度为 23 */
    private static final int MAX_TAG_LENGTH = 23;

    @Override
    protected String createStackElementTag(StackTraceElement element) {
        // 给 TAG 外层再加一个 TAG，标出日志来源的文件和行号，还要防止 TAG 的长度超过最大长度的限制
        String tag = "(" + element.getFileName() + ":" + element.getLineNumber() + ")";
        // Android 7.0 以下的版本才截断 TAG
        if (tag.length() > MAX_TAG_LENGTH && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return tag.substring(0, MAX_TAG_LENGTH);
        }
        return tag;
    }
}
