/*
 * Stand-in for CalendarView's day bean (com.haibin.calendarview): a date with a 1-based month.
 */
package com.haibin.calendarview;

public class Calendar implements Comparable<Calendar> {

    private final int year;
    private final int month;
    private final int day;

    /**
     * The constructor is package-private and the fields are fixed in this stub, while the
     * library's bean has a public no-argument constructor and setters.
     */
    Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @Override
    public int compareTo(Calendar other) {
        return Integer.compare(year * 10000 + month * 100 + day,
                other.year * 10000 + other.month * 100 + other.day);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && compareTo((Calendar) o) == 0;
    }

    @Override
    public int hashCode() {
        return year * 10000 + month * 100 + day;
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
