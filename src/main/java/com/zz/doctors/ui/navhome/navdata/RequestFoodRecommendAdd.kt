package com.zz.doctors.ui.navhome.navdata

//提交推荐饮食
data class RequestFoodRecommendAdd(
    val apAcrd: Int,
    val clockDate: String,
    val mealType: Int,
    val remark: String
)
