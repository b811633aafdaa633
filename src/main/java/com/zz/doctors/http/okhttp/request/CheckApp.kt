/*
 * Immutable data class holding one integer app type value for a request.
 */
package com.zz.doctors.http.okhttp.request

data class CheckApp(
    val appType: Int
)
