package com.zz.doctors.http.okhttp.response.navhome

class MedicineStatistic : ArrayList<MedicineStatisticItem>(){
    // Removes and returns the item at the given index.
    fun remove(index: Int): MedicineStatisticItem{
        // Delegates to removeAt, so an index out of range throws IndexOutOfBoundsException.
        return removeAt(index)
    }
}
