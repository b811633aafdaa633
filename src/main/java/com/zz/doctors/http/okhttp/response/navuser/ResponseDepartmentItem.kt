/*
 * Department record that implements Serializable, so instances can be written and read by Java
 * serialization.
 */
package com.zz.doctors.http.okhttp.response.navuser

import java.io.Serializable

data class ResponseDepartmentItem(
    val departmentId: Int,
    val departmentName: String,
    val hospId: Int,
    val id: Int
):Serializable
