/*
 * Shows where the doctor's account review stands and offers the next step. The screen first draws
 * the pending state, because audited and auditPassed start false. It then fetches the doctor info
 * and redraws from idStatus. Pull-to-refresh calls initData again, which repeats the request and
 * sets the button listener again. The button opens either the main screen or the profile editor,
 * depending on its label, and then closes this screen.
 */
package com.zz.doctors.ui.navme.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.allen.library.RxHttpUtils
import com.allen.library.bean.BaseData
import com.allen.library.interceptor.Transformer
import com.zz.doctors.MainActivity
import com.zz.doctors.R
import com.zz.doctors.http.okhttp.MyCommonAllObserver
import com.zz.doctors.http.okhttp.api.UserApi
import com.zz.doctors.http.okhttp.response.navuser.ResponseDoctorInfo
import kotlinx.android.synthetic.main.activity_audit.*

class AuditActivity : AppCompatActivity() {
    private var audited = false
    private var auditPassed = false
    private var msgContent: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audit)

        initViews(audited, auditPassed)
        initData()
    }

    private fun initData() {
        RxHttpUtils.createApi(UserApi::class.java)
                .getDoctorInfo()
                .compose(Transformer.switchSchedulers())
                .subscribe(object : MyCommonAllObserver<BaseData<ResponseDoctorInfo>>() {
                    override fun onSuccess(result: BaseData<ResponseDoctorInfo>) {
                        val doctorInfo = result.data
                        val idStatus = doctorInfo.idStatus
                        // Stored before initViews runs so the rejected branch can show the reason.
                        msgContent = doctorInfo.msgContent
                        // "0" means passed, "1" means rejected and "3" means still pending; any
                        // other value leaves the current view unchanged.
                        when (idStatus) {
                            "0" -> initViews(true, true)
                            "1" -> initViews(true, false)
                            "3" -> initViews(false, false)
                        }
                        // Stops the refresh spinner even when idStatus matched no case.
                        srf.isRefreshing = false
                    }

                    override fun onError(errorMsg: String) {
                    }

                })
        // The label decides the target, and only the passed branch sets the label checked here. A
        // rejected review leads to UserInfoActivity with needRequest set, so the profile can be
        // edited.
        csbAdd.setOnClickListener {
            if(csbAdd.text == "开始问诊"){
                startActivity(Intent(this,MainActivity::class.java))
            }else {
                startActivity(
                        Intent(this, UserInfoActivity::class.java).apply {
                            putExtra("needRequest", true)
                        })
            }

            // Closing after either navigation keeps Back from returning to this status page.
            finish()
        }
    }

    // These parameters shadow the fields of the same name, so the fields are only used for the
    // first draw in onCreate.
    private fun initViews(audited: Boolean, auditPassed: Boolean) {
        // The third step dot and its connecting line turn active once any decision exists, whether
        // passed or rejected.
        dot3.setImageResource(if (audited) R.drawable.shape_audit_dot else R.drawable.shape_audit_dot_grey)
        tv_line2.setBackgroundColor(Color.parseColor(if (audited) "#AB236E" else "#C4C4C4"))
        if (audited) {
            if (auditPassed) {
                //审核通过
                status_img.setImageResource(R.mipmap.status_success)
                tv_status.text = "审核通过"
                csbAdd.visibility = View.VISIBLE
                csbAdd.text = "开始问诊"
            } else {
                status_img.setImageResource(R.mipmap.status_fail)
                //审核不通过
                if (msgContent != null) {
                    tv_reason.visibility = View.VISIBLE
                    tv_reason.text = msgContent
                }
                csbAdd.visibility = View.VISIBLE
                csbAdd.text = "资料修改"
                tv_status.text = "审核不通过"
            }
        } else {
            status_img.setImageResource(R.mipmap.auit_status)
            tv_status.text = "正在审核"
        }
        //下拉刷新
        srf.setOnRefreshListener { initData() }
    }
}
