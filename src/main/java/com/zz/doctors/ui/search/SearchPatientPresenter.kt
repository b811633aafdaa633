/*
 * Runs the patient page search and passes a successful response to the view; errors are ignored.
 */
package com.zz.doctors.ui.search

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.observer.DataObserver
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.okhttp.api.HomeApi
import com.zz.doctors.http.okhttp.request.navhome.RequestSearchPatientPage
import com.zz.doctors.http.okhttp.response.navhome.ResponseSearchPatientPage

class SearchPatientPresenter : BasePresenter<SearchPatientView>() {

    fun searchPatientPage(requestSearchPatientPage: RequestSearchPatientPage) {
        RxHttpUtils.createApi(HomeApi::class.java)
            .searchPatientPage(requestSearchPatientPage)
            .compose(Transformer.switchSchedulers())
            .subscribe(object : DataObserver<ResponseSearchPatientPage>(){
                override fun onSuccess(data: ResponseSearchPatientPage) {
                    // mView!! throws if no view is attached when the response arrives.
                    mView!!.searchPatientPageSuccess(data)
                }

                // With this empty handler, a failed search leaves the screen as it was and shows
                // nothing.
                override fun onError(errorMsg: String) {
                }
            })
    }
}
