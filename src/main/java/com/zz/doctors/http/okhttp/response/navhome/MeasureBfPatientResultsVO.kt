/*
 * Holds the result strings for one patient measurement, all nullable, plus an inducement given as
 * an id, a name and a free-text other value.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class MeasureBfPatientResultsVO(
    val cholResult: String?,
    val hdlCResult: String?,
    val ldlCResult: String?,
    val measuredResult: String?,
    val otherResultInducement: String?,
    val resultInducementId: String?,
    val resultInducementName: String?,
    val tgResult: String?
)
