package com.zz.doctors.ui.navhome.navdata

//血糖月数据
data class ResponseMeasureBgsData(
    val normalNum: Int = 0,
    val abnormalNum: Int = 0,
    val measureBgsDataVOList: List<MeasureBgsDataVO> = ArrayList()
)
