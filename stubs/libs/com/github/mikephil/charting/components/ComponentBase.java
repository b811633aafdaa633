/*
 * Stand-in for MPAndroidChart's ComponentBase (com.github.mikephil.charting.components): whether
 * a chart part is drawn, and its text colour.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    private boolean mEnabled = true;
    private int mTextColor = 0xFF000000;

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }
}
