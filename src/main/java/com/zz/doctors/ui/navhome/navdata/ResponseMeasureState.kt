package com.zz.doctors.ui.navhome.navdata

import com.zz.doctors.http.okhttp.response.ResponseValueItem

//测量状态字典值列表
class ResponseMeasureState : ArrayList<ResponseValueItem>()
