/*
 * Loads the list of a patient's past reports through HomeApi and hands it to the view. Both
 * methods send the same request with the same CommonPagePatientId. They differ only in which view
 * callback gets the result: the first is for a fresh list and the second is for adding a further
 * page. Errors are ignored, so the view hears nothing when a request fails.
 */
package com.zz.doctors.ui.navhome.mvp

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.okhttp.api.HomeApi
import com.zz.doctors.http.okhttp.observer.BaseDataObservers
import com.zz.doctors.http.okhttp.request.CommonPagePatientId
import com.zz.doctors.http.okhttp.response.navhome.ResposePreviousReportList
import com.zz.doctors.http.okhttp.widget.LoadingDialog

class BeforeCaseReportPresenter : BasePresenter<BeforeCaseReportView>() {


    //往期报告列表
    fun previousReportList(commonPagePatientId: CommonPagePatientId) {

        // A new LoadingDialog with the loading text is built on mContext for each call and passed
        // to switchSchedulers along with the request.
        RxHttpUtils.createApi(HomeApi::class.java).previousReportList(commonPagePatientId).compose(
            Transformer.switchSchedulers(
                LoadingDialog(
                    mContext, "正在加载中..."
                )
            )
        ).subscribe(object : BaseDataObservers<ResposePreviousReportList>() {
            // mView!! throws if the view has been detached by the time the response arrives.
            override fun onSuccess(data: ResposePreviousReportList) {
                mView!!.previousReportListSuccess(data)
            }

            override fun onError(errorMsg: String) {

            }

        })
    }

    /**
     * Sends the same request as previousReportList; the caller chooses the page through the fields
     * of commonPagePatientId.
     */
    fun onLoadMorepreviousReportList(commonPagePatientId: CommonPagePatientId) {

        RxHttpUtils.createApi(HomeApi::class.java).previousReportList(commonPagePatientId).compose(
            Transformer.switchSchedulers(
                LoadingDialog(
                    mContext, "正在加载中..."
                )
            )
        ).subscribe(object : BaseDataObservers<ResposePreviousReportList>() {
            override fun onSuccess(data: ResposePreviousReportList) {
                // The view receives only this callback, so it decides whether to append the page
                // or replace the list.
                mView!!.onLoadMorepreviousReportListSuccess(data)
            }

            override fun onError(errorMsg: String) {

            }

        })
    }
}
