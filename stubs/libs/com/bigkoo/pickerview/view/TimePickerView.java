/*
 * Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview.view): a NumberPicker
 * for each field that setType turns on (year, month, day, hour, minute, second), kept within the
 * range given to setRangDate (1900-2100 if none) and starting at setDate's date (else now).
 * returnData() hands the picked date to the OnTimeSelectListener; fields without a wheel keep the
 * starting date's values.
 */
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};

    private final NumberPicker[] mWheels = new NumberPicker[FIELDS.length];
    private final Calendar mSelected;
    private final Calendar mStart;
    private final Calendar mEnd;

    public TimePickerView(PickerOptions options) {
        super(options);
        mStart = options.startDate != null ? (Calendar) options.startDate.clone() : calendar(1900, 0, 1, 0, 0, 0);
        mEnd = options.endDate != null ? (Calendar) options.endDate.clone() : calendar(2100, 11, 31, 23, 59, 59);
        mSelected = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        for (int i = 0; i < FIELDS.length; i++) {
            if (i < options.type.length && options.type[i]) {
                NumberPicker wheel = new NumberPicker(mContext);
                wheel.setWrapSelectorWheel(false);
                wheel.setOnValueChangedListener((picker, oldValue, newValue) -> {
                    readWheels();
                    refresh();
                });
                addWheel(wheel, UNITS[i]);
                mWheels[i] = wheel;
            }
        }
        refresh();
        customize();
    }

    @Override
    public void returnData() {
        readWheels();
        if (mOptions.timeSelectListener != null) {
            mOptions.timeSelectListener.onTimeSelect(mSelected.getTime(), mPanel);
        }
    }

    /** Takes the wheels' values into the selection; a day past the month's end becomes its last. */
    private void readWheels() {
        Calendar c = (Calendar) mSelected.clone();
        int day = mWheels[2] != null ? mWheels[2].getValue() : c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, 1);
        if (mWheels[0] != null) {
            c.set(Calendar.YEAR, mWheels[0].getValue());
        }
        if (mWheels[1] != null) {
            c.set(Calendar.MONTH, mWheels[1].getValue() - 1);
        }
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        for (int i = 3; i < FIELDS.length; i++) {
            if (mWheels[i] != null) {
                c.set(FIELDS[i], mWheels[i].getValue());
            }
        }
        mSelected.setTimeInMillis(c.getTimeInMillis());
    }

    /**
     * Clamps the selection into the range, then gives each wheel its bounds: a field is limited by
     * the range's start (end) only while every larger field equals the start's (end's).
     */
    private void refresh() {
        if (mSelected.before(mStart)) {
            mSelected.setTimeInMillis(mStart.getTimeInMillis());
        }
        if (mSelected.after(mEnd)) {
            mSelected.setTimeInMillis(mEnd.getTimeInMillis());
        }
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int value = mSelected.get(field);
            if (mWheels[i] != null) {
                int offset = field == Calendar.MONTH ? 1 : 0;
                mWheels[i].setMinValue((atStart ? mStart.get(field) : mSelected.getActualMinimum(field)) + offset);
                mWheels[i].setMaxValue((atEnd ? mEnd.get(field) : mSelected.getActualMaximum(field)) + offset);
                mWheels[i].setValue(value + offset);
            }
            atStart &= value == mStart.get(field);
            atEnd &= value == mEnd.get(field);
        }
    }

    private static Calendar calendar(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, day, hour, minute, second);
        return c;
    }
}
