/*
 * Holds one measurement of another type: a Double value with unit, type and result codes, and
 * time.
 */
package com.zz.doctors.ui.navhome.navdata

data class MeasureOthersDataVOS(
        val measuredResult: Int,
        val measuredTime: String,
        val measuredType: Int,
        val measuredUnit: String,
        val measuredValue: Double,
        val resultId: Int,
        val id: Int,
        val resultInducementName: Any
)
