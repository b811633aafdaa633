/*
 * One pie slice: a color and a raw value that PieChartView scales into degrees.
 */
package com.zz.doctors.widget

data class ChartData(
    val color: Int,
    val value: Float
)
