/*
 * Holds a mutable start and stop float pair with an int color.
 */
package com.zz.doctors.widget.mpchart.custombarchart

data class BgColor(
    var start: Float,
    var stop: Float,
    var color: Int
)
