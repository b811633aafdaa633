/*
 * Holds manual record entries as paired media and text strings, and is Serializable so it can go
 * through Java serialization.
 */
package com.zz.doctors.http.okhttp.response.navhome

import java.io.Serializable

data class ManualRecordVo(
    val inspectResultMedia: String,
    val inspectResultTxt: String,
    val prescribingInfoMedia: String,
    val prescribingInfoTxt: String
): Serializable
