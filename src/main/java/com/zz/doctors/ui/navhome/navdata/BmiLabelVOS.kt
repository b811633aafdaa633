/*
 * Pairs a label name with a flag that says whether it is enabled.
 */
package com.zz.doctors.ui.navhome.navdata

data class BmiLabelVOS(
    val enable: Boolean,
    val labelName: String
)
