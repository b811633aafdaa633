/*
 * Holds two non-null strings, ResultTxt and ResultMedia.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class ResponseDateUserCase(

    val ResultTxt: String,
    val ResultMedia: String
)
