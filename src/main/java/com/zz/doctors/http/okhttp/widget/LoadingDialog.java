/*
 * Loading dialog with no background dim that callers show and hide through ILoadingView. It can
 * show a title passed to its constructor.
 */
package com.zz.doctors.http.okhttp.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

import com.allen.library.interfaces.ILoadingView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zz.doctors.R;

public class LoadingDialog extends Dialog implements ILoadingView {

    private  AppCompatTextView tv_progress_wheel_title;

    private String str_progress_wheel_title = "";

    public LoadingDialog(Context context, int themeResId) {
        super(context,themeResId);

    }

    public LoadingDialog(Context context) {
        this(context, 0);
    }

    /**
     * The title must be given here, because onCreate runs on the first show and is the only place
     * the title is read.
     */
    public LoadingDialog(Context context, String title) {
        this(context, 0);
        str_progress_wheel_title = title;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //背景昏暗度   0.0f是全透明 这样就看不到背景的灰色
        getWindow().setDimAmount(0.0f);
        setContentView(R.layout.dialog_loading);
        // The title view is looked up and filled only when a title was supplied; otherwise the
        // layout is shown as it is.
        if(!TextUtils.isEmpty(str_progress_wheel_title))
        {
            tv_progress_wheel_title =findViewById(R.id.tv_progress_wheel_title);
            tv_progress_wheel_title.setText(str_progress_wheel_title);
        }

    }


    @Override
    public void showLoadingView() {
        show();
        // After showing, the dialog is also passed to VdsAgent.showDialog.
        VdsAgent.showDialog(this);
    }

    @Override
    public void hideLoadingView() {
        dismiss();

    }
}
