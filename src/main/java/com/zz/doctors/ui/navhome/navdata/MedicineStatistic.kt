/*
 * A named list type of MedicineStatisticItem; each override only forwards to ArrayList, so it
 * behaves exactly like one.
 */
package com.zz.doctors.ui.navhome.navdata

class MedicineStatistic : ArrayList<MedicineStatisticItem>(){

    /**
     * Lookups and removal by element compare items by data-class equality on complete, drugName
     * and total.
     */
    override fun contains(element: MedicineStatisticItem): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(element: MedicineStatisticItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: MedicineStatisticItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: MedicineStatisticItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): MedicineStatisticItem {
        return super.removeAt(index)
    }

}
