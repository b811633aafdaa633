/*
 * Stand-in for CalendarView (com.haibin.calendarview) in range-selection mode: a week header over
 * a six-row grid of day cells for one month, changed by swiping left or right within the range
 * given to setRange. A tapped day starts a range, the next tap on or after it ends the range (its
 * length in days, both ends counted, must lie within setSelectRange's bounds, -1 meaning none), a
 * tap before it starts again. Days outside setRange, or that the intercept listener blocks, can't
 * be picked; the listeners hear of every such tap.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CalendarView extends LinearLayout {

    private static final int ACCENT = 0xFF3F7CF6;
    private static final int IN_RANGE = 0xFFDCE6FD;
    private static final int TEXT = 0xFF333333;
    private static final int DISABLED = 0xFFCCCCCC;

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarRangeSelectListener {
        void onCalendarSelectOutOfRange(Calendar calendar);

        void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange);

        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final LinearLayout[] mRows = new LinearLayout[6];
    private final TextView[] mCells = new TextView[42];
    private final int mTouchSlop;
    private Calendar mMin = new Calendar(1971, 1, 1);
    private Calendar mMax = new Calendar(2055, 12, 31);
    private int mYear;
    private int mMonth;
    private Calendar mStart;
    private Calendar mEnd;
    private int mMinSelectRange = -1;
    private int mMaxSelectRange = -1;
    private OnCalendarRangeSelectListener mRangeListener;
    private OnCalendarInterceptListener mInterceptListener;
    private OnMonthChangeListener mMonthListener;
    private float mDownX;
    private float mDownY;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LinearLayout week = new LinearLayout(context);
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView label = cell();
            label.setText(name);
            label.setTextColor(0xFF999999);
            week.addView(label, new LayoutParams(0, dp(32), 1));
        }
        addView(week);
        for (int r = 0; r < mRows.length; r++) {
            mRows[r] = new LinearLayout(context);
            for (int c = 0; c < 7; c++) {
                TextView day = cell();
                day.setOnClickListener(v -> onDayClick((Calendar) v.getTag()));
                mCells[r * 7 + c] = day;
                mRows[r].addView(day, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            addView(mRows[r], new LayoutParams(LayoutParams.MATCH_PARENT, dp(46)));
        }
        mYear = getCurYear();
        mMonth = getCurMonth();
        render();
    }

    public void setOnCalendarRangeSelectListener(OnCalendarRangeSelectListener listener) {
        mRangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        mInterceptListener = listener;
        render();
    }

    public void setCalendarItemHeight(int height) {
        for (LinearLayout row : mRows) {
            row.getLayoutParams().height = height;
            row.requestLayout();
        }
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Only days from the min date to the max date (months 1-12) can be picked or shown. */
    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        mMin = new Calendar(minYear, minMonth, minDay);
        mMax = new Calendar(maxYear, maxMonth, maxDay);
        showMonth(mYear, mMonth);
    }

    /** Bounds of a range's length in days, both ends counted; -1 for no bound. */
    public void setSelectRange(int minRange, int maxRange) {
        mMinSelectRange = minRange;
        mMaxSelectRange = maxRange;
    }

    /** Shows today's month and tells the month listener. */
    public void scrollToCurrent() {
        showMonth(getCurYear(), getCurMonth());
        if (mMonthListener != null) {
            mMonthListener.onMonthChange(mYear, mMonth);
        }
    }

    private void onDayClick(Calendar day) {
        if (day == null) {
            return;
        }
        if (day.compareTo(mMin) < 0 || day.compareTo(mMax) > 0) {
            if (mRangeListener != null) {
                mRangeListener.onCalendarSelectOutOfRange(day);
            }
            return;
        }
        if (mInterceptListener != null && mInterceptListener.onCalendarIntercept(day)) {
            mInterceptListener.onCalendarInterceptClick(day, true);
            return;
        }
        boolean isEnd = mStart != null && mEnd == null && day.compareTo(mStart) >= 0;
        if (isEnd) {
            int length = CalendarUtil.daysBetween(mStart, day) + 1;
            if (mMinSelectRange != -1 && length < mMinSelectRange) {
                if (mRangeListener != null) {
                    mRangeListener.onSelectOutOfRange(day, true);
                }
                return;
            }
            if (mMaxSelectRange != -1 && length > mMaxSelectRange) {
                if (mRangeListener != null) {
                    mRangeListener.onSelectOutOfRange(day, false);
                }
                return;
            }
            mEnd = day;
        } else {
            mStart = day;
            mEnd = null;
        }
        render();
        if (mRangeListener != null) {
            mRangeListener.onCalendarRangeSelect(day, isEnd);
        }
    }

    private void showMonth(int year, int month) {
        int key = year * 12 + month - 1;
        key = Math.max(mMin.getYear() * 12 + mMin.getMonth() - 1, Math.min(mMax.getYear() * 12 + mMax.getMonth() - 1, key));
        mYear = key / 12;
        mMonth = key % 12 + 1;
        render();
    }

    private void render() {
        int offset = CalendarUtil.weekday(mYear, mMonth, 1);
        int count = CalendarUtil.getMonthDaysCount(mYear, mMonth);
        java.util.Calendar now = java.util.Calendar.getInstance();
        Calendar today = new Calendar(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        for (int i = 0; i < mCells.length; i++) {
            TextView cell = mCells[i];
            int day = i - offset + 1;
            // Cells before the 1st or past the month's end stay blank and can't be tapped in this
            // stub, and the sixth row is hidden when no day needs it; the library's default month
            // mode fills those cells with the neighbouring months' days.
            if (day < 1 || day > count) {
                cell.setTag(null);
                cell.setText("");
                cell.setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            Calendar c = new Calendar(mYear, mMonth, day);
            cell.setTag(c);
            cell.setText(String.valueOf(day));
            boolean blocked = c.compareTo(mMin) < 0 || c.compareTo(mMax) > 0
                    || (mInterceptListener != null && mInterceptListener.onCalendarIntercept(c));
            int text = blocked ? DISABLED : c.equals(today) ? ACCENT : TEXT;
            int background = Color.TRANSPARENT;
            if (c.equals(mStart) || c.equals(mEnd)) {
                text = Color.WHITE;
                background = ACCENT;
            } else if (mStart != null && mEnd != null && c.compareTo(mStart) > 0 && c.compareTo(mEnd) < 0) {
                background = IN_RANGE;
            }
            cell.setTextColor(text);
            cell.setBackgroundColor(background);
        }
        mRows[5].setVisibility(offset + count > 35 ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - mDownX;
            return Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - mDownX;
            if (Math.abs(dx) > mTouchSlop) {
                int year = mYear;
                int month = mMonth;
                showMonth(mYear, mMonth + (dx < 0 ? 1 : -1));
                if ((year != mYear || month != mMonth) && mMonthListener != null) {
                    mMonthListener.onMonthChange(mYear, mMonth);
                }
            }
        }
        return true;
    }

    private TextView cell() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(TEXT);
        return view;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
