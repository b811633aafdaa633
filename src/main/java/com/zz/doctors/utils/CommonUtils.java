package com.zz.doctors.utils;

import android.os.Build;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date formatting for the screens' labels and API parameters, and the phone facts sent in the
 * User-Agent header.
 */
public class CommonUtils {

    /** 手机厂商 */
    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    /** 手机型号 */
    public static String getPhoneModel() {
        return Build.MODEL;
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** yyyy-MM-dd */
    public static String getTime(Date date) {
        return format("yyyy-MM-dd", date);
    }

    /** MM-dd */
    public static String getTime3(Date date) {
        return format("MM-dd", date);
    }

    /** yyyyMMddHHmmss, for file names */
    public static String getTime4(Date date) {
        return format("yyyyMMddHHmmss", date);
    }

    /** yyyy-MM */
    public static String getTimeYm(Date date) {
        return format("yyyy-MM", date);
    }

    /** yyyy.MM.dd */
    public static String getTimedot(Date date) {
        return format("yyyy.MM.dd", date);
    }

    /** "2021-05-08" → "2021年05月" */
    public static String getTimeText(String time) {
        return format("yyyy年MM月", StrToDate(time));
    }

    /** Reads "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" or "yyyy-M-d"; null if none fits. */
    public static Date StrToDate(String str) {
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(str);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /** Splits a list of names such as "高血压,糖尿病" (separated by , ， ; ； or 、). */
    public static String[] getSpiltStr(String str) {
        List<String> list = new ArrayList<>();
        if (str != null) {
            for (String item : str.split("[,，;；、]")) {
                if (!item.trim().isEmpty()) {
                    list.add(item.trim());
                }
            }
        }
        return list.toArray(new String[0]);
    }
}
