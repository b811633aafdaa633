package com.zz.doctors.ui.navhome.navdata

//血糖测量诱因修改结果
data class ResponseMeasureBgsEditResults(
    val resultInducementName: String = "",
    val otherResultInducement: String = ""
)
