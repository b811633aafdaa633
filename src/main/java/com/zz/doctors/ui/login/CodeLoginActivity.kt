/*
 * Handles sign-in with a phone number and an SMS-style verification code. initView wires
 * everything. It may first show a one-time protocol dialog. It then makes the agreement text
 * clickable, keeps the login button enabled only while both fields hold text, and sends code and
 * login requests through the injected CodeLoginPresenter. The presenter answers through the
 * CodeLoginView callbacks below: these start the countdown, or store the session in SharedPre and
 * open the next screen. The typed phone number passes between this screen and the password login
 * screen through the "phone" intent extra.
 */
package com.zz.doctors.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import cn.jpush.android.api.JPushInterface
import com.hjq.toast.ToastUtils
import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.widget.RxTextView
import com.zz.base.BaseDialog
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.MainActivity
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpActivity
import com.zz.doctors.http.okhttp.request.navuser.RequestCodeLogin
import com.zz.doctors.http.okhttp.response.navuser.LoginBean
import com.zz.doctors.manager.ActivityManager
import com.zz.doctors.other.Constants
import com.zz.doctors.ui.activity.BrowserActivity
import com.zz.doctors.ui.login.mvp.CodeLoginPresenter
import com.zz.doctors.ui.login.mvp.CodeLoginView
import com.zz.doctors.ui.navme.activity.UserInfoActivity
import com.zz.doctors.utils.SharedPre
import com.zz.doctors.utils.clickWithTrigger
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_code_login.*

@CreatePresenter(CodeLoginPresenter::class)
class CodeLoginActivity : AppMvpActivity<CodeLoginPresenter>(), CodeLoginView {

    /***登录*/
    @PresenterVariable
    private var mLoginPresenter: CodeLoginPresenter? = null

    // Assigned in initView, so reading them before initView runs throws
    // UninitializedPropertyAccessException.
    private lateinit var phoneChanges: InitialValueObservable<CharSequence>
    private lateinit var codeChanges: InitialValueObservable<CharSequence>

