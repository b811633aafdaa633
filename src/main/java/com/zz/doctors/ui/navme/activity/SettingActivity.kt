/*
 * Settings screen that connects each SettingBar row to an action: editing the account password,
 * opening three web pages in BrowserActivity, and logging out after a confirmation dialog. Logout
 * goes through settingPresenter, which the base MVP classes create from the CreatePresenter list.
 * Stored credentials are cleared and the user is sent to the code-login screen only when the
 * presenter calls back through userLogoutSuccess. The two protocol callbacks open whatever URL
 * string the presenter returns.
 */
package com.zz.doctors.ui.navme.activity

import android.view.View
import androidx.core.content.ContextCompat
import com.growingio.android.sdk.collection.GrowingIO
import com.zz.base.BaseDialog
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.MainPresenter
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpActivity
import com.zz.doctors.manager.ActivityManager
import com.zz.doctors.other.Constants
import com.zz.doctors.ui.activity.BrowserActivity
import com.zz.doctors.ui.dialog.MessageDialog
import com.zz.doctors.ui.login.CodeLoginActivity
import com.zz.doctors.ui.navme.mvp.SettingPresenter
import com.zz.doctors.ui.navme.mvp.SettingView
import com.zz.doctors.utils.SharedPre
import com.zz.widget.layout.SettingBar

@CreatePresenter(presenter = [SettingPresenter::class])
class SettingActivity : AppMvpActivity<MainPresenter>(), SettingView {

    /**
     * The base MVP classes fill this from the CreatePresenter list, and it is dereferenced with
     * !!, so it must be set before a tap reaches the logout confirm.
     */
    @PresenterVariable
    var settingPresenter: SettingPresenter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initData() {

    }

    override fun initView() {
        // The version label is a literal string, not read from the installed package, so it
        // changes only when this line is edited.
        findViewById<SettingBar>(R.id.sb_user_version).setLeftText("版本号 V1.1.2")

        findViewById<SettingBar>(R.id.sb_account_password).setOnClickListener(View.OnClickListener {
            startActivity(AccountPasswordActivity::class.java)
        })

        findViewById<SettingBar>(R.id.sb_about_app).setOnClickListener(View.OnClickListener {
            // Each of the three page rows opens a fixed URL from Constants with its own title,
            // using the titled overload of BrowserActivity.start; the protocol callbacks below
            // pass no title.
            BrowserActivity.start(this, Constants.HDTx_patient_about_app, "APP相关", false)
        })

        findViewById<SettingBar>(R.id.sb_user_protocol).setOnClickListener(View.OnClickListener {
            BrowserActivity.start(this, Constants.HDTx_patient_user_protocol, "用户使用协议", false)
        })

        findViewById<SettingBar>(R.id.sb_user_protocol_01).setOnClickListener(View.OnClickListener {
            BrowserActivity.start(this, Constants.HDTx_patient_privacy_policy, "隐私保护政策", false)
        })
        findViewById<SettingBar>(R.id.sb_exit_app).setOnClickListener(View.OnClickListener {
            MessageDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("确认退出 医生端 App？")
                    // 确定按钮文本
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setTextColor(R.id.tv_ui_confirm, ContextCompat.getColor(this, R.color.tv_sumbit_color))
                    .setTextColor(R.id.tv_ui_cancel, ContextCompat.getColor(this, R.color.tv_cancel_color))
                    .setListener(object : MessageDialog.OnListener {

                        // Confirm only asks the presenter to log out. Nothing local is cleared
                        // until userLogoutSuccess runs, so a request that never succeeds leaves
                        // the stored session in place.
                        override fun onConfirm(dialog: BaseDialog) {
                            settingPresenter!!.userLogout()
                        }

                        override fun onCancel(dialog: BaseDialog) {
                        }
                    })
                    .show();
        })


    }

    /**
     * Overwrites the three stored session values with empty strings and detaches the GrowingIO
     * user id. It then starts CodeLoginActivity before asking ActivityManager to finish all
     * activities, passing CodeLoginActivity's class, so a login screen has already been launched
     * when the others close.
     */
    override fun userLogoutSuccess() {
        SharedPre.set("token", "")
        SharedPre.set("userId", "")
        SharedPre.set("cell", "")
        GrowingIO.getInstance().clearUserId()
        startActivity(CodeLoginActivity::class.java)
        ActivityManager.getInstance().finishAllActivities(CodeLoginActivity::class.java)
    }

    /**
     * Both protocol callbacks open the returned string as the page address in BrowserActivity with
     * no title.
     */
    override fun getProtocolSuccess(data: String) {
        BrowserActivity.start(this, data, false)
    }

    override fun getProtocol01Success(data: String) {
        BrowserActivity.start(this, data, false)
    }

}
