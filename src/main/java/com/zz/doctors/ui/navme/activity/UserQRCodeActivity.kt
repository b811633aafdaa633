/*
 * Shows the doctor's QR code with name, position and hospital, and saves the code image on
 * request. initData starts two independent fetches: userInfoGet, whose result is kept in
 * responseDoctorInfo, and getQrcode. Both success callbacks load an image into the same ImageView,
 * so whichever answers last is shown. The save button requests storage permission and downloads
 * responseDoctorInfo.qrcode, so saving does nothing until the doctor info has arrived.
 */
package com.zz.doctors.ui.navme.activity

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.MainPresenter
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpActivity
import com.zz.doctors.http.glide.GlideApp
import com.zz.doctors.http.okhttp.response.navuser.ResponseDoctorInfo
import com.zz.doctors.other.Constants
import com.zz.doctors.ui.navme.MePresenter
import com.zz.doctors.ui.navme.MeView
import com.zz.doctors.ui.navme.mvp.UserQRCodePresenter
import com.zz.doctors.ui.navme.mvp.UserQRCodeView

/**
 * Two presenters are used. mePresenter supplies doctor info, including the QR code URL used for
 * saving.
 */
@CreatePresenter(presenter = [UserQRCodePresenter::class,MePresenter::class])
class UserQRCodeActivity : AppMvpActivity<MainPresenter>(), UserQRCodeView, MeView {

    @PresenterVariable
    private var userQRCodePresenter: UserQRCodePresenter? = null
    @PresenterVariable
    private var mePresenter: MePresenter? = null

    /**
     * Written only by userInfoGetSuccess and read by the permission callback of the save button.
     */
    private var responseDoctorInfo: ResponseDoctorInfo? = null;

    override fun getLayoutId(): Int {
        return R.layout.activity_user_qrcode
    }

    override fun initView() {

    }

    override fun initData() {
        getStatusBarConfig()
                .barColor(R.color.sg_common_text_color)

        mePresenter!!.userInfoGet(Constants.getUserId())
        userQRCodePresenter!!.getQrcode()
        findViewById<AppCompatButton>(R.id.btn_save_qrcode).setOnClickListener(View.OnClickListener {
            // The download starts only when all requested permissions are granted and the info has
            // loaded. Otherwise the callback returns without any message.
            XXPermissions.with(this)
                    // 申请单个权限
                    .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                    .request(OnPermissionCallback { permissions, all ->
                        if (all&& null != responseDoctorInfo) {
                            //保存图片
                            userQRCodePresenter!!.downloadQrCodeImg(responseDoctorInfo!!.qrcode)
                        }
                    })
        })
    }

    /**
     * A null or empty result is skipped through TextUtils.isEmpty, which leaves whatever image is
     * already in the view.
     */
    override fun getQrcodeSuccess(data: String?) {
        if (!TextUtils.isEmpty(data)) {
            GlideApp.with(this)
                    .load(data)
                    .into(findViewById<ImageView>(R.id.img_qrcode))
        }
    }

    override fun downloadQrCodeImgSuccess(data: String) {
        toast("图片保存成功");
    }

    override fun userInfoGetSuccess(data: ResponseDoctorInfo) {
        responseDoctorInfo = data
        // This uses the same empty check as getQrcodeSuccess. The three text fields are set
        // whether or not a QR URL is present.
        if (!TextUtils.isEmpty(data.qrcode)) {
            GlideApp.with(this)
                    .load(data.qrcode)
                    .into(findViewById<ImageView>(R.id.img_qrcode))

        }
        findViewById<AppCompatTextView>(R.id.tv_user_name).setText(data.name)
        findViewById<AppCompatTextView>(R.id.tv_position_department).setText(data.position)
        findViewById<AppCompatTextView>(R.id.tv_hospital).setText(data.hospital)
    }
}
