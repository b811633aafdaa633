/*
 * Gives a list of ResponseValueItem its own class type without adding any members.
 */
package com.zz.doctors.http.okhttp.response

class ResponseValue : ArrayList<ResponseValueItem>()
