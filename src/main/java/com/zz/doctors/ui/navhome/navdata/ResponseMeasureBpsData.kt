package com.zz.doctors.ui.navhome.navdata

//血压月数据
data class ResponseMeasureBpsData(
    val normalNum: Int = 0,
    val abnormalNum: Int = 0,
    val measureBpsDataVOList: List<MeasureBpsDataVO> = ArrayList()
)
