package com.zz.doctors.ui.navhome.navdata

//单日运动记录
data class ResponseExerciseRecordList(
    val alreadyExerciseTime: Int = 0,//已运动时长
    val exerciseVideoAndTextTime: Int = 0,//目标时长
    val exerciseRecordsResultVOS: List<ExerciseRecordsResultVOS> = ArrayList()
)
