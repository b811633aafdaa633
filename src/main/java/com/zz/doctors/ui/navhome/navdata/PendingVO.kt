package com.zz.doctors.ui.navhome.navdata

//---------------------  响应数据 ↓ ----------------------------
//首页待处理数量
data class PendingVO(
    val alarmCount: Int?,
    val consultCount: Int?,
    val newCount: Int?
)
