package com.zz.doctors.ui.navhome.navdata

//食物库
data class RequestGetFoodsHome(
    val date: String,
    val id: Int
)
