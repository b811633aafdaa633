package com.zz.doctors.http.okhttp.response.navuser

//我的留言列表
data class ResponseMypageMsgs(
    val follow_list: List<MypageMsgsFollow>,
    val paginate_info: MypageMsgsPaginateInfo
)
