/*
 * Fetches one patient's exercise records for a single date from the HomeApi endpoint and passes
 * the response to the attached view. The request runs through Transformer.switchSchedulers with a
 * loading dialog built on mContext, so attachView must have run before exerciseDateRecordList is
 * called.
 */
package com.velbelor.doctors.ui.navhome.sports.mvp

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.okhttp.api.HomeApi
import com.zz.doctors.http.okhttp.observer.BaseDataObservers
import com.zz.doctors.http.okhttp.widget.LoadingDialog
import com.zz.doctors.ui.navhome.mvp.SportsExerciseRecordListView
import com.zz.doctors.ui.navhome.navdata.ResponseExerciseRecordList

/**
 * 单日运动记录
 */
class SportsExerciseRecordListPresenter : BasePresenter<SportsExerciseRecordListView>() {
    fun exerciseDateRecordList(patientId: Int, date: String) {
        RxHttpUtils.createApi(HomeApi::class.java)
            .exerciseDateRecordList(patientId, date)
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext, "正在加载中...")))
            .subscribe(object : BaseDataObservers<ResponseExerciseRecordList>() {
                override fun onSuccess(data: ResponseExerciseRecordList) {
                    // The view is read when the response arrives, so whichever view is attached at
                    // that moment receives the data.
                    mView!!.exerciseDateRecordListSuccess(data)
                }

                override fun onError(errorMsg: String) {
                }
            })
    }
}
