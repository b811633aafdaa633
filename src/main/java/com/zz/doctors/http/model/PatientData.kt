/*
 * Carries one patient's query result in mutable fields that all start non-null: strings start
 * empty and labels start as an empty list. Serializable lets the whole object go through Java
 * serialization.
 */
package com.zz.doctors.http.model

import java.io.Serializable

class PatientData : Serializable {
    //查询患者信息结果实体
    var patientId: String = ""
    var photo: String = ""
    var name: String = ""
    var sex: String = ""
    var age: String = ""
    var illnessName: String = ""
    var groupNames: String = ""
    var labelNames: List<String> = ArrayList()
    var measuredResult: String = ""
    var lastSeeDoctorDate: String = ""
    var bindingDate: String = ""
    var timeOfLastVisit: String = ""
    var bpsResult: String = ""
    var bgsResult: String = ""
    var bfsResult: String = ""
    var result: String = ""
    var doctorSuggestId: String = ""
    var doctorSuggestCreatedAt: String = ""
    var dictionaryIllnessId: String = ""
    var dictionaryIllnessName: String = ""
    /**
     * Unlike the other fields it is nullable, so it can be set to null despite its empty default.
     */
    var tag: String? = ""
    var isSelect: Boolean = false
}
