/*
 * Loads department data for one hospital from the user API and hands the parsed ResponseDepartment
 * to the view. It uses the library's DataObserver rather than the project's BaseDataObservers. A
 * failed request produces no view callback.
 */
package com.zz.doctors.ui.navme.mvp

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.observer.DataObserver
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.okhttp.api.UserApi
import com.zz.doctors.http.okhttp.response.navuser.ResponseDepartment
import com.zz.doctors.http.okhttp.widget.LoadingDialog

class DepartmentPresenter : BasePresenter<DepartmentView>() {
    /**
     * hospId is passed to UserApi.department unchanged.
     */
    fun department(hospId: Int) {
        RxHttpUtils.createApi(UserApi::class.java)
            .department(hospId)
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext, "正在加载中...")))
            .subscribe(object : DataObserver<ResponseDepartment>() {
                override fun onSuccess(data: ResponseDepartment) {
                    mView!!.departmentSuccess(data)
                }

                override fun onError(errorMsg: String) {

                }

            })
    }
}
