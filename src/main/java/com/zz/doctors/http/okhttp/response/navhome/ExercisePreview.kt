package com.zz.doctors.http.okhttp.response.navhome

import java.io.Serializable

/**
actionLength (String, optional): 动作时长 ,
actionName (String, optional): 动作名称 ,
actionType (String, optional): 动作类型 ,
actionUrl (String, optional): 视频地址 ,
coverUrl (String, optional): 封面 ,
createdAt (String, optional): 创建时间 ,
deletedAt (String, optional): 删除备注 ,
essential (String, optional): 是否是核心运动 ，


exerciseId (String, optional): 动作id ,
goal (String, optional): 训练目标 ,
id (String, optional): 动作id ,
isDeleted (String, optional): 是否删除 ,


sort (String, optional): 排序 ,
updatedAt (String, optional): 更新时间
 */
data class ExercisePreview(  //首页运动课程预览
    val actionLength: String?,
    val actionName: String?,
    val actionType: String?,
    val actionUrl: String?,
    val coverUrl: String?,
    val createdAt: String?,
    val deletedAt: String?,
    val essential: String?,
    val exerciseId: String?,
    val goal: String?,
    val id: String?,
    val isDeleted: String?,
    val sort: String?,
    val updatedAt: String?
): Serializable
