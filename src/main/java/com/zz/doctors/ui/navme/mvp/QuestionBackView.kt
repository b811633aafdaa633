package com.zz.doctors.ui.navme.mvp

import com.zz.base.mvp.BaseMvpView

/**
 * Success callbacks for feedback, uploads, OSS deletion and phone lookup; pos echoes
 * deleteOssFile's argument.
 */
interface QuestionBackView : BaseMvpView {
    fun addFeedbackSuccess(data: String)
    fun uploadImagesSuccess(data: List<String>)
    fun deleteOssFileSuccess(data: String, pos: Int)
    fun getPhoneSuccess(data: String)
}
