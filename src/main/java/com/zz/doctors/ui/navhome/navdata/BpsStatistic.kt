/*
 * Holds dateList with dbpList and sbpList as Int lists, and is Serializable.
 */
package com.zz.doctors.ui.navhome.navdata

import java.io.Serializable

data class BpsStatistic(
    val dateList: List<String>,
    val dbpList: List<Int>,
    val sbpList: List<Int>
) : Serializable
