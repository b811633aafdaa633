/*
 * Holds one measured value with its type, unit, time and result; both inducement strings are var
 * and can change after construction.
 */
package com.zz.doctors.ui.navhome.navdata

data class MeasureBgsDataVO(
    val measureTypeName: String,
    val measuredResult: Int,
    val measuredTime: String,
    val measuredType: String,
    val measuredUnit: String,
    val measuredValue: Double,
    val id: Int,
    val resultId: Int,
    var resultInducementName: String,
    var otherResultInducement: String
)
