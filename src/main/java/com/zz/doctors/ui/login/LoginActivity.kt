/*
 * Signs a doctor in with phone number and password, and sends the result on to the next screen.
 * initView first shows the agreement dialog if it has never been accepted. It then wires the login
 * button and the switch to code login. It makes the agreement links clickable and enables the
 * login button only while both fields hold text. A login click passes the hashed password, the
 * phone number and the push registration ID to the presenter. The presenter reports back through
 * loginSuccess, which saves the session values, opens either the main screen or the profile
 * screen, and closes this one.
 */
package com.zz.doctors.ui.login

import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button

import androidx.appcompat.widget.AppCompatTextView

import cn.jpush.android.api.JPushInterface

import com.growingio.android.sdk.collection.GrowingIO
import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.widget.RxTextView
import com.zz.base.BaseDialog
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.MainActivity
import com.zz.doctors.MainPresenter
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpActivity
import com.zz.doctors.http.okhttp.request.navuser.RequestLogin
import com.zz.doctors.http.okhttp.response.navuser.LoginBean
import com.zz.doctors.manager.ActivityManager
import com.zz.doctors.other.Constants
import com.zz.doctors.ui.activity.BrowserActivity
import com.zz.doctors.ui.login.mvp.LoginPresenter
import com.zz.doctors.ui.login.mvp.LoginView
import com.zz.doctors.ui.navme.activity.UserInfoActivity
import com.zz.doctors.utils.Md5Util
import com.zz.doctors.utils.SharedPre
import com.zz.doctors.utils.clickWithTrigger

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import kotlinx.android.synthetic.main.activity_login.*

/**
 * des: 登录界面
 */
@CreatePresenter(presenter = [LoginPresenter::class])
class LoginActivity : AppMvpActivity<MainPresenter>(), LoginView {

    // The presenter is not created here; the @CreatePresenter setup is expected to fill this field
    // before any click reaches it, and the !! below throws if it is still null.
    @PresenterVariable
    private var mLoginPresenter: LoginPresenter? = null


    override fun getLayoutId(): Int = R.layout.activity_login

