/*
 * Holds measured and qualified counts; both are nullable Int, so callers must handle null.
 */
package com.zz.doctors.ui.navhome.navdata

data class BfStatusVO(
    val measured: Int?,
    val qualified: Int?
)
