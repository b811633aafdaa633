/*
 * Builds day lists and duration text. getAllDays turns a date into fourteen dated,
 * weekday-labelled entries starting on a Monday. The other methods render a count of seconds as
 * minutes or clock-like text by integer division.
 */
package com.zz.doctors.utils;

import com.zz.doctors.ui.navme.WeekDays;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Day lists for the recipe screen and exercise durations (all given in seconds) as text.
 */
public class TimeUtils {

    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, since Sunday is 1 there.
     */
    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** 今天 yyyy-MM-dd */
    public static String getNowTimes() {
        return CommonUtils.getTime(new Date());
    }

    /** The 14 days from the Monday of date's week to the Sunday of the next week. */
    public static List<WeekDays> getAllDays(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Moves back to Monday: Sunday steps back six days, and other days by MONDAY minus the
        // weekday, e.g. Wednesday (4) gives 2 - 4 = -2.
        calendar.add(Calendar.DAY_OF_MONTH, dayOfWeek == Calendar.SUNDAY ? -6 : Calendar.MONDAY - dayOfWeek);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        List<WeekDays> days = new ArrayList<>();
        for (int i = 0; i < 14; i++) {
            days.add(new WeekDays(format.format(calendar.getTime()), WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1]));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /** Whole minutes: 1800 → "30" */
    public static String msToTime(int seconds) {
        return String.valueOf(seconds / 60);
    }

    /** 1800 → "30分钟" */
    public static String msToTimeText(int seconds) {
        return seconds / 60 + "分钟";
    }

    /** 330 → "05:30", 3930 → "1:05:30" */
    public static String secondsToTime(int seconds) {
        // 3930 s splits into 1 h, then 3930 % 3600 = 330 gives 5 min, and 30 s remain; hours show
        // only when non-zero.
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int rest = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, rest);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, rest);
    }

    /** 330 → "5分30秒", 45 → "45秒" */
    public static String secondsToTimeText(int seconds) {
        if (seconds < 60) {
            return seconds + "秒";
        }
        // Minutes are not padded: 65 gives "1分5秒".
        return seconds / 60 + "分" + seconds % 60 + "秒";
    }
}
