package com.zz.doctors.ui.navhome.navdata

//可替换的食物
data class FoodReplaceDetails(
    val id: String = "",
    val foodsId: String = "",
    val name: String = "",
    val copies: Double = 0.0,
    val unit: String = "",
    var isCheck: Boolean = false
)
