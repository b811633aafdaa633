/*
 * Label group with member entries; list starts empty, isSelect false.
 */
package com.zz.doctors.http.model

class DataLabelGroupList {

    /**
     * lateinit fields throw if read before assignment.
     */
    lateinit var createdAt: String
    lateinit var doctorId: String
    lateinit var groupName: String
    lateinit var id: String
    var isSelect: Boolean = false
    lateinit var sort: String
    lateinit var updatedAt: String
    var labelGroupSubVO: MutableList<DataLabelGroupSub> = ArrayList()

}
