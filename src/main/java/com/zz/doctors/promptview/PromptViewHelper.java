package com.zz.doctors.promptview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A long-press menu bubble for list rows: a long press on a view given to {@link #addPrompt}
 * shows the bubble built by the {@link PromptViewManager} above the view (below it when there is
 * no room above); choosing an item closes it and reports the item's index.
 */
public class PromptViewHelper {

    private final Activity mActivity;
    private PromptViewManager mManager;
    private OnItemClickListener mListener;
    private PopupWindow mPopupWindow;

    public PromptViewHelper(Activity activity) {
        mActivity = activity;
    }

    public void setPromptViewManager(PromptViewManager manager) {
        mManager = manager;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void addPrompt(View view) {
        view.setOnLongClickListener(v -> {
            show(v);
            return true;
        });
    }

    private void show(View anchor) {
        if (mManager == null || mActivity.isFinishing()) {
            return;
        }
        View content = mManager.createPromptView(position -> {
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
            if (mListener != null) {
                mListener.onItemClick(position);
            }
        });
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int xOffset = (anchor.getWidth() - content.getMeasuredWidth()) / 2;
        // above the row when it fits, else just below it
        int yOffset = location[1] >= content.getMeasuredHeight()
                ? -(anchor.getHeight() + content.getMeasuredHeight()) : 0;
        mPopupWindow.showAsDropDown(anchor, xOffset, yOffset);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /** Builds the bubble's content; each of its items reports its index to the given listener. */
    public abstract static class PromptViewManager {

        protected final Activity mActivity;

        protected PromptViewManager(Activity activity) {
            mActivity = activity;
        }

        public abstract View createPromptView(OnItemClickListener listener);
    }
}
