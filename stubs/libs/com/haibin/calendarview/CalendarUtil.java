/*
 * Stand-in for CalendarView's date helpers (com.haibin.calendarview).
 */
package com.haibin.calendarview;

import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class CalendarUtil {

    private CalendarUtil() {
    }

    /** The number of days of {@code month} (1-12) in {@code year}. */
    public static int getMonthDaysCount(int year, int month) {
        return new GregorianCalendar(year, month - 1, 1).getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Days from {@code from} to {@code to}: 0 for the same day. */
    static int daysBetween(Calendar from, Calendar to) {
        return (int) ((utcMillis(to) - utcMillis(from)) / (24L * 60 * 60 * 1000));
    }

    /** 0 for Sunday up to 6 for Saturday. */
    static int weekday(int year, int month, int day) {
        return new GregorianCalendar(year, month - 1, day).get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private static long utcMillis(Calendar c) {
        GregorianCalendar g = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        g.clear();
        g.set(c.getYear(), c.getMonth() - 1, c.getDay());
        return g.getTimeInMillis();
    }
}
