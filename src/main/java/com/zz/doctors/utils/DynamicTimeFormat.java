/*
 * Formats a date as short Chinese text relative to now. Same-day dates get a part-of-day word and
 * the time. Recent dates add 昨天, 前天 or a weekday. Older dates add the month and day, and dates in
 * another year add the year too. The parent SimpleDateFormat first renders the year, date and time
 * joined by spaces; format then splits that text into its three pieces, picks a combination by
 * comparing the date with now, and wraps the result in mFormat.
 */
package com.zz.doctors.utils;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DynamicTimeFormat extends SimpleDateFormat {
    private static Locale locale = Locale.CHINA;
    private static String[] weeks = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static String[] moments = new String[]{"今天", "今天", "今天", "今天", "今天"};
    private static String[] moments1 = new String[]{"中午", "凌晨", "早上", "下午", "晚上"};
    /**
     * Defaults to "%s", which leaves the relative text unchanged.
     */
    private String mFormat = "%s";

    public DynamicTimeFormat() {
        this("%s", "yyyy年", "M月d日", "HH:mm");
    }

    public DynamicTimeFormat(String format) {
        this();
        this.mFormat = format;
    }

    public DynamicTimeFormat(String format, String yearStr, String dateStr, String timeStr) {
        this(yearStr, dateStr, timeStr);
        this.mFormat = format;
    }

    /**
     * The three patterns are joined with single spaces, and format splits the rendered text on
     * spaces, so each pattern must render without spaces of its own or the pieces shift.
     */
    public DynamicTimeFormat(String yearStr, String dateStr, String timeStr) {
        super(String.format(locale, "%s %s %s", yearStr, dateStr, timeStr), locale);
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        StringBuffer dateStr = super.format(date, toAppendTo, pos);
        // super.format has just set the inherited calendar to date, so then holds the date being
        // formatted.
        Calendar then = this.calendar;
        Calendar now = Calendar.getInstance();
        int hour = then.get(Calendar.HOUR_OF_DAY);
        String[] tmp = dateStr.toString().split(" ");
        String momentTime = "";
        // The hour picks the part of the day: hour 12 uses index 0 (中午), other hours use
        // hour / 6 + 1, e.g. 17 / 6 + 1 = 3 (下午).
        momentTime = hour == 12 ? moments1[0] : moments1[(hour / 6 + 1)];
        String moment = momentTime + " " + tmp[2];
        String month = tmp[1] + " " + moment;
        // With the default patterns this gives e.g. "2020年3月5日 早上 08:30", with no space between
        // the year and the date.
        String year = tmp[0] + month;

        // This clears the whole buffer, including any text the caller passed in toAppendTo.
        dateStr.delete(0, dateStr.length());

        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            if (now.get(Calendar.MONTH) == then.get(Calendar.MONTH)) {
                // Only meaningful because year and month already match; e.g. now on the 9th and
                // then on the 7th gives 2 (前天), while a future day gives a negative value and
                // falls to the default.
                int daysAgo = now.get(Calendar.DAY_OF_MONTH) - then.get(Calendar.DAY_OF_MONTH);
                switch (daysAgo) {
                    case 0:
                        dateStr.append(moment);
                        break;
                    case 1:
                        dateStr.append("昨天 ").append(moment);
                        break;
                    case 2:
                        dateStr.append("前天 ").append(moment);
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        // Three to six days back shows a weekday only within the same week of the
                        // month and not on Sunday (DAY_OF_WEEK 1); otherwise the date is shown.
                        if (then.get(Calendar.WEEK_OF_MONTH) == now.get(Calendar.WEEK_OF_MONTH)) {
                            if (then.get(Calendar.DAY_OF_WEEK) != 1) {
                                dateStr.append(weeks[then.get(Calendar.DAY_OF_WEEK) - 1]).append(' ').append(moment);
                            } else {
                                dateStr.append(month);
                            }
                        } else {
                            dateStr.append(month);
                        }
                        break;
                    default:
                        dateStr.append(month);
                }
            } else {
                dateStr.append(month);
            }
        } else {
            dateStr.append(year);
        }

        // mFormat wraps the finished text, e.g. "[%s]" gives "[昨天 早上 08:30]". The unwrapped text
        // before `start` is then removed. mFormat must hold exactly one argument specifier.
        int start = dateStr.length();
        dateStr.append(String.format(locale, mFormat, dateStr.toString()));
        dateStr.delete(0, start);
        return dateStr;
    }
}
