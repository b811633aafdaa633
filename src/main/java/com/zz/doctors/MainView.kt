/*
 * Callbacks MainPresenter uses to hand the version check and consult flag results to MainActivity.
 */
package com.zz.doctors

import com.zz.base.mvp.BaseMvpView
import com.zz.doctors.http.model.ResponseMyBluetooth
import com.zz.doctors.http.okhttp.response.ResponseCheckApp

interface MainView : BaseMvpView{

    fun checkAppSuccess(data: ResponseCheckApp)

    fun isOpenConsult(responseMyBluetooth: ResponseMyBluetooth)

}
