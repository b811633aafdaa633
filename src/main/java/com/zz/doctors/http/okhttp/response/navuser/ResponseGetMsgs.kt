/*
 * Holds one message entry: title, content, publication time and status.
 */
package com.zz.doctors.http.okhttp.response.navuser

data class ResponseGetMsgs(
        val id: String,
        val msgContent: String,
        val publishedAt: String,
        val status: Any,
        val title: String
)
