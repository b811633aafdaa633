/*
 * Resets the password with a phone number, an SMS code and a new password, using the presenter
 * created through @CreatePresenter. Tapping the countdown view asks the presenter to send a code,
 * and sendVerifyCodeSuccess starts the countdown. Tapping the right title-bar button checks the
 * fields and sends the reset request. userResetPwdSuccess then clears the stored login and returns
 * to the login screen.
 */
package com.zz.doctors.ui.navme.activity

import android.text.TextUtils
import android.view.View
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpActivity
import com.zz.doctors.http.okhttp.request.navuser.RequestUserResetPwd
import com.zz.doctors.manager.ActivityManager
import com.zz.doctors.ui.login.LoginActivity
import com.zz.doctors.ui.navme.mvp.ChangePasswordPresenter
import com.zz.doctors.ui.navme.mvp.ChangePasswordView
import com.zz.doctors.utils.Md5Util
import com.zz.doctors.utils.SharedPre
import kotlinx.android.synthetic.main.activity_change_password.*

//修改密码
@CreatePresenter(presenter = [ChangePasswordPresenter::class])
class ChangePasswordActivity : AppMvpActivity<ChangePasswordPresenter>(), ChangePasswordView {

    // Annotated for the MVP base; the !! calls below expect it to be set before any click handler
    // runs.
    @PresenterVariable
    private var changePasswordPresenter: ChangePasswordPresenter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_change_password
    }

    override fun initData() {

    }

    override fun initView() {
        // Only checks that the phone field is not empty. The countdown starts in
        // sendVerifyCodeSuccess, so a failed send does not lock the button.
        mCountdownView.setOnClickListener {
            if (TextUtils.isEmpty(et_reset_password_phone.text.toString())) {
                toast("请输入手机号码")
                return@setOnClickListener
            }
            //验证码接口
            changePasswordPresenter!!.sendVerifyCode(et_reset_password_phone.text.toString())

        }
    }

    override fun onRightClick(view: View?) {
        super.onRightClick(view)
        // Fields are checked in order: phone, then code, then password. The first empty one shows
        // a toast and stops the request.
        if (TextUtils.isEmpty(et_reset_password_phone.text.toString())) {
            toast("请输入手机号码")
            return
        }

        if (TextUtils.isEmpty(et_reset_vcode_phone.text.toString())) {
            toast("请输入验证码")
            return
        }
        if (TextUtils.isEmpty(et_reset_new_password_phone.text.toString())) {
            toast("请输入新密码")
            return
        }
        val cellPhone = et_reset_password_phone.text.toString()
        // Only the new password is MD5-hashed before sending; the phone and code go as typed.
        val password = Md5Util.getMd5(et_reset_new_password_phone.text.toString())
        val vcode = et_reset_vcode_phone.text.toString()

        changePasswordPresenter!!.userResetPwd(RequestUserResetPwd(cellPhone, password, vcode))
    }

    override fun userResetPwdSuccess() {

        // Overwriting token, userInfoId and cell with empty strings logs the user out locally, so
        // the new password has to be used at the login screen.
        SharedPre.set("token", "")
        SharedPre.set("userInfoId", "")
        SharedPre.set("cell", "")

        this.startActivity(LoginActivity::class.java)

        // LoginActivity is passed here and was started just above.
        ActivityManager.getInstance().finishAllActivities(LoginActivity::class.java)
    }

    override fun sendVerifyCodeSuccess(data: String) {
        // The server's reply text is shown as is, then the resend countdown begins.
        toast(data)
        mCountdownView.start()

    }
}
