/*
 * Receives the ResponseQueryMeasureCollection fetched by MStatusCasePresenter.patientStatus.
 */
package com.zz.doctors.ui.navhome.mvp

import com.zz.base.mvp.BaseMvpView
import com.zz.doctors.http.okhttp.response.navhome.ResponseQueryMeasureCollection

interface MStatusCaseView : BaseMvpView{
    fun queryMeasureCollectionSuccess(data: ResponseQueryMeasureCollection)
}
