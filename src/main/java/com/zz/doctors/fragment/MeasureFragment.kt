package com.zz.doctors.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zz.doctors.R
import com.zz.doctors.ui.navhome.navdata.Measure

/**
 * One tab of the home overview: how many of the patients have measured (type 2, measured
 * indicators, with how many did so as often as their plan asks) or completed (type 1, non-measured
 * items such as exercise and diet) the item of the tab.
 */
class MeasureFragment() : Fragment() {
    /** The tab's data goes into the arguments, so a tab the system restores shows it again. */
    constructor(measure: Measure, type: Int, index: Int) : this() {
        arguments = Bundle().apply { putSerializable("measure", measure); putInt("type", type) }
    }
    private val measure get() = requireArguments().getSerializable("measure") as Measure
    private val type get() = requireArguments().getInt("type")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_measure, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val done = if (type == 2) measure.measuredCount ?: 0 else measure.completeCount ?: 0
        view.findViewById<TextView>(R.id.tv_measure_count).text =
            if (type == 2) "已测量 $done 人" else "已完成 $done 人"
        val complete = view.findViewById<TextView>(R.id.tv_measure_complete)
        if (type == 2) {
            complete.text = "按计划完成 ${measure.completeCount ?: 0} 人"
        } else {
            complete.visibility = View.GONE
        }
        view.findViewById<TextView>(R.id.tv_measure_total).text = "共 ${measure.totalCount} 人"
        val progress = view.findViewById<ProgressBar>(R.id.pb_measure)
        progress.max = measure.totalCount
        progress.progress = done
    }
}
