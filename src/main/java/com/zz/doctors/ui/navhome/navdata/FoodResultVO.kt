/*
 * Immutable record for one food entry; foodResultVOList is typed Any, so it accepts any value.
 */
package com.zz.doctors.ui.navhome.navdata

data class FoodResultVO(
    val copies: Double,
    val foodResultVOList: Any,
    val foodsId: String,
    val id: String,
    val imageUrl: String,
    val name: String,
    val type: Int,
    val unit: String,
    val weight: String
)
