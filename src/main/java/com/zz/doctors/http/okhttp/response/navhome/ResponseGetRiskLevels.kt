/*
 * Carries risk level results as immutable values; every field is nullable, so each read needs a
 * null check or a default.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class ResponseGetRiskLevels(
    val ascvdLevel: Int?,
    val ascvdResult: String?,
    val dictionaryIllnessId: Int?,
    val dictionaryIllnessName: String?,
    val drugSuggest: String?,
    val exerciseSuggest: String?,
    val foodSuggest: String?,
    val riskPercent: String?,
    val measureSuggest: String?
)
