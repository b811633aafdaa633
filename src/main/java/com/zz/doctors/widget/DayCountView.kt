/*
 * Inflates a counter layout into this LinearLayoutCompat and wires its left and right views to
 * decrease and increase the integer shown in tvDay. The displayed text is the count itself, and
 * maxCount is the only other state. Each click parses the text, changes it by one within 0 to
 * maxCount, and writes it back. setValue, getValue and setMaxValue read and write that same text
 * and bound from outside.
 */
package com.zz.doctors.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.zz.doctors.R

class DayCountView @JvmOverloads constructor(
    context: Context, attrs:
    AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {
    private lateinit var tvDay: TextView
    /**
     * Upper bound for the right-hand click, 7 until setMaxValue changes it.
     */
    private var maxCount: Int = 7;

    init {
        initViews();
    }

    private fun initViews() {
        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_count_view, this, true);
        var tvLeft = view.findViewById<TextView>(R.id.tvLeft);
        var tvRight = view.findViewById<TextView>(R.id.tvRight);
        tvDay = view.findViewById(R.id.tvDay);
        tvLeft.setOnClickListener {
            // toInt throws NumberFormatException if setValue has put non-integer text into tvDay.
            var index = tvDay.text.toString().toInt();
            if (index == 0) {

            } else {
                index -= 1;
                tvDay.text = "${index}";
            }
        }
        tvRight.setOnClickListener {
            var index = tvDay.text.toString().toInt();
            // The bound is checked by equality with maxCount, so the count stops only when it
            // lands exactly on it.
            if (index == maxCount) {

            } else {
                index += 1;
                tvDay.text = "${index}";
            }
        }
    };

    fun setValue(value: String) {
        tvDay.text = value;
    }

    fun getValue(): String {
        return tvDay.text.toString();
    }

    fun setMaxValue(maxCount: Int) {
        this.maxCount = maxCount;
    }
}
