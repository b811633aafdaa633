/*
 * Requests doctor info from UserApi through RxHttpUtils and applies Transformer's scheduler switch
 * before subscribing. Each successful response goes to MeView.userInfoGetSuccess.
 */
package com.zz.doctors.ui.navme

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.observer.DataObserver
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.okhttp.api.UserApi
import com.zz.doctors.http.okhttp.response.navuser.ResponseDoctorInfo

class MePresenter : BasePresenter<MeView>() {

    fun userInfoGet(id: Int ) {
        RxHttpUtils.createApi(UserApi::class.java).getDoctorInfo()
            .compose(Transformer.switchSchedulers())
            .subscribe(object :DataObserver<ResponseDoctorInfo>(){
                override fun onSuccess(data: ResponseDoctorInfo) {
                    // Needs a view attached when the response arrives, since mView is dereferenced
                    // with !!.
                    mView!!.userInfoGetSuccess(data)
                }

                override fun onError(errorMsg: String) {
                }
            })

    }


}
