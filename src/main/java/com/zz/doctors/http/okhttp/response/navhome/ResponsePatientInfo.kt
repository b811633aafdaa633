/*
 * Holds one patient's record as a read-only data class, so equals, hashCode and copy are built
 * from every property, and none of them may be null.
 */
package com.zz.doctors.http.okhttp.response.navhome

/**
 * Several fields come in pairs with a String whose name ends in Value, such as apSmoke with
 * apSmokeValue.
 */
data class ResponsePatientInfo(
    val apBinding: Int,
    val apLabourIntensity: String,
    val apLabourIntensityValue: String,
    val apSmoke: Int,
    val apSmokeValue: String,
    val birthday: String,
    val educationDegree: String,
    val educationDegreeValue: String,
    val familyHistory: String,
    val familyHistoryValue: String,
    val height: Int,
    val id: String,
    val idCard: String,
    val medicalCard: String,
    val medicalHistory: String,
    val medicalHistoryOther: String,
    val medicalHistoryValue: String,
    val name: String,
    val phone: String,
    val photo: String,
    val sex: Int,
    val userId: String,
    val usingStatus: Int,
    val waistLong: Int,
    val weight: Double
)
