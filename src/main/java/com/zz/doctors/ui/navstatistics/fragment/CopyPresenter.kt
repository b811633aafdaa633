/*
 * Requests a doctor report summary or a report download through ApiService, after rewriting both
 * date arguments into zero-padded, dash-separated form. Both methods build the same three-key
 * parameter map, run the call through the scheduler transformer and pass the outcome to the
 * attached CopyView. A response code of 0 goes to the matching success callback, and any other
 * code or a transport error goes to showError. Every view call uses mView?., so nothing happens if
 * no view is attached when the response arrives.
 */
package com.zz.doctors.ui.navstatistics.fragment

import com.allen.library.RxHttpUtils
import com.allen.library.bean.BaseData
import com.allen.library.interceptor.Transformer
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.model.DataDoctorReportInfo
import com.zz.doctors.http.okhttp.MyCommonAllObserver
import com.zz.doctors.http.okhttp.api.ApiService
import com.zz.doctors.http.okhttp.widget.LoadingDialog

class CopyPresenter : BasePresenter<CopyView>() {

    /**
     * Sends the report-info request. isLoading only decides whether a LoadingDialog is shown while
     * the request runs; the request and the result handling are otherwise the same in both
     * branches.
     */
    fun doctorReportInfo(type: String, startDate: String, endDate: String, isLoading: Boolean) {
        val params = HashMap<String,String>()

        var startYy = ""
        var startMm=""
        var startDd=""

        var endMm=""
        var endYy=""
        var endDd=""

        // The date is split on dashes and each of the first three parts is padded to two digits,
        // so parts 7, 3 and 9 become 07-03-09. With fewer than three parts all three stay empty
        // and the value sent is just two dashes; any parts after the third are dropped.
        var string = startDate.split("-")
        if (string.size > 2) {
            startYy = string.get(0)
            if (startYy.length==1) {
                startYy = "0$startYy"
            }
            startMm = string.get(1)
            if (startMm.length==1) {
                startMm = "0$startMm"
            }
            startDd = string.get(2)
            if (startDd.length==1) {
                startDd = "0$startDd"
            }
        }

        // The end date gets exactly the same normalisation as the start date.
        string = endDate.split("-")
        if (string.size > 2) {
            endYy = string.get(0)
            if (endYy.length==1) {
                endYy = "0$endYy"
            }
            endMm = string.get(1)
            if (endMm.length==1) {
                endMm = "0$endMm"
            }
            endDd = string.get(2)
            if (endDd.length==1) {
                endDd = "0$endDd"
            }
        }


        // type is sent unchanged next to the two normalised dates.
        params["type" ] = type
        params["startDate" ] =  "$startYy-$startMm-$startDd"
        params["endDate" ] = "$endYy-$endMm-$endDd"


        if(isLoading){
            RxHttpUtils.createApi(ApiService::class.java)
                    .doctorReportInfo(params)
                    .compose(Transformer.switchSchedulers(LoadingDialog(mContext, "正在加载中...")))
                    .subscribe(object : MyCommonAllObserver<BaseData<DataDoctorReportInfo>>(){
                        override fun onSuccess(t: BaseData<DataDoctorReportInfo>) {
                            // A code of 0 counts as success and its data goes to the view; any
                            // other code shows the server's msg instead.
                            if(t.code==0) {
                                mView?.doctorReportInfo(t.data)

                            } else {
                                mView?.showError(t.msg)
                            }
                        }

                        override fun onError(errorMsg: String) {
                            mView?.showError(errorMsg)
                        }
                    })
        }else{
            RxHttpUtils.createApi(ApiService::class.java)
                    .doctorReportInfo(params)
                    .compose(Transformer.switchSchedulers())
                    .subscribe(object : MyCommonAllObserver<BaseData<DataDoctorReportInfo>>(){
                        override fun onSuccess(t: BaseData<DataDoctorReportInfo>) {
                            if(t.code==0) {
                                mView?.doctorReportInfo(t.data)

                            } else {
                                mView?.showError(t.msg)
                            }
                        }

                        override fun onError(errorMsg: String) {
                            mView?.showError(errorMsg)
                        }
                    })
        }

    }


    /**
     * Uses the same date normalisation as doctorReportInfo, but the loading dialog is always
     * shown, and on success the view receives the response's msg field rather than its data.
     */
    fun doctorReportDownload(type: String, startDate: String, endDate: String) {
        val params = HashMap<String,String>()


        var startYy = ""
        var startMm=""
        var startDd=""

        var endMm=""
        var endYy=""
        var endDd=""

        var string = startDate.split("-")
        if (string.size > 2) {
            startYy = string.get(0)
            if (startYy.length==1) {
                startYy = "0$startYy"
            }
            startMm = string.get(1)
            if (startMm.length==1) {
                startMm = "0$startMm"
            }
            startDd = string.get(2)
            if (startDd.length==1) {
                startDd = "0$startDd"
            }
        }

        string = endDate.split("-")
        if (string.size > 2) {
            endYy = string.get(0)
            if (endYy.length==1) {
                endYy = "0$endYy"
            }
            endMm = string.get(1)
            if (endMm.length==1) {
                endMm = "0$endMm"
            }
            endDd = string.get(2)
            if (endDd.length==1) {
                endDd = "0$endDd"
            }
        }


        params["type" ] = type
        params["startDate" ] =  "$startYy-$startMm-$startDd"

        params["endDate" ] = "$endYy-$endMm-$endDd"


        RxHttpUtils.createApi(ApiService::class.java)
                .doctorReportDownload(params)
                .compose(Transformer.switchSchedulers(LoadingDialog(mContext, "正在加载中...")))
                .subscribe(object : MyCommonAllObserver<BaseData<String>>(){
                    override fun onSuccess(result: BaseData<String>) {
                        // Success again means code 0. Both the success path and the error path
                        // read msg, so the view can tell them apart only by which callback it
                        // receives.
                        if(result.code==0) {
                            mView?.doctorReportDownload(result.msg)

                        } else {
                            mView?.showError(result.msg)
                        }
                    }

                    override fun onError(errorMsg: String) {
                        mView?.showError(errorMsg)
                    }
                })
    }



}
