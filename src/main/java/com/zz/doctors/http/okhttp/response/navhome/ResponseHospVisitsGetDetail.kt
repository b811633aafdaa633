/*
 * Holds one hospital visit's detail: hospital, visit number, text and media reason, time, data
 * list and manual record.
 */
package com.zz.doctors.http.okhttp.response.navhome

import java.io.Serializable

data class ResponseHospVisitsGetDetail(
	val hospId: String,
	val hospName: String,
	val hospitalDataVoList: List<HospitalDataVo>,
	val id: String,
	val manualRecordVo: ManualRecordVo,
	val visitNo: String,
	val visitReasonMedia: String,
	val visitReasonTxt: String,
	val visitedAt: String
) : Serializable
