/*
 * Builds an AppCompatDialog from a content view in two phases. The Builder collects the content
 * view, window settings, show listeners and per-view click listeners, and create() applies them to
 * a new BaseDialog. setContentView must come first, because setText, setTextColor, setVisibility
 * and findViewById act on that view directly, before or after the dialog exists. The dialog fans
 * its single platform show callback out to a list, so several parties can watch each show. The
 * self-typed parameter B lets subclass builders chain their own setters.
 */
package com.zz.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import com.zz.doctors.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog built from a layout by {@link Builder}: gravity, animation, dim, texts, and click
 * listeners on its views.
 */
public class BaseDialog extends AppCompatDialog {

    /** Scale in and out. */
    public static final int ANIM_SCALE = R.style.ScaleAnimStyle;

    /**
     * Kept apart from the platform's single OnShowListener slot, which the constructor takes over.
     */
    private final List<OnShowListener> mShowListeners = new ArrayList<>();

    public BaseDialog(Context context) {
        this(context, R.style.BaseDialogStyle);
    }

    public BaseDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        super.setOnShowListener(dialog -> {
            // The list is copied before the loop, so a listener added during onShow does not
            // disturb this pass and runs from the next show.
            for (OnShowListener listener : new ArrayList<>(mShowListeners)) {
                listener.onShow(BaseDialog.this);
            }
        });
    }

    @Override
    public <T extends View> T findViewById(@IdRes int id) {
        return super.findViewById(id);
    }

    public void addOnShowListener(OnShowListener listener) {
        mShowListeners.add(listener);
    }

    public interface OnCreateListener {
        void onCreate(BaseDialog dialog);
    }

    public interface OnShowListener {
        void onShow(BaseDialog dialog);
    }

    public interface OnClickListener<V extends View> {
        void onClick(BaseDialog dialog, V view);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> {

        private final Context mContext;
        private View mContentView;
        private BaseDialog mDialog;
        private int mGravity = Gravity.CENTER;
        private int mAnimStyle = 0;
        private boolean mBackgroundDim = true;
        private boolean mCancelable = true;
        private OnCreateListener mCreateListener;
        private final List<OnShowListener> mShowListeners = new ArrayList<>();
        /**
         * Click listeners by view id; a later listener for the same id replaces the earlier one.
         */
        private final SparseArray<OnClickListener<? extends View>> mClickArray = new SparseArray<>();

        public Builder(Context context) {
            mContext = context;
        }

        public Context getContext() {
            return mContext;
        }

        public B setContentView(@LayoutRes int id) {
            // Inflating against a throwaway FrameLayout without attaching keeps the layout root's
            // own layout params instead of dropping them.
            return setContentView(LayoutInflater.from(mContext).inflate(id, new android.widget.FrameLayout(mContext), false));
        }

        public B setContentView(View view) {
            mContentView = view;
            return (B) this;
        }

        public View getContentView() {
            return mContentView;
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            return (B) this;
        }

        public B setAnimStyle(@StyleRes int id) {
            mAnimStyle = id;
            return (B) this;
        }

        public B setBackgroundDimEnabled(boolean enabled) {
            mBackgroundDim = enabled;
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return (B) this;
        }

        public B setText(@IdRes int id, CharSequence text) {
            ((TextView) findViewById(id)).setText(text);
            return (B) this;
        }

        public B setTextColor(@IdRes int id, @ColorInt int color) {
            ((TextView) findViewById(id)).setTextColor(color);
            return (B) this;
        }

        public B setVisibility(@IdRes int id, int visibility) {
            findViewById(id).setVisibility(visibility);
            return (B) this;
        }

        public B setOnCreateListener(OnCreateListener listener) {
            mCreateListener = listener;
            return (B) this;
        }

        public B addOnShowListener(OnShowListener listener) {
            mShowListeners.add(listener);
            return (B) this;
        }

        public <V extends View> B setOnClickListener(@IdRes int id, OnClickListener<V> listener) {
            mClickArray.put(id, listener);
            // After create() the listener is bound at once; before it, create() binds everything
            // held in mClickArray.
            if (mDialog != null) {
                bindClick(id, listener);
            }
            return (B) this;
        }

        public <V extends View> V findViewById(@IdRes int id) {
            // Every view-editing setter goes through here, so calling one before setContentView
            // throws.
            if (mContentView == null) {
                throw new IllegalStateException("setContentView first");
            }
            return mContentView.findViewById(id);
        }

        public BaseDialog create() {
            if (mContentView == null) {
                throw new IllegalArgumentException("setContentView first");
            }
            // Each call builds a new dialog; show() calls create() only when no dialog exists yet.
            mDialog = createDialog(mContext);
            mDialog.setContentView(mContentView);
            mDialog.setCancelable(mCancelable);
            Window window = mDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                // The window wraps its content and is placed by mGravity; an animation style of 0
                // keeps the theme's own animation.
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.gravity = mGravity;
                if (mAnimStyle != 0) {
                    params.windowAnimations = mAnimStyle;
                }
                window.setAttributes(params);
                if (mBackgroundDim) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
            }
            // Builder show listeners are copied into the new dialog, so listeners added to the
            // builder afterwards do not reach it until the next create().
            for (OnShowListener listener : mShowListeners) {
                mDialog.addOnShowListener(listener);
            }
            for (int i = 0; i < mClickArray.size(); i++) {
                bindClick(mClickArray.keyAt(i), mClickArray.valueAt(i));
            }
            if (mCreateListener != null) {
                // Runs last, after content, window and clicks are set, so the callback sees the
                // finished dialog.
                mCreateListener.onCreate(mDialog);
            }
            return mDialog;
        }

        /** Subclasses may build their own dialog class. */
        protected BaseDialog createDialog(Context context) {
            return new BaseDialog(context);
        }

        private void bindClick(int id, OnClickListener<? extends View> listener) {
            // Ids missing from the content view are skipped; the wrapper reads mDialog at click
            // time, so after a second create() it passes the newer dialog.
            View view = mContentView.findViewById(id);
            if (view != null) {
                view.setOnClickListener(v -> ((OnClickListener<View>) listener).onClick(mDialog, v));
            }
        }

        public BaseDialog show() {
            if (mDialog == null) {
                create();
            }
            mDialog.show();
            return mDialog;
        }

        public BaseDialog getDialog() {
            return mDialog;
        }

        public void dismiss() {
            // Does nothing before create().
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }
}
