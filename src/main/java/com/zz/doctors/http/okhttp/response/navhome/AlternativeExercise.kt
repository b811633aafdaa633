/*
 * Holds one alternative exercise entry; only isSelected can change after construction.
 */
package com.zz.doctors.http.okhttp.response.navhome

data class AlternativeExercise(
    val coverUrl: String?, //封面地址
    val exerciseLength: Int?, //时长
    val id: Int?,
    val name: String?,
    val type: Int?,
    var isSelected: Boolean,//是否选中
)
