/*
 * Shows one patient's profile fields and photo, loaded through UserInfoCasePresenter using the
 * "id" extra. initData starts the request. getPatientInfoSuccess then copies each field of the
 * response into its SettingBar and loads the photo. The title bar's right action opens
 * RiskLevelsSuspendActivity for the same patient.
 */
package com.zz.doctors.ui.navhome.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpActivity
import com.zz.doctors.http.glide.GlideApp
import com.zz.doctors.http.okhttp.response.navhome.ResponsePatientInfo
import com.zz.doctors.ui.navhome.mvp.UserInfoCasePresenter
import com.zz.doctors.ui.navhome.mvp.UserInfoCaseView
import com.zz.widget.layout.SettingBar

@CreatePresenter(presenter = [UserInfoCasePresenter::class])
class PersonalInfoActivity : AppMvpActivity<UserInfoCasePresenter>(), UserInfoCaseView {
    @PresenterVariable
    private var userInfoCasePresenter: UserInfoCasePresenter? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_personal_info;
    }

    override fun getPatientInfoSuccess(data: ResponsePatientInfo) {
        findViewById<SettingBar>(R.id.nav_case_user_info_sb_birthday).setRightText(data.birthday);
        // Height, weight and waist length go through string templates, so each value is shown as
        // text whatever its type.
        findViewById<SettingBar>(R.id.nav_case_user_info_sb_height).setRightText("${data.height}");
        findViewById<SettingBar>(R.id.nav_case_user_info_sb_weight).setRightText("${data.weight}");
        findViewById<SettingBar>(R.id.nav_case_user_info_sb_waistLong).setRightText("${data.waistLong}");
        findViewById<SettingBar>(R.id.nav_case_user_info_sb_medicalHistory).setRightText(data.medicalHistoryValue);
        findViewById<SettingBar>(R.id.nav_case_user_info_family_medical_history).setRightText(data.familyHistoryValue);
        findViewById<SettingBar>(R.id.nav_case_user_info_apLabourIntensity).setRightText(data.apLabourIntensityValue);
        findViewById<SettingBar>(R.id.nav_case_user_info_apSmoke).setRightText(data.apSmokeValue);
        findViewById<SettingBar>(R.id.nav_case_user_info_education_degree).setRightText(data.educationDegreeValue);
        findViewById<SettingBar>(R.id.sb_ic_card).setRightText(data.idCard)
        findViewById<SettingBar>(R.id.sb_medicalCard).setRightText(data.medicalCard)
        // A sex value of 1 shows 男; any other value shows 女.
        findViewById<SettingBar>(R.id.sbSex).setRightText("${if (data.sex==1)"男" else "女"}");
        findViewById<SettingBar>(R.id.sbName).setRightText(data.name)
        findViewById<SettingBar>(R.id.sb_ic_card).setRightText(data.idCard)
        findViewById<SettingBar>(R.id.sb_medicalCard).setRightText(data.medicalCard)
        // The photo is cropped to a circle. If loading fails, hz_def_img_ic is shown instead.
        GlideApp.with(context)
            .load(data.photo)
            .error(R.drawable.hz_def_img_ic)
            .transform(CircleCrop())
            .into(findViewById<ImageView>(R.id.ivHead))
    }

    override fun initView() {
        val titleBar = titleBar
        // The right title gives the title bar a risk report entry, and onRightClick handles taps
        // on it.
        titleBar?.rightTitle = "风险评估报告";
        titleBar?.setRightColor(titleBar.resources.getColor(R.color.tv_AB236E))
    }

    override fun onRightClick(v: View?) {
        super.onRightClick(v)
        val intent =Intent(this,RiskLevelsSuspendActivity::class.java)
        // The patient id is passed on as the same string read from the "id" extra, under the key
        // "patientId".
        intent.putExtra("patientId",getIntent().getStringExtra("id"))
        startActivity(intent)
    }

    override fun initData() {
        // When the extra is missing, no request is made. A non-numeric id makes toInt throw
        // NumberFormatException.
        val patientId = intent.getStringExtra("id");
        if (patientId != null) {
            userInfoCasePresenter!!.getPatientInfo(patientId.toInt())
        }
    }


}
