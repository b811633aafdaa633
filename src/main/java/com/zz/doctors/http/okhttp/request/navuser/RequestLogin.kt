/*
 * Password login request; its fields are var, so they can be reassigned after construction.
 */
package com.zz.doctors.http.okhttp.request.navuser

data class RequestLogin(
     var password: String,
     var username: String,
     var registrationId: String,
)
