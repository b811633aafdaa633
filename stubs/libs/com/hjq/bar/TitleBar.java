/*
 * Stand-in for the hjq TitleBar (com.hjq.bar): a bar with a left view, a centred title and a right
 * view, each a TextView that tells the OnTitleBarListener when clicked (with the bar as the view).
 * In XML it reads the app attributes title, leftTitle and rightTitle when the app's resources
 * declare them; a view with neither text nor icon is hidden.
 */
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TitleBar extends FrameLayout implements View.OnClickListener {

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private OnTitleBarListener mListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMinimumHeight(dp(48));
        // The left view gets no icon in this stub, while the library's default style shows a back
        // arrow on it.
        mLeftView = addText(Gravity.START | Gravity.CENTER_VERTICAL, 15);
        mTitleView = addText(Gravity.CENTER, 17);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleView.setSingleLine(true);
        mRightView = addText(Gravity.END | Gravity.CENTER_VERTICAL, 15);
        // Only the title, leftTitle and rightTitle attributes are read in this stub; the library's
        // other attributes, such as icons, colours and sizes, have no effect here.
        if (attrs != null) {
            mTitleView.setText(readText(attrs, "title"));
            mLeftView.setText(readText(attrs, "leftTitle"));
            mRightView.setText(readText(attrs, "rightTitle"));
        }
        updateVisibility();
    }

    private TextView addText(int gravity, int textSizeSp) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        view.setTextColor(0xFF333333);
        view.setPadding(dp(15), 0, dp(15), 0);
        view.setCompoundDrawablePadding(dp(5));
        view.setOnClickListener(this);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleView.setText(title);
        updateVisibility();
        return this;
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public TitleBar setRightTitle(CharSequence text) {
        mRightView.setText(text);
        updateVisibility();
        return this;
    }

    public CharSequence getRightTitle() {
        return mRightView.getText();
    }

    public TitleBar setRightColor(int color) {
        mRightView.setTextColor(color);
        return this;
    }

    public TitleBar setRightIcon(Drawable drawable) {
        mRightView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        updateVisibility();
        return this;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        if (v == mLeftView) {
            mListener.onLeftClick(this);
        } else if (v == mTitleView) {
            mListener.onTitleClick(this);
        } else if (v == mRightView) {
            mListener.onRightClick(this);
        }
    }

    private void updateVisibility() {
        for (TextView view : new TextView[]{mLeftView, mTitleView, mRightView}) {
            Drawable[] icons = view.getCompoundDrawablesRelative();
            boolean empty = view.getText().length() == 0 && icons[0] == null && icons[2] == null;
            view.setVisibility(empty ? INVISIBLE : VISIBLE);
        }
    }

    /** The id of the app's attribute {@code name}, or 0 when its resources don't declare it. */
    private int attrId(String name) {
        return getResources().getIdentifier(name, "attr", getContext().getPackageName());
    }

    private CharSequence readText(AttributeSet attrs, String name) {
        int id = attrId(name);
        if (id == 0) {
            return null;
        }
        TypedArray array = getContext().obtainStyledAttributes(attrs, new int[]{id});
        CharSequence text = array.getText(0);
        array.recycle();
        return text;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
