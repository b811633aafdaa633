/*
 * Receives a successful patient page search result from SearchPatientPresenter.
 */
package com.zz.doctors.ui.search

import com.zz.base.mvp.BaseMvpView
import com.zz.doctors.http.okhttp.response.navhome.ResponseSearchPatientPage

interface SearchPatientView:BaseMvpView {

    fun searchPatientPageSuccess(data: ResponseSearchPatientPage)
}
