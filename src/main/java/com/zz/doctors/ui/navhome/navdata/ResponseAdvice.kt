package com.zz.doctors.ui.navhome.navdata

//服药提醒
data class ResponseAdvice(
    val follow_list: List<Follow>,
    val paginate_info: PaginateInfo3
)
