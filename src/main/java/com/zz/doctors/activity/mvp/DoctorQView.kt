/*
 * Extends BaseMvpView with four success callbacks; the voice one also gets a length, the delete
 * one a position.
 */
package com.zz.doctors.activity.mvp

import com.zz.base.mvp.BaseMvpView

interface DoctorQView:BaseMvpView {
    fun consultAddSuccess(data:String)
    fun uploadImagesSuccess(data: MutableList<String>)
    fun uploadVoicesSuccess(data: MutableList<String>, audioLength: Int)
    fun deleteOssFileSuccess(data: String, pos:Int)
}
