package com.zz.doctors.ui.navhome.navdata

//饮食打卡记录
class ResponseClockCaseList
