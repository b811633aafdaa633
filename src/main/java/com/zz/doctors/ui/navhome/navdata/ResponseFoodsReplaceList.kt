package com.zz.doctors.ui.navhome.navdata

//可替换食物列表, one group per food of the meal
class ResponseFoodsReplaceList : ArrayList<ResponseFoodsReplaceList.FoodReplaceItem>() {
    data class FoodReplaceItem(
        val name: String = "",
        val foodReplaceDetailsList: List<FoodReplaceDetails> = ArrayList()
    )
}
