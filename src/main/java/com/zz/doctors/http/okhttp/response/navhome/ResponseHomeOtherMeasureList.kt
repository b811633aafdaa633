/*
 * Gives a named list type for ResponseHomeOtherMeasureListItem values. Every override below only
 * calls the ArrayList version, so lookup, size and removal behave exactly as in a plain ArrayList.
 */
package com.zz.doctors.http.okhttp.response.navhome

class ResponseHomeOtherMeasureList : ArrayList<ResponseHomeOtherMeasureListItem>(){
    override fun contains(element: ResponseHomeOtherMeasureListItem): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(element: ResponseHomeOtherMeasureListItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: ResponseHomeOtherMeasureListItem): Int {
        return super.lastIndexOf(element)
    }

    /**
     * Removes the first element equal to the argument, where equality is the data class check over
     * all fields.
     */
    override fun remove(element: ResponseHomeOtherMeasureListItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): ResponseHomeOtherMeasureListItem {
        return super.removeAt(index)
    }


}
