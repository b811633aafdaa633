/*
 * Carries a graph type, a day type and a patient id as plain Ints.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class RequestbBrokenLineGraph(

    val brokenLineGraphType: Int,
    val dayType: Int,
    val patientId: Int
)
