/*
 * Callback contract through which a history case detail screen receives fetched hospital visit
 * detail data.
 */
package com.velbelor.doctors.ui.navcase.mvp

import com.zz.base.mvp.BaseMvpView
import com.zz.doctors.http.okhttp.response.navhome.ResponseHospVisitsGetDetail

interface HistoryCaseDetailView : BaseMvpView {
    fun hospVisitsGetSuccess(data: ResponseHospVisitsGetDetail)
}
