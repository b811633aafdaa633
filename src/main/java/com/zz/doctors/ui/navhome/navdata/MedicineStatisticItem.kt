/*
 * Holds a drugName with its complete and total counts.
 */
package com.zz.doctors.ui.navhome.navdata

data class MedicineStatisticItem(
    val complete: Int,
    val drugName: String,
    val total: Int
)
