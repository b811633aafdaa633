/*
 * One patient entry within a label group; every field defaults to empty text.
 */
package com.zz.doctors.http.model

class DataLabelGroupSub {
    var id: String = ""
    var labelGroupId: String = ""
    var patientUserId: String = ""
    var patientUserName: String = ""
    var patientUserPhoto: String = ""
    var sort: String = ""
    var createAt: String = ""
    var updateAt: String = ""
}
