/*
 * Lists the callbacks that GroupBasePresenter calls after its requests. Every method has an empty
 * default body, so an implementing screen overrides only the results it handles.
 */
package com.zz.doctors.activity

import com.allen.library.bean.BaseData
import com.zz.base.mvp.BaseMvpView
import com.zz.doctors.http.model.DataBaseList
import com.zz.doctors.http.model.DataLabelGroupList
import com.zz.doctors.http.model.PatientData

interface GroupView : BaseMvpView {
    fun labelGroupList(t: List<DataLabelGroupList>) {
    }

    /**
     * groupName is empty when the result comes from deleteGroup.
     */
    fun labelGroupAddOrUpdateOrDelete(result: BaseData<String>, groupName: String) {
    }

    fun labelGroupAddSub(result: BaseData<String>) {
    }

    fun labelGroupDeleteSub(result: BaseData<String>, position: Int) {
    }

    fun patientPage(t: DataBaseList<PatientData>, page: Int) {
    }
}
