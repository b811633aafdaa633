/*
 * Builds a message dialog through a BaseDialog.Builder subclass. The constructor sets the layout
 * and scale animation, finds the four text views and hides the title; the setters then fill in the
 * texts. Both buttons dismiss the dialog first and then, if a listener is set, pass the dialog to
 * it.
 */
package com.zz.doctors.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zz.base.BaseDialog;
import com.zz.doctors.R;

/**
 * 消息对话框: a title (hidden when none is set), a message and confirm / cancel buttons, either of
 * which closes the dialog before telling the listener.
 */
public final class MessageDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private OnListener mListener;
        private final TextView mTitleView;
        private final TextView mMessageView;
        private final TextView mConfirmView;
        private final TextView mCancelView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_message);
            setAnimStyle(BaseDialog.ANIM_SCALE);
            mTitleView = findViewById(R.id.tv_ui_title);
            mMessageView = findViewById(R.id.tv_ui_message);
            mConfirmView = findViewById(R.id.tv_ui_confirm);
            mCancelView = findViewById(R.id.tv_ui_cancel);
            // Stays hidden until setTitle receives a non-empty text.
            mTitleView.setVisibility(View.GONE);
            setOnClickListener(R.id.tv_ui_confirm, (BaseDialog.OnClickListener<View>) (dialog, view) -> {
                // Dismissed before the listener runs, so a listener that opens another dialog or
                // leaves the screen does so with this one already closed.
                dialog.dismiss();
                if (mListener != null) {
                    mListener.onConfirm(dialog);
                }
            });
            setOnClickListener(R.id.tv_ui_cancel, (BaseDialog.OnClickListener<View>) (dialog, view) -> {
                dialog.dismiss();
                if (mListener != null) {
                    mListener.onCancel(dialog);
                }
            });
        }

        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            // An empty or null title hides the title view again.
            mTitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        public Builder setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return this;
        }

        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            // Empty or null text hides the cancel button, leaving only confirm.
            mCancelView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        /**
         * Without a listener, both buttons only close the dialog.
         */
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }
    }

    public interface OnListener {

        /** 点击确定 */
        void onConfirm(BaseDialog dialog);

        /** 点击取消 */
        void onCancel(BaseDialog dialog);
    }
}
