package com.zz.doctors.ui.navhome.navdata

//菜单推荐: the same answer of api/weeklyHealthPlan/food/list as ResponseFoodsHomes
typealias ResponseFoodsHome = ResponseFoodsHomes
