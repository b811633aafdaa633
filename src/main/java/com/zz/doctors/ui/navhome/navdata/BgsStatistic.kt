/*
 * Holds dateList beside two Int lists; simulateHbalc is typed Any, so callers must cast it.
 */
package com.zz.doctors.ui.navhome.navdata

import java.io.Serializable

data class BgsStatistic(
    val dateList: List<String>,
    val limosisList: List<Int>,
    val nonFastingList: List<Int>,
    val simulateHbalc: Any
) : Serializable
