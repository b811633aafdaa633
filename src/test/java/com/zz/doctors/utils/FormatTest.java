/*
 * Checks the shared formatters: Arith turns a ratio into a whole percentage, and DynamicTimeFormat
 * writes times for today with a part-of-day word and adds the full date for other days.
 */
package com.zz.doctors.utils;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** The shared formatting rules: ratios as percentages and refresh times relative to now. */
public class FormatTest {

    @Test
    public void ratiosAreWholePercentages() {
        assertEquals("50%", Arith.proportionInt(1, 2));
        // One third gives 33%. A ratio above 1 is not capped, so 31/3 gives 1033%, and
        // proportionInts gives the same number without the percent sign.
        assertEquals("33%", Arith.proportionInt(1, 3));
        assertEquals("1033%", Arith.proportionInt(31, 3));
        assertEquals("1033", Arith.proportionInts(31, 3));
    }

    @Test
    public void timesNameThePartOfTheDay() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 14);
        today.set(Calendar.MINUTE, 30);
        // A time today shows only the part of the day and the time, so 14:30 today is 下午 14:30.
        assertEquals("下午 14:30", new DynamicTimeFormat().format(today.getTime()));
        Calendar earlier = Calendar.getInstance();
        earlier.set(2020, Calendar.MARCH, 5, 8, 30);
        // For another day, the year, month and day come first without padding, and the hour is
        // zero-padded, as in 08:30 with 早上.
        assertEquals("2020年3月5日 早上 08:30", new DynamicTimeFormat().format(earlier.getTime()));
    }
}
