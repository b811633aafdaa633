/*
 * Shows the doctor's profile screen. Each onResume asks MePresenter for doctor info, and the
 * presenter answers through userInfoGetSuccess. That callback stores the response, loads a
 * circular avatar and fills in the name, review status, position, department and hospital. The
 * stored response also decides whether the QR code entry opens. The other rows and the title bar's
 * right control open other activities.
 */
package com.zz.doctors.ui.navme

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.zz.base.BaseDialog
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.MainActivity
import com.zz.doctors.R
import com.zz.doctors.app.TitleBarMvpFragment
import com.zz.doctors.http.glide.GlideApp
import com.zz.doctors.http.okhttp.response.navuser.ResponseDoctorInfo
import com.zz.doctors.other.Constants
import com.zz.doctors.ui.dialog.MessageDialog
import com.zz.doctors.ui.navme.activity.AllUserInfoActivity
import com.zz.doctors.ui.navme.activity.QuestionBackActivity
import com.zz.doctors.ui.navme.activity.SettingActivity
import com.zz.doctors.ui.navme.activity.UserInfoActivity
import com.zz.doctors.ui.navme.activity.UserMessagesActivity
import com.zz.doctors.ui.navme.activity.UserQRCodeActivity
import kotlinx.android.synthetic.main.nav_me_fragment.*

/**
 * <p>
 *     Description:我的
 * </p>
 */
@CreatePresenter(presenter = [MePresenter::class])
class MeFragment : TitleBarMvpFragment<MainActivity, MePresenter>(), MeView {
    // Dereferenced with !! in onResume, so it must be set before the fragment first resumes.
    @PresenterVariable
    private var mePresenter: MePresenter? = null
    // Stays null until the first successful fetch, so a QR code tap before any response arrives
    // shows the toast.
    private var responseDoctorInfo: ResponseDoctorInfo? = null
    override fun getLayoutId(): Int = R.layout.nav_me_fragment

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from any activity opened here reloads the profile.
        mePresenter!!.userInfoGet(Constants.getUserId())

    }

    override fun initView() {
        sb_user_info.setOnClickListener {
            val intent = Intent(context, UserInfoActivity::class.java)
            intent.putExtra("needRequest", true)
            startActivity(intent)
        }
        sb_user_code.setOnClickListener {
            // Only idStatus "0" opens the QR code; a null response or any other status, for
            // example "2", shows the toast.
            if (responseDoctorInfo!=null && responseDoctorInfo!!.idStatus=="0"){
                startActivity(UserQRCodeActivity::class.java)
            }else{
                toast("医生资料审核暂未通过！")
            }

        }
        sb_user_msgs.setOnClickListener { startActivity(UserMessagesActivity::class.java)}
        sb_user_bind_wechat.setOnClickListener { toast("绑定微信") }
        sb_user_q_back.setOnClickListener { startActivity(QuestionBackActivity::class.java) }
    }

    override fun onRightClick(view: View?) {
        super.onRightClick(view)
        // The base class handles the click first, then the settings screen opens.
        startActivity(SettingActivity::class.java)

    }

    override fun isStatusBarEnabled(): Boolean {
        // Inverts the base class value; if the base returns true, this fragment returns false.
        return !super.isStatusBarEnabled()
    }

    override fun userInfoGetSuccess(data: ResponseDoctorInfo) {
        responseDoctorInfo=data
        // CenterCrop runs before CircleCrop, so a non-square photo is first cropped to a centred
        // square and then masked to a circle.
        GlideApp.with(requireContext()).load(data.photo)
            .transform(MultiTransformation(CenterCrop(),CircleCrop()))
            .into(iv_user_data_avatar)
        // Names of more than 8 characters are cut to 8 and get "..." appended. A 10-character name
        // shows its first 8, and an 8-character name is shown whole.
        if (data.name.length>8){
            val substring = data.name.substring(0, 8)
            tv_user_name.setText("Hi,$substring...")
        }else{
            tv_user_name.setText("Hi,${data.name}")
        }
        // "2" and "3" get the same label, and any other status leaves tv_idStatus with its
        // previous text.
        if (data.idStatus == "0"){
            tv_idStatus.setText("已认证")
        }else if(data.idStatus=="1"){
            tv_idStatus.setText("未通过")
            // Because onResume refetches, this dialog reappears on every resume while the status
            // stays "1"; confirming opens AllUserInfoActivity.
            MessageDialog.Builder(activity)
                .setMessage(data.msgContent)
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setTextColor(
                    R.id.tv_ui_confirm,
                    ContextCompat.getColor(activity!!, R.color.sg_common_text_color)
                )
                .setTextColor(
                    R.id.tv_ui_cancel,
                    ContextCompat.getColor(activity!!, R.color.tv_cancel_color)
                )
                .setListener(object : MessageDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog) {
                        startActivity(AllUserInfoActivity::class.java)
                    }
                    override fun onCancel(dialog: BaseDialog) {
                    }
                }).show()
        }else if (data.idStatus == "2"){
            tv_idStatus.setText("未审核")
        }else if (data.idStatus == "3"){
            tv_idStatus.setText("未审核")
        }
        // Joins the two values with a bar, so "Attending" and "Cardiology" show as
        // "Attending|Cardiology".
        tv_position_department.setText("${data.position}|${data.department}")
        tv_hospital.setText(data.hospital)
    }


}
