/*
 * Pairs two required statistics; serializing it needs both field types to be Serializable.
 */
package com.zz.doctors.http.okhttp.response.navhome

import java.io.Serializable

data class MeasureStatistic(
    val bgsStatistic: BgsStatistic,
    val bpsStatistic: BpsStatistic
): Serializable
