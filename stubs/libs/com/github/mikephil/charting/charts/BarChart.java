/*
 * Stand-in for MPAndroidChart's BarChart (com.github.mikephil.charting.charts): a View that keeps
 * its BarData and draws it: value axes with "round" ticks (left, and right when enabled) and their
 * grid lines, the x axis with a label per bar, one bar per entry, each value above its bar, and the
 * legend when enabled. animateY grows the bars. It neither zooms nor highlights, so the settings
 * that turn those off only keep their value.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends View, whereas MPAndroidChart's charts are ViewGroups. The Description is kept but never
 * drawn, where the library draws its label at the bottom right.
 */
public class BarChart extends View {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData mData;
    private float mExtraBottomOffset;
    private float mExtraLeftOffset;
    private boolean mScaleEnabled = true;
    private boolean mHighlightPerDragEnabled = true;
    private boolean mHighlightPerTapEnabled = true;
    private float mPhaseY = 1f;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BarData getData() {
        return mData;
    }

    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** Extra space under the chart, in dp. */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
        invalidate();
    }

    /** Extra space left of the chart, in dp. */
    public void setExtraLeftOffset(float offset) {
        mExtraLeftOffset = offset;
        invalidate();
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    /** Grows the bars from the bottom over {@code durationMillis}. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(animation -> {
            mPhaseY = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<BarEntry> entries = new ArrayList<>();
        if (mData != null) {
            for (BarDataSet set : mData.getDataSets()) {
                entries.addAll(set.getEntries());
            }
        }
        // Null or empty data draws nothing here, where MPAndroidChart shows its no-data text when
        // the data is null.
        if (entries.isEmpty()) {
            return;
        }
        float textSize = dp(10);
        float lineHeight = textSize * 1.6f;
        float left = getPaddingLeft() + dp(mExtraLeftOffset);
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop() + dp(mData.getValueTextSize()) * 1.6f;
        float bottom = getHeight() - getPaddingBottom() - dp(mExtraBottomOffset);
        if (mLegend.isEnabled()) {
            bottom -= lineHeight;
        }
        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        // Every position other than BOTTOM is laid out as the top, unlike MPAndroidChart, which
        // draws BOTH_SIDED and the inside positions each their own way.
        if (xLabels && mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
            bottom -= lineHeight;
        } else if (xLabels) {
            top += lineHeight;
        }

        float xMin = Float.MAX_VALUE;
        float xMax = -Float.MAX_VALUE;
        float yMin = 0f;
        float yMax = 0f;
        for (BarEntry entry : entries) {
            xMin = Math.min(xMin, entry.getX());
            xMax = Math.max(xMax, entry.getX());
            yMin = Math.min(yMin, entry.getY());
            yMax = Math.max(yMax, entry.getY());
        }
        if (mAxisLeft.hasAxisMinimum()) {
            yMin = mAxisLeft.getAxisMinimum();
        }
        if (mAxisLeft.hasAxisMaximum()) {
            yMax = mAxisLeft.getAxisMaximum();
        }
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        // Both value axes share these ticks, the left axis's range and its label count, whereas in
        // MPAndroidChart the right axis applies its own minimum, maximum and label count.
        List<Float> ticks = ticks(yMin, yMax, mAxisLeft.getLabelCount());

        mPaint.setTextSize(textSize);
        float labelWidth = 0;
        for (float tick : ticks) {
            labelWidth = Math.max(labelWidth, mPaint.measureText(mAxisLeft.format(tick)));
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            left += labelWidth + dp(6);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) {
            right -= labelWidth + dp(6);
        }
        float width = right - left;
        float height = bottom - top;
        if (width <= 0 || height <= 0) {
            return;
        }

        drawValueAxis(canvas, mAxisLeft, ticks, yMin, yMax, left, right, top, bottom, true);
        drawValueAxis(canvas, mAxisRight, ticks, yMin, yMax, left, right, top, bottom, false);

        float xFrom = xMin - 0.5f;
        float xSpan = xMax - xMin + 1f;
        if (mXAxis.isEnabled()) {
            float axisY = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom : top;
            mPaint.setPathEffect(null);
            mPaint.setStrokeWidth(dp(1));
            mPaint.setColor(mXAxis.getAxisLineColor());
            if (mXAxis.isDrawAxisLineEnabled()) {
                canvas.drawLine(left, axisY, right, axisY, mPaint);
            }
            List<Float> xs = new ArrayList<>();
            for (BarEntry entry : entries) {
                if (!xs.contains(entry.getX())) {
                    xs.add(entry.getX());
                }
            }
            int step = (int) Math.ceil(xs.size() / (double) mXAxis.getLabelCount());
            mPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < xs.size(); i += Math.max(1, step)) {
                float x = left + (xs.get(i) - xFrom) / xSpan * width;
                if (mXAxis.isDrawGridLinesEnabled()) {
                    mPaint.setColor(mXAxis.getAxisLineColor());
                    canvas.drawLine(x, top, x, bottom, mPaint);
                }
                if (xLabels) {
                    mPaint.setColor(mXAxis.getTextColor());
                    float textY = axisY == bottom ? bottom + textSize * 1.3f : top - textSize * 0.5f;
                    canvas.drawText(mXAxis.format(xs.get(i)), x, textY, mPaint);
                }
            }
        }

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        float zeroY = bottom - (Math.max(0f, yMin) - yMin) / (yMax - yMin) * height;
        for (BarDataSet set : mData.getDataSets()) {
            for (BarEntry entry : set.getEntries()) {
                float centerX = left + (entry.getX() - xFrom) / xSpan * width;
                float halfWidth = mData.getBarWidth() / 2f / xSpan * width;
                float value = Math.min(yMax, entry.getY() * mPhaseY);
                float barY = bottom - (value - yMin) / (yMax - yMin) * height;
                mPaint.setColor(set.getColor());
                canvas.drawRect(centerX - halfWidth, Math.min(barY, zeroY), centerX + halfWidth,
                        Math.max(barY, zeroY), mPaint);
                if (set.isDrawValuesEnabled()) {
                    mPaint.setTextSize(dp(mData.getValueTextSize()));
                    mPaint.setColor(mData.getValueTextColor());
                    // The value sits above the bar's top even for a negative bar, where the
                    // library draws a negative value below its bar.
                    canvas.drawText(mData.format(entry.getY()), centerX, Math.min(barY, zeroY) - dp(4), mPaint);
                    mPaint.setTextSize(textSize);
                }
            }
        }

        if (mLegend.isEnabled()) {
            float x = getPaddingLeft();
            float y = getHeight() - getPaddingBottom() - lineHeight / 2;
            mPaint.setTextAlign(Paint.Align.LEFT);
            for (BarDataSet set : mData.getDataSets()) {
                if (set.getLabel() == null || set.getLabel().isEmpty()) {
                    continue;
                }
                mPaint.setColor(set.getColor());
                canvas.drawRect(x, y - textSize / 2, x + textSize, y + textSize / 2, mPaint);
                mPaint.setColor(mLegend.getTextColor());
                canvas.drawText(set.getLabel(), x + textSize * 1.5f, y + textSize / 3, mPaint);
                x += textSize * 3 + mPaint.measureText(set.getLabel());
            }
        }
    }

    private void drawValueAxis(Canvas canvas, YAxis axis, List<Float> ticks, float yMin, float yMax,
                               float left, float right, float top, float bottom, boolean isLeft) {
        if (!axis.isEnabled()) {
            return;
        }
        float lineX = isLeft ? left : right;
        mPaint.setStrokeWidth(dp(1));
        mPaint.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (float tick : ticks) {
            float y = bottom - (tick - yMin) / (yMax - yMin) * (bottom - top);
            if (axis.isDrawGridLinesEnabled()) {
                float[] dash = axis.getGridDash();
                mPaint.setPathEffect(dash != null
                        ? new DashPathEffect(new float[]{dash[0], dash[1]}, dash[2]) : null);
                mPaint.setColor(axis.getAxisLineColor());
                canvas.drawLine(left, y, right, y, mPaint);
                mPaint.setPathEffect(null);
            }
            if (axis.isDrawLabelsEnabled()) {
                mPaint.setColor(axis.getTextColor());
                canvas.drawText(axis.format(tick), isLeft ? lineX - dp(6) : lineX + dp(6),
                        y + mPaint.getTextSize() / 3, mPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            mPaint.setColor(axis.getAxisLineColor());
            canvas.drawLine(lineX, top, lineX, bottom, mPaint);
        }
    }

    /** Ticks at a round step (1, 2 or 5 times a power of ten) giving about {@code count} labels. */
    private static List<Float> ticks(float min, float max, int count) {
        double raw = (max - min) / (count - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double normal = raw / magnitude;
        double step = (normal <= 1 ? 1 : normal <= 2 ? 2 : normal <= 5 ? 5 : 10) * magnitude;
        List<Float> ticks = new ArrayList<>();
        for (double tick = Math.ceil(min / step) * step; tick <= max + step * 1e-6; tick += step) {
            ticks.add((float) tick);
        }
        return ticks;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
