/*
 * Pairs a configuration value with its description; either may be null.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class AppConfigVO(
    val description: String?,
    val value: String?
)
