/*
 * Holds one code, remark and value entry, serializable through java.io.Serializable.
 */
package com.zz.doctors.ui.navhome.navdata

import java.io.Serializable

data class RpeConfigVOs(
    val code: Int,
    val remark: String,
    val value: String
):Serializable
