/*
 * Callbacks a presenter invokes on a message screen with a doctor page list, a reply result or
 * reply details; each default body does nothing.
 */
package com.zz.doctors.fragment

import com.zz.base.mvp.BaseMvpView
import com.zz.doctors.http.model.DataBaseList
import com.zz.doctors.http.model.DataHealthPageDoctor
import com.zz.doctors.http.model.DataHealthReplyDetails

interface MessageView : BaseMvpView {
    fun pageDoctorList(result: DataBaseList<DataHealthPageDoctor>?) {
    }

    fun replySuccess(result: String) {
    }

    fun healthReplyDetails(result: DataHealthReplyDetails?) {
    }
}
