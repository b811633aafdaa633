/*
 * Carries one response payload of day, text, video and measurement fields, as a plain data class
 * with no logic.
 */
package com.zz.doctors.http.okhttp.response.navhome

/**
 * Every field is nullable, and the Any? status fields have no declared type, so readers must check
 * the runtime type before use.
 */
data class ResponseWeeReturn(
    val edition: String?,
    val exerciseDay: String?,
    val exerciseDayStatus: Any?,
    val exerciseTabooNoticeStatus: Any?,
    val foodDay: String?,
    val highStringensityText: String?,
    val highStringensityVideo: String?,
    val id: String?,
    val measureBfs: String?,
    val measureBgs: String?,
    val measureBgsStatus: Any?,
    val measureBps: String?,
    val measureBpsStatus: Any?,
    val moderateStringensityText: String?,
    val moderateStringensityVideo: String?,
    val userId: String?
)
