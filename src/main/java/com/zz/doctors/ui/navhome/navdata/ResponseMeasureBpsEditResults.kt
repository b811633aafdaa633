package com.zz.doctors.ui.navhome.navdata

//血压测量诱因修改结果
data class ResponseMeasureBpsEditResults(
    val resultInducementName: String = "",
    val otherResultInducement: String = ""
)
