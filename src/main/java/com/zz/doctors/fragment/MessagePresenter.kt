package com.zz.doctors.fragment

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.interfaces.ILoadingView
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.model.Content
import com.zz.doctors.http.model.DataBaseList
import com.zz.doctors.http.model.DataHealthPageDoctor
import com.zz.doctors.http.model.DataHealthReplyDetails
import com.zz.doctors.http.okhttp.MyCommonObserver
import com.zz.doctors.http.okhttp.api.ApiService
import com.zz.doctors.http.okhttp.widget.LoadingDialog

/**
 * Each request shows a loading dialog while it runs. It then passes the result or error message to
 * mView, which is null-checked because the view may already be detached.
 */
class MessagePresenter : BasePresenter<MessageView>() {

    fun ReplyDetails(id: String) {
        RxHttpUtils.createApi(ApiService::class.java).healthReplyDetails(id)
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext, "正在加载中...") as ILoadingView))
            .subscribe(object : MyCommonObserver<DataHealthReplyDetails>() {
                override fun onError(errorMsg: String) {
                    mView?.showError(errorMsg)
                }

                override fun onSuccess(result: DataHealthReplyDetails?) {
                    mView?.healthReplyDetails(result)
                }
            })
    }

    /**
     * Pages are fixed at 20 entries. For example, groupList(2, "0") asks for entries 21 to 40 with
     * answerStatus "0".
     */
    fun groupList(page: Int, type: String) {
        val map = HashMap<String, String>()
        map["answerStatus"] = type
        map["pageNum"] = "$page"
        map["pageSize"] = "20"
        RxHttpUtils.createApi(ApiService::class.java).pageDoctorList(map)
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext, "正在加载中...") as ILoadingView))
            .subscribe(object : MyCommonObserver<DataBaseList<DataHealthPageDoctor>>() {
                override fun onError(errorMsg: String) {
                    mView?.showError(errorMsg)
                }

                override fun onSuccess(result: DataBaseList<DataHealthPageDoctor>?) {
                    mView?.pageDoctorList(result)
                }
            })
    }

    fun doctorReply(
        id: String,
        data: ArrayList<Content>
    ) {

    }

}
