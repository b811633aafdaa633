/*
 * Holds nullable measured and qualified Int counts, so null checks come before any arithmetic.
 */
package com.zz.doctors.ui.navhome.navdata

data class BpStatusVO(
    val measured: Int?,
    val qualified: Int?
)
