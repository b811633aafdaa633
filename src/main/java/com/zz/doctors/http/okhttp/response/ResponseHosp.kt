/*
 * Immutable value holder for two integer ids and a name string.
 */
package com.zz.doctors.http.okhttp.response

data class ResponseHosp(

    val hospId: Int,
    val hospName: String,
    val id: Int
)
