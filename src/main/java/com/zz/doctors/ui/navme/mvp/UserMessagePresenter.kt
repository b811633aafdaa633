/*
 * Loads pages of user messages and the content of single messages, and passes each result to the
 * attached UserMessageView. Each call goes through UserApi with Transformer.switchSchedulers and a
 * new LoadingDialog, and only success reaches the view. The two paging methods send the same
 * pageMsgs request and differ only in which view callback gets the page. The caller therefore
 * picks the callback by picking the method.
 */
package com.zz.doctors.ui.navme.mvp

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.okhttp.api.UserApi
import com.zz.doctors.http.okhttp.observer.BaseDataObservers
import com.zz.doctors.http.okhttp.request.CommonPage2
import com.zz.doctors.http.okhttp.response.navuser.ResponseGetMsgs
import com.zz.doctors.http.okhttp.response.navuser.ResponseMypageMsgs
import com.zz.doctors.http.okhttp.widget.LoadingDialog

class UserMessagePresenter : BasePresenter<UserMessageView>() {

    /**
     * 加载消息数据
     * @param commonPage2
     */
    fun pageMsgs(commonPage2: CommonPage2) {
        // The CommonPage2 is sent exactly as given, because this presenter keeps no paging state
        // of its own.
        RxHttpUtils.createApi(UserApi::class.java)
            .pageMsgs(commonPage2)
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext, "正在加载中...")))
            .subscribe(object : BaseDataObservers<ResponseMypageMsgs>() {
                override fun onSuccess(data: ResponseMypageMsgs) {
                    mView!!.pageMsgsSuccess(data)
                }

                override fun onError(errorMsg: String) {
                }
            })
    }


    /**
     * 加载消息数据
     * @param commonPage2
     */
    fun onLoadMorepageMsgs(commonPage2: CommonPage2) {
        // This sends the same request as pageMsgs, but the page goes to onLoadMorePageMsgsSuccess
        // instead.
        RxHttpUtils.createApi(UserApi::class.java)
            .pageMsgs(commonPage2)
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext, "正在加载中...")))
            .subscribe(object : BaseDataObservers<ResponseMypageMsgs>() {
                override fun onSuccess(data: ResponseMypageMsgs) {
                    mView!!.onLoadMorePageMsgsSuccess(data)
                }

                override fun onError(errorMsg: String) {
                }
            })
    }


    /**
     * 获取消息内容
     * @param id 消息id
     */
    fun getMsgs(id: Int) {
        // The id is sent with the request and also returned with the content, so the view can
        // match the reply to the message it asked for.
        RxHttpUtils.createApi(UserApi::class.java)
            .getMsgs(id)
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext, "正在加载中...")))
            .subscribe(object : BaseDataObservers<ResponseGetMsgs>() {
                override fun onSuccess(data: ResponseGetMsgs) {
                    mView!!.getMsgsSuccess(data, id)
                }

                override fun onError(errorMsg: String) {
                }
            })
    }
}
