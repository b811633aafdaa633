/*
 * Immutable request fields; only appPlatform has a default, so callers must supply the rest.
 */
package com.zz.doctors.http.ktrequest

data class RequestMyBluetooth(
    val appPlatform: Int = 1,
    val appType: Int,
    val version: String,
    val versionCode: String,
)
