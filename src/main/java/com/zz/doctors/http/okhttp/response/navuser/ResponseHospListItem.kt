/*
 * Holds one hospital entry; equality compares hospId, hospName and id.
 */
package com.zz.doctors.http.okhttp.response.navuser

import java.io.Serializable

data class ResponseHospListItem(

        val hospId: Int,
        val hospName: String,
        val id: Int

) : Serializable
