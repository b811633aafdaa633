package com.zz.doctors.http.model

class PageData {
    var total: Int = 0
    /**
     * Reading any lateinit field before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var per:String //当前页显示数量
    lateinit var last:String//最后一页页号
    lateinit var current:String //当前页号
    var next: Int = 1//下一页
    lateinit var prev:String//上一页
}
