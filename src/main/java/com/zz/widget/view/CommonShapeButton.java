package com.zz.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button drawn as a rounded shape filled with one colour, and another while pressed. In a layout
 * the fill comes from a colour android:background and the corners from android:radius; in code,
 * setFillColor followed by redraw() repaints it.
 */
public class CommonShapeButton extends AppCompatButton {

    private static final int[] ATTRS = {android.R.attr.radius};

    private int mFillColor;
    private int mPressedColor;
    private float mRadius;

    public CommonShapeButton(Context context) {
        super(context);
    }

    public CommonShapeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommonShapeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, ATTRS);
        mRadius = array.getDimension(0, 0);
        array.recycle();
        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            mFillColor = ((ColorDrawable) background).getColor();
            mPressedColor = mFillColor;
            redraw();
        }
    }

    public void setFillColor(int normalColor, int pressedColor) {
        mFillColor = normalColor;
        mPressedColor = pressedColor;
    }

    /** Repaints the background from the current fill colours. */
    public void redraw() {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, shape(mPressedColor));
        drawable.addState(new int[]{}, shape(mFillColor));
        setBackground(drawable);
    }

    private GradientDrawable shape(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(mRadius);
        return shape;
    }
}
