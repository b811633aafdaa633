/*
 * Carries one measurement record. Fields typed Any accept any non-null value, while the name,
 * value, unit and time must be non-null strings.
 */
package com.zz.doctors.http.okhttp.response.navhome

import java.io.Serializable

data class ResponseHomeOtherMeasureListItem(
	val createdAt: Any,
	val deletedAt: Any,
	val equipmentName: Any,
	val equipmentNo: Any,
	val eventAppId: Any,
	val eventMode: Any,
	val id: Any,
	val measureOtherResultsVO: MeasureOtherResultsVO?,
	val measuredAt: String,
	val measuredName: String,
	val measuredType: Int,
	val measuredUnit: String,
	val measuredValue: String,
	val updatedAt: Any,
	val userId: Any
) : Serializable
