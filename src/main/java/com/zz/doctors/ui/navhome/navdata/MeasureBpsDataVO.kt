/*
 * Holds one measurement record: sbp, dbp and pulse values with their units, a result code for
 * each, the measured time and type name.
 */
package com.zz.doctors.ui.navhome.navdata

/**
 * Only the two inducement strings are var, so only they can change after construction.
 */
data class MeasureBpsDataVO(
        val dbp: Int,
        val dbpResult: Int,
        val id: Int,
        val measureResult: Int,
        val measuredTime: String,
        val measureTypeName: String,
        val pulse: Int,
        val pulseUnit: String,
        val resultId: Int,
        var resultInducementName: String,
        val sbp: Int,
        val sbpAndDbpUnit: String,
        val sbpResult: Int,
        var otherResultInducement: String,
)
