/*
 * Serializable record in which isSelect is the only property that can change after creation;
 * because it is a constructor property, changing it also changes equals and hashCode.
 */
package com.zz.doctors.http.okhttp.response

import java.io.Serializable

data class ResponseValueItem(
    val code: Any,
    val createdAt: String,
    val deletedAt: Any,
    val dictionaryId: String,
    val id: String,
    val name: String,
    val sort: Int,
    val status: Int,
    val updatedAt: String,
    val value: String,
    var isSelect:Boolean
): Serializable
