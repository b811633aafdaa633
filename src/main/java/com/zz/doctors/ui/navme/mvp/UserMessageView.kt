/*
 * Holds the success callbacks for UserMessagePresenter. The first two receive the same page type
 * from the same request, and getMsgsSuccess returns the requested message id.
 */
package com.zz.doctors.ui.navme.mvp

import com.zz.base.mvp.BaseMvpView
import com.zz.doctors.http.okhttp.response.navuser.ResponseGetMsgs
import com.zz.doctors.http.okhttp.response.navuser.ResponseMypageMsgs

interface UserMessageView : BaseMvpView {
    /**
     * 加载消息数据
     */
    fun pageMsgsSuccess(data: ResponseMypageMsgs)

    /**
     * 加载消息数据
     */
    fun onLoadMorePageMsgsSuccess(data: ResponseMypageMsgs)

    /**
     * 加载某条信息内容
     * @param data 加载
     * @param id   某条信息id
     */
    fun getMsgsSuccess(data: ResponseGetMsgs, id: Int)
}
