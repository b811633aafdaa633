/*
 * Mutable triple of length, type and string value, all three non-null.
 */
package com.zz.doctors.http.model

data class Content(var len:Int,var type:Int,var value:String)
