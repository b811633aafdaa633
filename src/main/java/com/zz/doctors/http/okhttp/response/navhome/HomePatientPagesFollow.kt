/*
 * Holds one patient entry as received; the three Any fields take any value type, so readers must
 * check them before use.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class HomePatientPagesFollow(

    val age: String,
    val bfsResult: String,
    val bgsResult: Any,
    val bindingDate: String,
    val bpsResult: String,
    val doctorSuggestCreatedAt: Any,
    val doctorSuggestId: Any,
    val groupNames: String,
    val illnessName: String,
    val name: String,
    val patientId: String,
    val photo: String,
    val result: Int,
    val sex: String
)
