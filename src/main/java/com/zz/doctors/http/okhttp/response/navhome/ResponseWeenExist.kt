/*
 * Holds a single integer existence flag, isExisted, which is an Int rather than a Boolean.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class ResponseWeenExist(
    val isExisted: Int
)
