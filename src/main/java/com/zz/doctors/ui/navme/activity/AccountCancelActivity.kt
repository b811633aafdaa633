/*
 * Lets the user cancel their account. The button opens a confirm dialog, and confirming passes a
 * cancel request for the current user id to AccountlogoutPresenter. The presenter answers through
 * the AccountlogoutView callback userCancelSuccess, which wipes the stored login values and
 * returns the app to the code login screen.
 */
package com.zz.doctors.ui.navme.activity

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.zz.base.BaseDialog
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpActivity
import com.zz.doctors.http.okhttp.request.navuser.RequestUserCancel
import com.zz.doctors.manager.ActivityManager
import com.zz.doctors.other.Constants
import com.zz.doctors.ui.dialog.MessageDialog
import com.zz.doctors.ui.login.CodeLoginActivity
import com.zz.doctors.ui.navme.mvp.AccountlogoutPresenter
import com.zz.doctors.ui.navme.mvp.AccountlogoutView
import com.zz.doctors.utils.SharedPre
import com.zz.doctors.utils.clickWithTrigger

@CreatePresenter(AccountlogoutPresenter::class)
class AccountCancelActivity : AppMvpActivity<AccountlogoutPresenter>(), AccountlogoutView {

    @PresenterVariable
    private var accountlogoutPresenter: AccountlogoutPresenter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_account_cancel
    }

    override fun initView() {
        findViewById<AppCompatButton>(R.id.btn_account_logout).clickWithTrigger {
            MessageDialog.Builder(getActivity())
                    .setTitle("确认注销账户么？")
                    .setMessage("注销申请提交后，您的账户将无法使用，请慎重选择。")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setTextColor(R.id.tv_ui_confirm, ContextCompat.getColor(this, R.color.tv_sumbit_color))
                    .setTextColor(R.id.tv_ui_cancel, ContextCompat.getColor(this, R.color.tv_cancel_color))
                    .setListener(object : MessageDialog.OnListener {
                        override fun onConfirm(dialog: BaseDialog) {
                            accountlogoutPresenter!!.userCancel(RequestUserCancel("", "", "", "", "", "", 0, Constants.getUserId()))
                        }

                        // Cancelling sends no request.
                        override fun onCancel(dialog: BaseDialog) {
                        }
                    })
                    .show()
        }
    }

    override fun initData() {
    }

    override fun userCancelSuccess() {
        // Clears the stored keys that other screens read, such as cell, which the account settings
        // screen shows.
        SharedPre.set("token", "")
        SharedPre.set("userId", "")
        SharedPre.set("cell", "")
        // The login screen is started first, and then ActivityManager is asked to finish all
        // activities, with the login class passed in.
        startActivity(CodeLoginActivity::class.java)
        ActivityManager.getInstance().finishAllActivities(CodeLoginActivity::class.java)
    }


}
