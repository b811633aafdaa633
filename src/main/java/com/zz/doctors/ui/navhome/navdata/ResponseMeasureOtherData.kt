package com.zz.doctors.ui.navhome.navdata

//其他指标月数据
data class ResponseMeasureOtherData(
    val normalNum: Int = 0,
    val abnormalNum: Int = 0,
    val measureOthersDataVOS: List<MeasureOthersDataVOS> = ArrayList()
)
