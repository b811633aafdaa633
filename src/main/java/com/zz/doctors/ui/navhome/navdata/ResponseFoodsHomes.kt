package com.zz.doctors.ui.navhome.navdata

//升级--菜单推荐
data class ResponseFoodsHomes(
    val calorie: String = "",
    val bmi: String = "",
    val bmiLabelVOS: List<BmiLabelVOS>? = null,
    val breakFastCalorie: Int = 0,
    val lunchFastCalorie: Int = 0,
    val dinnerFastCalorie: Int = 0,
    val snacks1FastCalorie: Int = 0,
    //是否已打卡
    val breakfast: Boolean = false,
    val lunch: Boolean = false,
    val dinner: Boolean = false,
    val snacks: Boolean = false,
    val breakfastList: List<FoodResultVO> = ArrayList(),
    val lunchList: List<FoodResultVO> = ArrayList(),
    val dinnerList: List<FoodResultVO> = ArrayList(),
    val snacksList1: List<FoodResultVO> = ArrayList(),
    //打卡时间
    val breakfastClock: String = "",
    val lunchClock: String = "",
    val dinnerClock: String = "",
    val snack1Clock: String = "",
    val foodPushCardDetailVO: FoodPushCardDetailVO = FoodPushCardDetailVO()
) {
    //是否已到打卡时间
    data class FoodPushCardDetailVO(
        val apBreakfast: Boolean = false,
        val apLunch: Boolean = false,
        val apDinner: Boolean = false,
        val snacks: Boolean = false
    )
}