    override fun initView() {
        checkAppisFistOpen()
        btn_login_commit.clickWithTrigger {
            if (check_user_agreement.isChecked) {
                // Only the MD5 hash of the password is sent, while the phone number goes as typed;
                // the push registration ID is read at click time, so it reflects the current
                // registration.
                mLoginPresenter!!.login(RequestLogin(Md5Util.getMd5(et_login_password.text.toString()), et_login_phone.text.toString(), JPushInterface.getRegistrationID(this)))
            } else {
                toast("请勾选用户协议")
            }
        }
        // The typed phone number is carried over to the code login screen, and this activity
        // finishes, so the two screens swap instead of stacking.
        tv_code_password_login.setOnClickListener {
            //切换验证码
            startActivity(Intent(this, CodeLoginActivity::class.java).apply {
                putExtra("phone", et_login_phone.text.toString())
            })
            finish()
        }

        // The span ranges 7–15 and 16–end are character offsets into the login_user_agreement
        // resource text. If that text is edited, the links cover the wrong characters. An end past
        // the text length makes setSpan throw IndexOutOfBoundsException.
        val ssb = SpannableStringBuilder(getString(R.string.login_user_agreement))
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                BrowserActivity.start(this@LoginActivity, Constants.HDTx_patient_user_protocol, "用户使用协议",
                        false)
            }
        }, 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                BrowserActivity.start(this@LoginActivity, Constants.HDTx_patient_privacy_policy, "隐私保护政策",
                        false)
            }
        }, 16, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_user_user_protocol.text = ssb
        //要让点击事件有效果就要让其对其设置movement method
        tv_user_user_protocol.movementMethod = LinkMovementMethod.getInstance()

        // These observables are assigned here, before combineLatest uses them; reading the
        // lateinit fields any earlier would throw.
        phoneChanges = RxTextView.textChanges(et_login_phone)
        passwordChanges = RxTextView.textChanges(et_login_password)
        // 手机号和密码都不为空时才允许点击登录
        Observable.combineLatest(phoneChanges, passwordChanges, BiFunction { phone: CharSequence, password: CharSequence ->
            var hasPhone = phone.length > 0
            // InitialValueObservable emits the field's current text on subscribe, so the button
            // state is set at once instead of after the first keystroke. For example, phone "138"
            // with an empty password gives false, and the button stays disabled.
            var hasPassword = password.length > 0
            hasPhone && hasPassword
        })
                .doAfterNext({ btn_login_commit.isEnabled = it }).subscribe()
        // This runs after the subscription, so prefilling the phone from the intent also updates
        // the button state; a missing extra gives null, which TextView shows as empty text.
        et_login_phone.setText(intent.getStringExtra("phone"))
    }

    private lateinit var phoneChanges: InitialValueObservable<CharSequence>
    private lateinit var passwordChanges: InitialValueObservable<CharSequence>

    override fun initData() {
    }

    /**
     * 判断用户第一次启动app
     */
    private fun checkAppisFistOpen() {
        // The flag defaults to true, so a fresh install shows the dialog. Only OK stores false.
        // Cancel closes every activity without storing anything, so the dialog appears again on
        // the next launch.
        if (SharedPre.getBoolean("isFirstOpenApp", true)) {
            //代表app第一次打开
            BaseDialog.Builder<BaseDialog.Builder<*>>(this).setContentView(R.layout.protocol_custom_dialog)
                    .setAnimStyle(BaseDialog.ANIM_SCALE)
                    .setOnCreateListener(BaseDialog.OnCreateListener { dialog ->
                        val protocolView: AppCompatTextView? = dialog.findViewById(R.id.tv_protocol_str)
                        // The offsets 39–47 and 47–55 must match positions in the
                        // user_protocol_text resource, with the same risk as the login links
                        // above.
                        val ssb = SpannableStringBuilder(getString(R.string.user_protocol_text))
                        ssb.setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                BrowserActivity.start(this@LoginActivity, Constants.HDTx_patient_user_protocol,
                                        "用户使用协议", false)
                            }
                        }, 39, 47, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        ssb.setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                BrowserActivity.start(this@LoginActivity, Constants.HDTx_patient_privacy_policy,
                                        "隐私保护政策", false)
                            }
                        }, 47, 55, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        protocolView!!.text = ssb
                        //要让点击事件有效果就要让其对其设置movement method
                        protocolView.movementMethod = LinkMovementMethod.getInstance()
                    })
                    .setOnClickListener(R.id.btn_dialog_custom_ok, BaseDialog.OnClickListener<Button> { dialog, v ->
                        SharedPre.set("isFirstOpenApp", false)
                        dialog.dismiss()
                    })
                    .setOnClickListener(R.id.btn_dialog_custom_cancel, BaseDialog.OnClickListener<AppCompatTextView> { dialog, v ->
                        ActivityManager.getInstance().finishAllActivities()
                        dialog.dismiss()
                    }).show()
        }
    }

    override fun loginSuccess(data: LoginBean) {
        SharedPre.set("token", data.token)
        SharedPre.set("userId", data.user.id)
        SharedPre.set("cell", data.user.cell)
        GrowingIO.getInstance().setUserId(data.user.id)
        // A null doctorInfoId or "0" means no doctor profile exists yet, so the user is sent to
        // UserInfoActivity to create one. Any other value, such as "15", opens MainActivity. The
        // id is stored on both paths.
        if (data.user.doctorInfoId != null && data.user.doctorInfoId != "0") {
            SharedPre.set("userInfoId", data.user.doctorInfoId)
            startActivity(MainActivity::class.java)
        } else {
            SharedPre.set("userInfoId", data.user.doctorInfoId)
            startActivity(UserInfoActivity::class.java)
        }
        // Finishing here keeps Back from returning to the login form after a successful sign-in.
        finish()
    }

    override fun getProtocolSuccess(data: String) {
        BrowserActivity.start(this@LoginActivity, data, false)
    }

    override fun getProtocol01Success(data: String) {
        BrowserActivity.start(this@LoginActivity, data, false)
    }
}
