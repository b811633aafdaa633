/*
 * Launch screen that decides where the app starts. Bars are hidden and Back is ignored, so the
 * user cannot leave it by accident. On the first launch it shows the agreement dialog; third-party
 * setup and the session check wait until the user accepts. The session check waits half a second,
 * then either opens code login when no token is stored or loads the doctor's record. The record's
 * review status decides between the main screen, the audit screen and the profile screen.
 */
package com.zz.doctors.ui.login

import android.content.Intent
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button

import androidx.appcompat.widget.AppCompatTextView

import com.allen.library.RxHttpUtils
import com.allen.library.bean.BaseData
import com.allen.library.interceptor.Transformer
import com.growingio.android.sdk.collection.GrowingIO
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.zz.base.BaseDialog
import com.zz.doctors.MainActivity
import com.zz.doctors.R
import com.zz.doctors.app.AppActivity
import com.zz.doctors.app.InitGlobal
import com.zz.doctors.http.okhttp.MyCommonAllObserver
import com.zz.doctors.http.okhttp.api.UserApi
import com.zz.doctors.http.okhttp.response.navuser.ResponseDoctorInfo
import com.zz.doctors.manager.ActivityManager
import com.zz.doctors.other.Constants
import com.zz.doctors.ui.activity.BrowserActivity
import com.zz.doctors.ui.navme.activity.AuditActivity
import com.zz.doctors.ui.navme.activity.UserInfoActivity
import com.zz.doctors.utils.SharedPre

class SplashActivity : AppActivity() {

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun initView() {
        checkAppisFistOpen()
    }

    override fun initData() {
    }

    override fun createStatusBarConfig(): ImmersionBar {
        return super.createStatusBarConfig() // 隐藏状态栏和导航栏
                .hideBar(BarHide.FLAG_HIDE_BAR)
    }

    /**
     * A second copy started from the launcher icon while the app's task already exists would be a
     * non-root activity with MAIN/LAUNCHER. It finishes at once and returns before
     * super.initActivity, so none of the splash setup runs for it.
     */
    override fun initActivity() {
        // 如果当前 Activity 不是任务的根 Activity，则不需要执行初始化操作
        if (!isTaskRoot) {
            // 判断当前activity是不是所在任务栈的根
            if (intent != null) {
                val action = intent.action
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                    finish()
                    return
                }
            }
        }
        super.initActivity()
    }


    override fun onBackPressed() {
        //不能返回
    }

    @Deprecated("")
    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * 判断用户第一次启动app
     */
    private fun checkAppisFistOpen() {
        if (SharedPre.getBoolean("isFirstOpenApp", true)) {
            //代表app第一次打开
            BaseDialog.Builder<BaseDialog.Builder<*>>(this).setContentView(R.layout.protocol_custom_dialog)
                    .setAnimStyle(BaseDialog.ANIM_SCALE)
                    .setOnCreateListener(BaseDialog.OnCreateListener { dialog ->
                        val protocolView: AppCompatTextView? = dialog.findViewById(R.id.tv_protocol_str)
                        val ssb = SpannableStringBuilder(getString(R.string.user_protocol_text))
                        ssb.setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                BrowserActivity.start(this@SplashActivity, Constants.HDTx_patient_user_protocol,
                                        "用户使用协议", false)
                            }
                        }, 39, 47, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        ssb.setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                BrowserActivity.start(this@SplashActivity, Constants.HDTx_patient_privacy_policy,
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
                        // Third-party setup runs only after acceptance, and always before the
                        // session check, on both the first-launch path and the later-launch path.
                        InitGlobal.initThirdParty()
                        checkTokenUserInfo()
                    })
                    .setOnClickListener(R.id.btn_dialog_custom_cancel, BaseDialog.OnClickListener<AppCompatTextView> { dialog, v ->
                        ActivityManager.getInstance().finishAllActivities()
                        dialog.dismiss()
                    }).show()
        } else {
            //app不是第一次启动
            // 初始化操作
            InitGlobal.initThirdParty()
            checkTokenUserInfo()

        }
    }

    private fun checkTokenUserInfo() {
        // A Handler created without arguments posts to the looper of the current thread, here the
        // main thread. That lets the delayed block start activities after 500 ms.
        Handler().postDelayed({
            //获取token
            val token = SharedPre.getString("token", "")
            // A token that was never saved reads as the empty default and goes to code login. A
            // stored token is checked against the server before any screen is chosen.
            if (token.isEmpty()) {
                startActivity(CodeLoginActivity::class.java)
                finish()
            } else {
                RxHttpUtils.createApi(UserApi::class.java)
                        .getDoctorInfo()
                        .compose(Transformer.switchSchedulers())
                        .subscribe(object : MyCommonAllObserver<BaseData<ResponseDoctorInfo>>() {
                            override fun onSuccess(data: BaseData<ResponseDoctorInfo>) {
                                val doctorInfo: ResponseDoctorInfo = data.data
                                val idStatus = doctorInfo.idStatus
                                GrowingIO.getInstance().setUserId(doctorInfo.doctorId)
                                // The status strings "0" and "2" open MainActivity. "1" and "3"
                                // open AuditActivity with the status and message passed along, so
                                // "3" arrives there as idStatus "3". Any other value, or null,
                                // opens UserInfoActivity.
                                if (idStatus != null) {
                                    when (idStatus) {
                                        "0", "2" -> {
                                            startActivity(MainActivity::class.java)
                                        }
                                        "1", "3" -> {
                                            startActivity(Intent(this@SplashActivity, AuditActivity::class.java).apply {
                                                putExtra("idStatus", idStatus)
                                                putExtra("msgContent", doctorInfo.msgContent)
                                            })
                                        }
                                        else -> {
                                            startActivity(UserInfoActivity::class.java)
                                        }
                                    }
                                } else {
                                    startActivity(UserInfoActivity::class.java)
                                }
                                // The splash finishes after every branch, so Back from the next
                                // screen does not come back here.
                                finish()
                            }

                            override fun onError(errorMsg: String) {
                                // The error was shown as a toast; the splash closes so the app
                                // can be opened again.
                                finish()
                            }

                        })
            }
        }, 500)
    }
}
