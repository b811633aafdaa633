/*
 * Holds one measured record: four nullable Double values, each paired with a non-null Int result,
 * plus name, time, unit and ids.
 */
package com.zz.doctors.ui.navhome.navdata

data class MeasureBfsDataVO(
    val chol: Double?,
    val cholResult: Int,
    val hdlC: Double?,
    val hdlCResult: Int,
    val ldlC: Double?,
    val ldlCResult: Int,
    val measuredName: String,
    val measuredResult: Int,
    val measuredTime: String,
    val resultId: Int,
    val id: Int,
    val tg: Double?,
    val tgResult: Int,
    val measuredUnit: String
)
