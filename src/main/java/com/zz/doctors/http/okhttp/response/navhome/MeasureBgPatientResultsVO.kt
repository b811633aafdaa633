/*
 * Holds a measured result and its inducement fields, all nullable; resultInducementName is typed
 * Any? and accepts any value.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class MeasureBgPatientResultsVO(
    val measuredResult: String?,
    val otherResultInducement: String?,
    val resultInducementId: String?,
    val resultInducementName: Any?
)
