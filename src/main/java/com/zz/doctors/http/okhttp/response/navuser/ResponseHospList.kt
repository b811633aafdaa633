/*
 * Defines a typed ArrayList of hospital items. Every override here only calls the ArrayList
 * implementation, so the list behaves exactly like a plain ArrayList.
 */
package com.zz.doctors.http.okhttp.response.navuser

import java.util.ArrayList

class ResponseHospList : ArrayList<ResponseHospListItem>() {
    override fun contains(element: ResponseHospListItem): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(element: ResponseHospListItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: ResponseHospListItem): Int {
        return super.lastIndexOf(element)
    }

    /**
     * Removes only the first element that is equal to the argument, using data-class equality on
     * all three properties.
     */
    override fun remove(element: ResponseHospListItem): Boolean {
        return super.remove(element)
    }

    /**
     * Throws IndexOutOfBoundsException for any index outside 0 until size.
     */
    override fun removeAt(index: Int): ResponseHospListItem {
        return super.removeAt(index)
    }

}
