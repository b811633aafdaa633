package com.zz.doctors.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A container whose content can be covered by a status page (loading, error): a hint centred on
 * a white cover. A tap on the cover runs the retry listener, if one is set.
 */
public class StatusLayout extends FrameLayout {

    private TextView mCoverView;
    private View.OnClickListener mRetryListener;

    public StatusLayout(Context context) {
        super(context);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the status page over the content. */
    public void show() {
        ensureCover();
        // kept as the top child, above whatever content the layout put in here
        if (indexOfChild(mCoverView) != getChildCount() - 1) {
            removeView(mCoverView);
            addView(mCoverView);
        }
        mCoverView.setVisibility(VISIBLE);
    }

    /** Uncovers the content. */
    public void hide() {
        if (mCoverView != null) {
            mCoverView.setVisibility(GONE);
        }
    }

    public boolean isShow() {
        return mCoverView != null && mCoverView.getVisibility() == VISIBLE;
    }

    public void setHint(CharSequence text) {
        ensureCover();
        mCoverView.setText(text);
    }

    /** Runs on a tap on the status page; null makes taps do nothing. */
    public void setOnRetryListener(View.OnClickListener listener) {
        mRetryListener = listener;
    }

    private void ensureCover() {
        if (mCoverView != null) {
            return;
        }
        mCoverView = new TextView(getContext());
        mCoverView.setGravity(Gravity.CENTER);
        mCoverView.setBackgroundColor(Color.WHITE);
        mCoverView.setTextColor(Color.parseColor("#999999"));
        mCoverView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mCoverView.setOnClickListener(v -> {
            if (mRetryListener != null) {
                mRetryListener.onClick(v);
            }
        });
        mCoverView.setVisibility(GONE);
        addView(mCoverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
