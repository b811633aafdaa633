/*
 * Draws a ring chart with text in the middle. setData converts slice values into start and sweep
 * angles in listData and invalidates the view. onDraw paints those arcs, covers the middle with a
 * white disc 7dp smaller to leave a ring, then draws con1 as a label and con2 followed by a
 * smaller percent sign. Each slice is preceded by a 1-degree white wedge that acts as a separator.
 * When the data is empty or totals zero, a single green slice fills the ring.
 */
package com.zz.doctors.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.zz.doctors.utils.DensityUtil

import java.util.ArrayList

import kotlin.math.min

import timber.log.Timber

class PieChartView : View {

    /**
     * Filled only by setData, and drawn in order by onDraw, so each white separator is painted
     * before the colored slice that follows it.
     */
    var listData = ArrayList<ChartAngleData>();
    var con1: String = "";
    /**
     * The text sizes are converted from dp to pixels once, when the view is constructed.
     */
    var con1Size = DensityUtil.dip2px(context, 15f);
    var con1Color =
        Color.parseColor("#666666");

    var con2: String = "";
    var con2Size = DensityUtil.dip2px(context, 25f);
    var con2Color =
        Color.parseColor("#333333");

    var con3Size = DensityUtil.dip2px(context, 13f);

    constructor(context: Context) : this(context, null) {

    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    ) {

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {

    }

    /**
     * text1 becomes con1, the upper label, and text2 becomes con2, the number shown with a percent
     * sign. For empty data, both texts keep their previous values.
     */
    fun setData(data: ArrayList<ChartData>, text1: String, text2: String) {
        if (data.size > 0) {
            this.con2 = text2;
            this.con1 = text1;
            listData.clear();
            var sum = 0f;
            for (item in data) {
                sum += item.value;
            }
            // -90 degrees is the top of the circle in Canvas arc angles, which increase clockwise.
            var startAngle = -90.0f;
            // A zero total would make value / sum produce NaN angles, so this case falls back to
            // the same placeholder ring as empty data.
            if (sum == 0f) {

                listData.add(
                    ChartAngleData(
                        startAngle,
                        1.0f,
                        Color.WHITE
                    )
                );
                listData.add(
                    ChartAngleData(
                        startAngle + 1.0f,
                        359f,
                        Color.parseColor("#07C160")
                    )
                );

            } else {

                for (item in data) {
                    // Example: values 1 and 3 give sum 4 and sweeps 90 and 270. The first slice
                    // has its white gap at -90 and its color from -89 to 0. The second slice then
                    // starts at 0.
                    var sweepAngle = item.value / sum * 360;

                    listData.add(
                        ChartAngleData(
                            startAngle,
                            1.0f,
                            Color.WHITE
                        )
                    );
                    listData.add(
                        ChartAngleData(
                            startAngle + 1.0f,
                            sweepAngle - 1.0f,
                            item.color
                        )
                    );
                    startAngle += sweepAngle;
                }
            }
            invalidate();
        } else {
            listData.clear();
            listData.add(
                ChartAngleData(
                    -90.0f,
                    1.0f,
                    Color.WHITE
                )
            );
            listData.add(
                ChartAngleData(
                    -90.0f + 1.0f,
                    359f,
                    Color.parseColor("#07C160")
                )
            );
            invalidate();
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The canvas is moved to the view center so the arc bounds can be symmetric about the
        // origin. Radius is the smaller half-dimension, so the circle fits both ways.
        var x = width / 2;
        var y = height / 2;
        var fX = x.toFloat();
        var fY = y.toFloat();
        canvas!!.translate(fX, fY);
        var radius = min(x, y).toFloat();

        rectF.set(-radius, -radius, radius, radius);
        for (data in listData) {
            // useCenter true draws filled wedges, and the white disc drawn next hides their inner
            // part.
            canvas.drawArc(
                rectF,
                data.StartAngle,
                data.sweepAngle,
                true,
                createPaint(data.color)
            );
        }

        var dp7 = DensityUtil.dip2px(context, 7f);
        // Shrinking the bounds by dp7 on every side leaves a colored ring 7dp thick.
        rectF.set(-radius + dp7, -radius + dp7, radius - dp7, radius - dp7);
        canvas.drawArc(rectF, 0f, 360f, true, createPaint(Color.WHITE));

        // Undoing the translation puts the text below in view coordinates, with fX as the
        // horizontal center.
        canvas.translate(-fX, -fY);

        var con1Length = con1.length;

        var top: Float = 0f;
        if (con1Length != 0) {
            var con1Paint = createPaint(con1Color);
            con1Paint.textSize = con1Size.toFloat();
            con1Paint.textAlign = Paint.Align.CENTER;
            var con1Rect = Rect();
            con1Paint.getTextBounds(con1, 0, con1.length, con1Rect);
            var con1Width = con1Rect.width();
            var con1Height = con1Rect.height();
            // The baseline is 21dp from the view top plus three quarters of the text height, so
            // the label sits near the top of the view, not at its vertical center.
            top = DensityUtil.dip2px(context, 21f) + con1Height.toFloat() / 4 * 3;
            Timber.i("drawText x $fX  y $top")
            canvas.drawText(con1, fX, top, con1Paint);
        }

        if (con2.length != 0 ) {
            var con2Paint = createPaint(con2Color);
            con2Paint.textSize = con2Size.toFloat();
            con2Paint.textAlign = Paint.Align.LEFT;
            var con2Rect = Rect();
            con2Paint.getTextBounds(con2, 0, con2.length, con2Rect);
            var con2Width = con2Rect.width();
            var con2Height = con2Rect.height();


            var paint = createPaint(con2Color);
            paint.textSize = con3Size.toFloat();
            paint.textAlign = Paint.Align.LEFT;

            var con4Width = paint.measureText("%").toFloat();
            // Centers the number and the percent sign together. For example, fX 100, a 40px number
            // and a 10px sign give startX 75. The 2dp gap added before the sign is not part of
            // this centering.
            var startX = fX - (con2Width + con4Width) / 2;

            // Both baselines are 50dp plus three quarters of the number's height from the top, so
            // the sign shares the number's baseline.
            top = con2Height.toFloat() / 4 * 3 + DensityUtil.dip2px(context, 50f);
            canvas.drawText(con2, startX, top, con2Paint);
            top = con2Height.toFloat() / 4 * 3 + DensityUtil.dip2px(context, 50f);
            canvas.drawText(
                "%",
                startX + con2Width + DensityUtil.dip2px(context, 2f),
                top, paint
            );
        }
    }

    /**
     * Returns a new filled Paint on each call. onDraw calls it for every arc and text, so no paint
     * is kept between frames.
     */
    fun createPaint(
        color: Int
    ): Paint {
        var paint = Paint();
        paint.color = color;
        paint.style = Paint.Style.FILL;
        return paint;
    }

    /**
     * Angles are in degrees, in the form Canvas.drawArc takes.
     */
    data class ChartAngleData(
        val StartAngle: Float,
        val sweepAngle: Float,
        val color: Int
    );

    /**
     * Shared by onDraw for both the outer and the inner circle bounds, and reset with set before
     * each use.
     */
    var rectF = RectF();

}
