/*
 * Pairs a BgsStatistic with a BpsStatistic in one Serializable value.
 */
package com.zz.doctors.ui.navhome.navdata

import java.io.Serializable

data class MeasureStatistic(
    val bgsStatistic: BgsStatistic,
    val bpsStatistic: BpsStatistic
) : Serializable
