/*
 * Mutable holder for one consultation entry; String fields default to empty text, while the nested
 * reply record stays null until assigned.
 */
package com.zz.doctors.http.model

class DataHealthPageDoctor {

    /**
     * Every field is nullable with no default, so all five must be passed explicitly.
     */
    data class ConsultAnswerListVO(
        val answerContent: String?,
        val consultAnswerTime: String?,
        val consultModel: Int?,
        val doctorReply: String?,
        val id: String?
    )

    //咨询ID
    var id: String = ""

    //图文咨询多条合并单ID
    var consultGroupId: String = ""

    //患者姓名
    var userName: String = ""

    //咨询标题
    var title: String = ""

    //咨询提交的时间
    var consultTime: String = ""

    //咨询内容
    var content: String = ""

    //流转方式
    var assignModel: String = ""

    //咨询状态
    var answerModel: String = ""

    //回复内容
    var answerContent: String = ""

    //回复时间
    var answeredAt: String = ""

    //语音时长
    var len: String = ""
    var consultAnswerListVO: ConsultAnswerListVO? = null

    //咨询类型
    var type: String = ""

}
