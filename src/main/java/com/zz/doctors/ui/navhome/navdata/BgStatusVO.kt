/*
 * Same shape as BfStatusVO: nullable measured and qualified Int counts, either of which may be
 * null.
 */
package com.zz.doctors.ui.navhome.navdata

data class BgStatusVO(
    val measured: Int?,
    val qualified: Int?
)
