package com.zz.doctors.ui.navhome.navdata

//血脂月数据
data class ResponseMeasureBfsData(
    val normalNum: Int = 0,
    val abnormalNum: Int = 0,
    val measureBfsDataVOList: List<MeasureBfsDataVO> = ArrayList()
)
