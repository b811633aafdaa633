/*
 * Group and label update request in which every field is nullable.
 */
package com.zz.doctors.http.model

data class UpdatePatientRequest(val groupId: String?,
                           val groupName: String?,
                           val labelGroupSubDTOList: List<LabelGroupSubDTO>?,/*标签选项*/
)