    override fun initView() {
        checkAppisFistOpen()

        btn_login_commit.clickWithTrigger {
            // The agreement checkbox is checked before any request is built, so an unchecked box
            // only shows a toast.
            if (!check_user_agreement.isChecked) {
                toast("请勾选用户协议")
                return@clickWithTrigger
            }
            mLoginPresenter!!.userVcLogin(
                RequestCodeLogin(
                    et_login_phone.text.toString(),
                    et_login_password.text.toString(),
                    JPushInterface.getRegistrationID(this)
                )
            )
        }


        tv_password_login.setOnClickListener {
            val intent = Intent(this, LoginActivity::class.java)
            // Hands the typed number over under the same "phone" key this screen reads at the end
            // of initView, so switching login modes keeps the number.
            intent.putExtra("phone", et_login_phone.text.toString())
            startActivity(intent)
            finish()
        }

        // 设置用户协议文字高亮显示
        val protocolText = SpannableStringBuilder(getString(R.string.login_user_agreement))
        // The offsets 7, 15 and 16 are fixed positions in the login_user_agreement string, and the
        // second span runs to its end. Editing that string must keep these ranges valid, since
        // setSpan throws IndexOutOfBoundsException when an end passes the text length.
        protocolText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                BrowserActivity.start(
                    this@CodeLoginActivity,
                    Constants.HDTx_patient_user_protocol,
                    "用户使用协议",
                    false
                )
            }
        }, 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        protocolText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                BrowserActivity.start(
                    this@CodeLoginActivity,
                    Constants.HDTx_patient_privacy_policy,
                    "隐私保护政策",
                    false
                )
            }
        }, 16, protocolText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_user_user_protocol.text = protocolText
        //设置了ClickableSpan后，需要这样处理点击事件
        tv_user_user_protocol.movementMethod = LinkMovementMethod.getInstance()

        cv_register_countdown.setOnClickListener {
            // Only the length is checked, not the characters. A null text gives null != 11, which
            // also shows the toast.
            if (et_login_phone.text?.length != 11) {
                ToastUtils.show("请输入正确手机号")
                return@setOnClickListener
            }
            mLoginPresenter!!.sendVerifyCode(et_login_phone.text.toString())
        }
        phoneChanges = RxTextView.textChanges(et_login_phone)

        codeChanges = RxTextView.textChanges(et_login_password)

        // Each InitialValueObservable emits the field's current text on subscribe, so
        // combineLatest produces a value at once and the button starts disabled for empty fields.
        // For example, phone "13800000000" with code "" gives false; once a code digit is typed it
        // gives true.
        Observable.combineLatest(
            phoneChanges, codeChanges, { phone: CharSequence, code: CharSequence ->
                phone.isNotEmpty() && code.isNotEmpty()
            })
            .doAfterNext { enabled: Boolean -> btn_login_commit.isEnabled = enabled }
            .subscribe()

        // Called after the subscription, so a prefilled number emits through phoneChanges and the
        // button state is recomputed.
        et_login_phone.setText(intent.getStringExtra("phone"))

    }

    private fun checkAppisFistOpen() {
        // Defaults to true when the key has never been written. Only the OK button stores false,
        // so cancelling brings the dialog back on the next launch.
        val isFirst = SharedPre.getBoolean("isFirstOpenApp", true)
        if (isFirst) {
            BaseDialog.Builder<BaseDialog.Builder<*>>(this)
                .setContentView(R.layout.protocol_custom_dialog)
                .setAnimStyle(BaseDialog.ANIM_SCALE)
                .setOnCreateListener { dialog: BaseDialog ->
                    val tv = (dialog.findViewById<View>(R.id.tv_protocol_str) as AppCompatTextView)
                    val protocolText = SpannableStringBuilder(getString(R.string.user_protocol_text))
                    val clickUserText = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            BrowserActivity.start(
                                this@CodeLoginActivity,
                                Constants.HDTx_patient_user_protocol,
                                "用户使用协议",
                                false
                            )
                        }
                    }
                    val clickPriText = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            BrowserActivity.start(
                                this@CodeLoginActivity,
                                Constants.HDTx_patient_privacy_policy,
                                "隐私保护政策",
                                false
                            )
                        }
                    }
                    // Like the login-screen spans, these offsets must stay within
                    // user_protocol_text. The two ranges touch at 47 without overlapping.
                    protocolText.setSpan(clickUserText, 39, 47, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    protocolText.setSpan(clickPriText, 47, 55, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    tv.text = protocolText
                    //设置了ClickableSpan后，需要这样处理点击事件
                    tv.movementMethod = LinkMovementMethod.getInstance()
                }
                .setOnClickListener(R.id.btn_dialog_custom_ok) { dialog: BaseDialog, _: Button? ->
                    SharedPre.set("isFirstOpenApp", false)
                    dialog.dismiss()
                }
                .setOnClickListener(R.id.btn_dialog_custom_cancel) { dialog: BaseDialog, _: AppCompatTextView? ->
                    ActivityManager.getInstance().apply {
                        // Declining the protocol closes every activity that ActivityManager
                        // tracks, not just this dialog.
                        finishAllActivities()
                    }
                    dialog.dismiss()
                }
                .show()


        }
    }

    override fun userVcLoginSuccess(data: LoginBean) {
        // The token, userId and cell are stored before choosing the next screen, so either
        // destination can read them.
        SharedPre.set("token", data.token)
        SharedPre.set("userId", data.user.id)
        SharedPre.set("cell", data.user.cell)
        // A missing doctorInfoId, or the value "0", sends the user to UserInfoActivity to fill in
        // a profile. Any other value goes straight to MainActivity.
        if (data.user.doctorInfoId == null || data.user.doctorInfoId == "0") {
            SharedPre.set("userInfoId", data.user.doctorInfoId)
            startActivity(UserInfoActivity::class.java)
            finish()
        } else {
            SharedPre.set("userInfoId", data.user.doctorInfoId)
            startActivity(MainActivity::class.java)
        }
        finish()
    }

    override fun sendVerifyCodeSuccess(data: String) {
        toast(data)
        // The countdown starts only after the presenter reports that the code was sent. A failed
        // request leaves the button usable.
        cv_register_countdown.start()
    }

    // Opens the URL returned by the presenter in BrowserActivity.
    override fun getProtocolSuccess(data: String) {
        BrowserActivity.start(this, data, false)
    }

    override fun getProtocol01Success(data: String) {
        BrowserActivity.start(this, data, false)
    }

    override fun getDoctorInfo(data: String) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_code_login
    }

    override fun initData() {

    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, CodeLoginActivity::class.java)
            // Starting an activity from a non-Activity context, such as the application, requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

}
