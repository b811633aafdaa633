package com.zz.doctors.other;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.zz.doctors.R;

/**
 * The app's default load-more footer: pulsing balls in the accent colour, like the refresh header,
 * and a line in their place once the list has no more data.
 */
public class SmartBallPulseFooter extends BallPulseFooter {

    private final TextView mNoMoreView;

    public SmartBallPulseFooter(Context context) {
        super(context);
        setAnimatingColor(ContextCompat.getColor(context, R.color.common_accent_color));
        mNoMoreView = new TextView(context);
        mNoMoreView.setText("没有更多数据了");
        mNoMoreView.setTextColor(ContextCompat.getColor(context, R.color.text_hint));
        mNoMoreView.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(mNoMoreView, params);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        mNoMoreView.setVisibility(noMoreData ? VISIBLE : GONE);
        invalidate();
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mNoMoreView.getVisibility() == VISIBLE) {
            drawChild(canvas, mNoMoreView, getDrawingTime());
        } else {
            super.dispatchDraw(canvas);
        }
    }
}
