/*
 * Holds dateList, limosisList and nonFastingList plus simulateHbalc typed Any; all fields are
 * non-null and Serializable.
 */
package com.zz.doctors.http.okhttp.response.navhome

import java.io.Serializable

data class BgsStatistic(
    val dateList: List<String>,
    val limosisList: List<Int>,
    val nonFastingList: List<Int>,
    val simulateHbalc: Any,
) : Serializable
