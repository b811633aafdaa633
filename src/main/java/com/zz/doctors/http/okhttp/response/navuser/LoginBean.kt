/*
 * Pairs a token string with a User value, both read-only after construction.
 */
package com.zz.doctors.http.okhttp.response.navuser

data class LoginBean(
    val token: String,
    val user: User
)
