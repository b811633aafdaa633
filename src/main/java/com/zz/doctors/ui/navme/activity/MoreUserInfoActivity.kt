/*
 * Collects the extra profile details (avatar, sex, birth date, specialty and synopsis) on top of a
 * doctor record handed in by the launching screen, then submits the merged record. The start
 * function puts that record into the intent, and initData reads it back. The avatar row opens the
 * image picker, sends the chosen paths to the presenter for upload, and shows the returned URL
 * once uploadImagesSuccess fires. Submitting builds a new RequestDoctorInfo from the form fields
 * plus the fields copied from the passed record. On success it records a flag in SharedPre and
 * moves on to MainActivity.
 */
package com.zz.doctors.ui.navme.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.MainActivity
import com.zz.doctors.MainPresenter
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpActivity
import com.zz.doctors.http.glide.GlideApp
import com.zz.doctors.http.okhttp.request.navuser.RequestDoctorInfo
import com.zz.doctors.http.okhttp.response.ResponseValue
import com.zz.doctors.http.okhttp.response.navuser.ResponseDoctorInfo
import com.zz.doctors.ui.activity.ImageSelectActivity
import com.zz.doctors.ui.navme.mvp.UserInfoPresenter
import com.zz.doctors.ui.navme.mvp.UserInfoView
import com.zz.doctors.utils.CommonUtils
import com.zz.doctors.utils.SharedPre
import com.zz.doctors.utils.clickWithTrigger

import kotlinx.android.synthetic.main.activity_more_user_info.*

import java.util.Calendar

@CreatePresenter(presenter = [UserInfoPresenter::class])
class MoreUserInfoActivity : AppMvpActivity<MainPresenter>(), UserInfoView {
    /**
     * Record read from the ITEM extra; it supplies every submitted field this screen does not
     * edit, such as department, hospital and certificate, and is only set in initData.
     */
    private var requestDoctorInfo: RequestDoctorInfo? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_more_user_info
    }

    @PresenterVariable
    var userInfoPresenter: UserInfoPresenter? = null
    /**
     * Sex code sent on submit: 1 for rb0 and 2 for rb1, staying 1 if the group is never touched.
     */
    private var userSex = 1
    /**
     * Avatar URL returned by the upload; it remains an empty string when no avatar was uploaded
     * before submit.
     */
    private var user_img = ""

    override fun initView() {
        sb_person_data_avatar.setOnClickListener {
            // The picker is limited to one image by the 1 argument, and the selected local paths
            // go straight to the presenter, whose result arrives in uploadImagesSuccess.
            ImageSelectActivity.Basestart(this, 1, object : ImageSelectActivity.OnPhotoSelectListener {
                override fun onSelected(data: List<String>) {
                    userInfoPresenter!!.uploadImgs(data)
                }

                override fun onCancel() {}
            })
        }

        rg_sex.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb0 -> userSex = 1
                R.id.rb1 -> userSex = 2
            }
        }

        nav_case_user_info_sb_birthday.setOnClickListener {
            val calendar = Calendar.getInstance()
            // Calendar months are zero-based, so (1970, 0, 1) opens the wheels at 1 January 1970.
            calendar.set(1970, 0, 1)
            // The picked date is formatted by CommonUtils.getTime and kept only as the row's right
            // text, which submit reads back as the birth date.
            TimePickerBuilder(this) { date, v -> nav_case_user_info_sb_birthday.setRightText(CommonUtils.getTime(date)) }
                .setTitleText("出生年月")
                .setTitleColor(Color.BLACK) //标题文字颜色
                .setSubmitColor(Color.GRAY) //确定按钮文字颜色
                .setCancelColor(Color.GRAY) //取消按钮文字颜色
                .setDate(calendar)
                .build().show()
        }

        btn_userinfo_submit.clickWithTrigger {
            // id is sent as 0, the edited fields come from the form, and the rest are read from
            // requestDoctorInfo, so the ITEM extra must have been present when initData ran.
            userInfoPresenter!!.doctorInfoAdd(
                RequestDoctorInfo(
                    brithday = nav_case_user_info_sb_birthday.getRightText().toString(),
                    department = requestDoctorInfo!!.department,
                    email = requestDoctorInfo!!.email,
                    goodCondition = et_user_goodCondition.text.toString(),
                    hospId = requestDoctorInfo!!.hospId,
                    hospital = requestDoctorInfo!!.hospital,
                    id = 0,
                    name = requestDoctorInfo!!.name,
                    photo = user_img,
                    position = requestDoctorInfo!!.position,
                    practiceCertificate = requestDoctorInfo!!.practiceCertificate,
                    sex = userSex,
                    synopsis = et_user_synopsis.text.toString()
                )
            )

        }
    }


    override fun initData() {
        // The cast is to a nullable type, so a missing extra leaves the field null rather than
        // failing here.
        requestDoctorInfo = intent.getSerializableExtra(ITEM) as RequestDoctorInfo?
    }

    override fun dictionaryValueDoctorTitleSuccess(data: ResponseValue) {

    }

    override fun uploadCerSuccess(data: List<String>, position: Int) {

    }

    override fun uploadPracticeCertificateSuccess(data: List<String>) {
    }

    override fun doctorInfoAddSuccess(data: ResponseDoctorInfo) {
        // The flag is written before switching screens, and finish drops this screen so back does
        // not return to the form.
        SharedPre.set("userInfoId", "1")
        startActivity(MainActivity::class.java)
        finish()
    }

    override fun uploadImagesSuccess(data: List<String>) {
        // Only the first URL is used, matching the single-image picker, and the center crop before
        // the circle crop yields a round, filled avatar.
        this.user_img = data.get(0)
        GlideApp.with(this)
            .load(data.get(0))
            .transform(
                MultiTransformation(
                    CenterCrop(), CircleCrop()
                )
            )
            .into(nav_case_user_info_img_photo)
    }

    override fun deleteOssFileSuccess(data: String, pos: Int) {

    }

    companion object {
        val ITEM = "Item"
        /**
         * The request goes in as a Serializable extra so that initData can read it back with
         * getSerializableExtra under the same ITEM key.
         */
        fun start(context: Context, requestDoctorInfo: RequestDoctorInfo) {
            val starter = Intent(context, MoreUserInfoActivity::class.java)
            starter.putExtra(ITEM, requestDoctorInfo)
            context.startActivity(starter)
        }
    }
}
