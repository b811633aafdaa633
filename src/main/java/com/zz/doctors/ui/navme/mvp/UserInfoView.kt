/*
 * Holds the success callbacks that UserInfoPresenter calls, one per request. Upload results arrive
 * as string lists. Certificate uploads and deletions also return the index the caller passed, and
 * the profile and dictionary calls deliver typed responses.
 */
package com.zz.doctors.ui.navme.mvp

import com.zz.base.mvp.BaseMvpView
import com.zz.doctors.http.okhttp.response.ResponseValue
import com.zz.doctors.http.okhttp.response.navuser.ResponseDoctorInfo

interface UserInfoView : BaseMvpView {

    fun uploadImagesSuccess(data: List<String>)

    fun uploadCerSuccess(data: List<String>, position: Int)

    fun doctorInfoAddSuccess(data: ResponseDoctorInfo)

    fun dictionaryValueDoctorTitleSuccess(data: ResponseValue)

    /**
     * 执业证书类型的图片上传成功
     *
     * @param data 数据
     */
    fun uploadPracticeCertificateSuccess(data: List<String>)

    /**
     * 删除图片
     *
     * @param data 数据
     * @param pos  pos
     */
    fun deleteOssFileSuccess(data: String, pos: Int)

}
