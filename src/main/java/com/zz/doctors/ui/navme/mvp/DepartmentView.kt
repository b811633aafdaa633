/*
 * Single callback that receives the department response loaded for a hospital.
 */
package com.zz.doctors.ui.navme.mvp

import com.zz.base.mvp.BaseMvpView
import com.zz.doctors.http.okhttp.response.navuser.ResponseDepartment

interface DepartmentView : BaseMvpView {
    fun departmentSuccess(data: ResponseDepartment)
}
