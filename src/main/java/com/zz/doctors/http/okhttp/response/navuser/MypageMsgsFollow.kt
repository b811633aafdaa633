/*
 * Holds one message record; status is its only var, so it alone can change after construction, and
 * the Any-typed audit fields accept values of any type.
 */
package com.zz.doctors.http.okhttp.response.navuser

data class MypageMsgsFollow(
    val createdAt: Any,
    val createdUser: Any,
    val deletedAt: Any,
    val doctorId: Int,
    val id: Int,
    val msgContent: String,
    val msgStatus: Int,
    val msgSynopsis: String,
    val msgType: Int,
    val publishStatus: Int,
    val publishedAt: String,

    var status: Int,
    val title: String,
    val updatedAt: Any,
    val updatedUser: Any
)
