/*
 * Stand-in for Android-PickerView's BasePickerView (com.bigkoo.pickerview.view): a panel with a
 * header (the layout given to setLayoutRes, handed to its CustomListener; else cancel / title /
 * submit) above a row of wheels. It shows at the bottom of the decor view (the given one, else the
 * activity's content) over a dimmed backdrop, whose tap closes it when outSideCancelable; or in a
 * dialog when isDialog, or when the context is no activity.
 */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * Draws its wheels as platform NumberPicker widgets, where Android-PickerView uses its own
 * WheelView, and shows and dismisses the panel at once, without the library's slide-in and
 * slide-out animations.
 */
public abstract class BasePickerView {

    protected final PickerOptions mOptions;
    protected final Context mContext;
    /** Holds the header and the wheel row; handed to the select listeners as their view. */
    protected final LinearLayout mPanel;
    protected final LinearLayout mWheelRow;
    private final View mHeader;
    private FrameLayout mOverlay;
    private Dialog mDialog;

    protected BasePickerView(PickerOptions options) {
        mOptions = options;
        mContext = options.context;
        mPanel = new LinearLayout(mContext);
        mPanel.setOrientation(LinearLayout.VERTICAL);
        mPanel.setBackgroundColor(Color.WHITE);
        mPanel.setClickable(true);
        if (options.layoutRes != 0) {
            mHeader = LayoutInflater.from(mContext).inflate(options.layoutRes, mPanel, false);
        } else {
            mHeader = defaultHeader();
        }
        mPanel.addView(mHeader);
        mWheelRow = new LinearLayout(mContext);
        mWheelRow.setGravity(Gravity.CENTER);
        mWheelRow.setPadding(0, dp(8), 0, dp(16));
        mPanel.addView(mWheelRow, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Hands a custom header to its listener; called by a subclass once its wheels exist. */
    protected final void customize() {
        if (mOptions.layoutRes != 0 && mOptions.customListener != null) {
            mOptions.customListener.customLayout(mHeader);
        }
    }

    /** Calls the select listener with what the wheels show. */
    public abstract void returnData();

    protected void addWheel(NumberPicker wheel, String unit) {
        mWheelRow.addView(wheel);
        if (unit != null) {
            TextView label = new TextView(mContext);
            label.setText(unit);
            label.setPadding(dp(2), 0, dp(8), 0);
            mWheelRow.addView(label);
        }
    }

    public void show() {
        if (showing()) {
            return;
        }
        ViewGroup decor = mOptions.decorView != null ? mOptions.decorView : activityContent();
        if (mOptions.isDialog || decor == null) {
            if (mDialog == null) {
                mDialog = new Dialog(mContext);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(mPanel);
                mDialog.setCanceledOnTouchOutside(mOptions.outSideCancelable);
                Window window = mDialog.getWindow();
                if (window != null) {
                    window.setGravity(Gravity.BOTTOM);
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
            mDialog.show();
            return;
        }
        if (mOverlay == null) {
            mOverlay = new FrameLayout(mContext);
            mOverlay.setBackgroundColor(0x60000000);
            mOverlay.setOnClickListener(v -> {
                if (mOptions.outSideCancelable) {
                    dismiss();
                }
            });
            mOverlay.addView(mPanel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        decor.addView(mOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (mOverlay != null && mOverlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) mOverlay.getParent()).removeView(mOverlay);
        }
    }

    /**
     * Kept private here, whereas the library's BasePickerView offers a public isShowing().
     */
    private boolean showing() {
        return (mDialog != null && mDialog.isShowing()) || (mOverlay != null && mOverlay.getParent() != null);
    }

    private ViewGroup activityContent() {
        Context context = mContext;
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity
                ? (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content)
                : null;
    }

    /**
     * The cancel and submit texts are fixed in this stub, where the library takes them from its
     * settings.
     */
    private View defaultHeader() {
        LinearLayout header = new LinearLayout(mContext);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = headerText("取消", mOptions.cancelColor);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = headerText(mOptions.titleText, mOptions.titleColor);
        title.setGravity(Gravity.CENTER);
        TextView submit = headerText("确定", mOptions.submitColor);
        submit.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        header.addView(cancel);
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(submit);
        header.setMinimumHeight(dp(44));
        return header;
    }

    private TextView headerText(CharSequence text, int color) {
        TextView view = new TextView(mContext);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(dp(16), dp(10), dp(16), dp(10));
        return view;
    }

    protected int dp(float value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
