/*
 * Loads one patient's information from HomeApi by integer id and forwards it to UserInfoCaseView,
 * showing a loading dialog with a message on mContext while the request runs.
 */
package com.zz.doctors.ui.navhome.mvp

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.okhttp.api.HomeApi
import com.zz.doctors.http.okhttp.observer.BaseDataObservers
import com.zz.doctors.http.okhttp.response.navhome.ResponsePatientInfo
import com.zz.doctors.http.okhttp.widget.LoadingDialog

class UserInfoCasePresenter : BasePresenter<UserInfoCaseView>() {

    /**
     * Calls getpatientInfo with the patient id and hands the result to getPatientInfoSuccess.
     */
    fun getPatientInfo(patientId: Int) {
        RxHttpUtils.createApi(HomeApi::class.java)
            .getpatientInfo(patientId)
            .compose(
                Transformer.switchSchedulers(
                    LoadingDialog(mContext, "正在加载中...")
                )
            )
            .subscribe(object : BaseDataObservers<ResponsePatientInfo>() {
                override fun onSuccess(data: ResponsePatientInfo) {
                    // Delivers the response unchanged; the non-null assertion throws if mView is
                    // null when the call completes.
                    mView!!.getPatientInfoSuccess(data)
                }
                override fun onError(errorMsg: String) {

                }
            })
    }

}
