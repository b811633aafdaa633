/*
 * Carries one response payload that groups eight measurement objects, as a plain data class with
 * no logic of its own.
 */
package com.zz.doctors.http.okhttp.response.navhome

/**
 * Every field is nullable, so callers must handle any group being absent.
 */
data class ResponseTargetList(
    val measureBfsPatientVO: MeasureBfsPatientVO?,
    val measureBgsPatientVO: MeasureBgsPatientVO?,
    val measureBpsPatientVO: MeasureBpsPatientVO?,
    val measureOthersPatientBmiVO: MeasureOthersPatientBmiVO?,
    val measureOthersPatientEGfrVO: MeasureOthersPatientEGfrVO?,
    val measureOthersPatientHbalcVO: MeasureOthersPatientHbalcVO?,
    val measureOthersPatientUaVO: MeasureOthersPatientUaVO?,
    val measureOthersPatientUacrVO: MeasureOthersPatientUacrVO?
)
