/*
 * Detail of one food: the headline nutrients as strings, plus the nutrient rows that
 * MeatFoodDetailAdapter lists.
 */
package com.zz.doctors.ui.navhome.navdata

//食物详情
data class ResponseFoodRecommendGet(
    val name: String = "",
    val imageUrl: String = "",
    val rineng: String = "",//热量
    val danbz: String = "",//蛋白质
    val zhif: String = "",//脂肪
    val tangl: String = "",//碳水
    val list: List<TraceElement> = ArrayList()//营养元素
) {
    /**
     * One nutrient row; the value stays text and is joined to the unit for display.
     */
    data class TraceElement(
        val name: String = "",
        val value: String = "",
        val unit: String = ""
    )
}
