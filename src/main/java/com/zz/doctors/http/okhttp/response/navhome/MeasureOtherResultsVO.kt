/*
 * Holds one measured-result record as an immutable value, and can be written through Java
 * serialization.
 */
package com.zz.doctors.http.okhttp.response.navhome

import java.io.Serializable

/**
 * Callers must cast most fields because they are typed Any; only measuredResult and
 * resultInducementId have fixed types.
 */
data class MeasureOtherResultsVO(
    val goal: Any,
    val id: Any,
    val measureId: Any,
    val measuredResult: Int,
    val notification1: Any,
    val notification2: Any,
    val otherResultInducement: Any,
    val resultInducementId: String,
    val resultInducementName: Any,
    val userId: Any
):Serializable
