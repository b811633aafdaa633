/*
 * Single-line data class; both the group name and the sub list may be null.
 */
package com.zz.doctors.http.model

data class AddPatientRequest(val groupName: String?,val labelGroupSubDTOList:List<LabelGroupSubDTO>? )
