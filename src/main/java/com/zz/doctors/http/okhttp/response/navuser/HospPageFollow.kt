/*
 * Immutable data class that pairs a hospital id and name with the record's own id.
 */
package com.zz.doctors.http.okhttp.response.navuser

data class HospPageFollow(
    val hospId: Int,
    val hospName: String,
    val id: Int
)
