/*
 * Pairs a title with a list of items, and both types are Serializable.
 */
package com.zz.doctors.http.okhttp.response.navhome

import java.io.Serializable

data class HospitalDataVo(
    val list: List<HospitalDataVoItem>,
    val title: String
) : Serializable
