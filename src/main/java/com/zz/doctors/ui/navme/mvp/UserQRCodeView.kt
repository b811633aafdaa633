package com.zz.doctors.ui.navme.mvp

import com.zz.base.mvp.BaseMvpView

/**
 * Called by UserQRCodePresenter only on success. downloadQrCodeImgSuccess receives an absolute
 * file path.
 */
interface UserQRCodeView : BaseMvpView {

    /**
     * 获取二维码成功
     *
     * @param data 二维码数据
     */
    fun getQrcodeSuccess(data: String?)

    /**
     * 下载图片成功
     *
     * @param data 下载后的文件路径
     */
    fun downloadQrCodeImgSuccess(data: String)
}
