/*
 * Holds one response record; seven fields are typed Any and take any value, while five have fixed
 * types.
 */
package com.zz.doctors.http.okhttp.response

data class ResponseCheckApp(
    val appType: Any,
    val createAt: Any,
    val deleteAt: Any,
    val id: Any,
    val isDeleted: Any,
    val isForce: Boolean,
    val isRelease: Any,
    val message: String,
    val updateAt: Any,
    val url: String,
    val version: String,
    val versionCode: Int
)
