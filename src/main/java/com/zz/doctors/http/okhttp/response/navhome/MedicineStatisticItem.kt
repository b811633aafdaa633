/*
 * One drug's pair of counts, complete and total, both non-null integers.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class MedicineStatisticItem(
    val complete: Int,
    val drugName: String,
    val total: Int
)
