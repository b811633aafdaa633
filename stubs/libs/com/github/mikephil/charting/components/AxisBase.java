/*
 * Stand-in for MPAndroidChart's AxisBase (com.github.mikephil.charting.components): how an axis,
 * its labels and its grid lines are drawn, and its fixed bounds if set.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {

    private ValueFormatter mValueFormatter;
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private boolean mDrawLabels = true;
    private int mAxisLineColor = 0xFF888888;
    private float[] mGridDash;
    private int mLabelCount = 6;
    private Float mAxisMinimum;
    private Float mAxisMaximum;

    /**
     * Gives null until a formatter is set in this stub, while MPAndroidChart's getter supplies a
     * default formatter instead.
     */
    public ValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public String format(float value) {
        return mValueFormatter != null ? mValueFormatter.getFormattedValue(value) : String.valueOf(value);
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    /** Grid lines become dashes of {@code lineLength} with gaps of {@code spaceLength}. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDash = new float[]{lineLength, spaceLength, phase};
    }

    public float[] getGridDash() {
        return mGridDash;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setLabelCount(int count, boolean force) {
        // The force flag is ignored and counts above 25 are kept in this stub, while
        // MPAndroidChart caps the count at 25 and records force.
        mLabelCount = Math.max(2, count);
    }

    public float getAxisMinimum() {
        return mAxisMinimum != null ? mAxisMinimum : 0f;
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    public boolean hasAxisMinimum() {
        return mAxisMinimum != null;
    }

    public float getAxisMaximum() {
        return mAxisMaximum != null ? mAxisMaximum : 0f;
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }

    public boolean hasAxisMaximum() {
        return mAxisMaximum != null;
    }
}
