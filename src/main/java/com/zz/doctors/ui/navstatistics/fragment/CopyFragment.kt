/*
 * Shows one report type's statistics inside a StatisticsFragment parent, which supplies the start
 * and end times. The type comes from the arguments and sets the labels in initView. Each resume or
 * reset asks the presenter for report info, and the presenter answers through doctorReportInfo,
 * which fills the measured/unmeasured counts and chart and the normal/abnormal counts and chart.
 * The download button sends the same type and range to the presenter, whose reply is only toasted.
 * The parent casts throw ClassCastException if the fragment sits under any other parent.
 */
package com.zz.doctors.ui.navstatistics.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View

import com.zz.base.mvp.CreatePresenter
import com.zz.doctors.MainActivity
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpFragment
import com.zz.doctors.http.model.DataDoctorReportInfo
import com.zz.doctors.ui.navstatistics.StatisticsFragment
import com.zz.doctors.widget.ChartData

import kotlinx.android.synthetic.main.nav_copy_fragment.*

import timber.log.Timber

@CreatePresenter(presenter = [CopyPresenter::class])
class CopyFragment() :
    AppMvpFragment<MainActivity, CopyPresenter>(), CopyView {

    /** Kept in the arguments, so a fragment that the system recreates has its type too. */
    val type: String get() = requireArguments().getString("type")!!

    /**
     * Create instances through this constructor: the no-argument one leaves arguments unset, so
     * reading type then throws from requireArguments.
     */
    constructor(type: String) : this() {
        arguments = Bundle().apply { putString("type", type) }
    }

    override fun getLayoutId(): Int {
        return R.layout.nav_copy_fragment
    }

    override fun initView() {
        // A type with no branch here, such as "10", keeps whatever title the layout gives.
        when (type) {
            "1" -> {
                tvTitle.text = "血糖"
            }
            "2" -> {
                tvTitle.text = "血压"
            }
            "3" -> {
                tvTitle.text = "血脂"
            }
            "4" -> {
                tvTitle.text = "糖化血红蛋白"
            }
            "5" -> {
                tvTitle.text = "尿蛋白肌酐比值"
            }
            "6" -> {
                tvTitle.text = "肾小球滤过率"
            }
            "7" -> {
                tvTitle.text = "尿酸"
            }
            "8" -> {
                tvTitle.text = "服药统计"
                tvSmall1.text = "患者服药记录"
            }
            "9" -> {
                tvTitle.text = "运动统计"
                tvSmall1.text = "患者运动记录"
            }
            "11" -> {
                tvTitle.text = "饮食统计"
                tvSmall1.text = "患者饮食记录"
            }
        }
        // These three types hide the second chart and its two labels. doctorReportInfo still
        // writes their texts, but they stay unseen.
        if (type == "8" || type == "9" || type == "11") {
            tvSmall2.visibility = View.GONE
            chart2.visibility = View.GONE
            tvCon2_1.visibility = View.GONE
            tvCon2_2.visibility = View.GONE
        }
        // The parent's range is read when the button is clicked, not when the listener is set, so
        // a later range change is picked up.
        tvDownload.setOnClickListener {
            var startTime =
                (parentFragment as StatisticsFragment).startTime
            var endTime = (parentFragment as StatisticsFragment).endTime
            presenter.doctorReportDownload(
                type,
                startTime,
                endTime
            )
        }
    }

    override fun initData() {
    }

    /**
     * Reloads on every resume with the last flag false; reset passes true for the same type and
     * range.
     */
    override fun onResume() {
        super.onResume()
        var startTime =
            (parentFragment as StatisticsFragment).startTime
        var endTime = (parentFragment as StatisticsFragment).endTime
        presenter.doctorReportInfo(type, startTime, endTime, false)
    }

    fun reset() {
        var startTime =
            (parentFragment as StatisticsFragment).startTime
        var endTime = (parentFragment as StatisticsFragment).endTime
        presenter.doctorReportInfo(type, startTime, endTime, true)
    }

    override fun showError(msg: String?) {
        toast(msg)
    }

    override fun doctorReportDownload(data: String) {
        toast(data)
    }

    override fun doctorReportInfo(data: DataDoctorReportInfo) {
        data.run {
            // A null unmeasured count is taken as no data: the card is hidden and the empty view
            // shown. Because run is inline, this return leaves doctorReportInfo, so nothing below
            // runs.
            if (unmeasured == null) {
                llNodata.visibility = View.VISIBLE
                card.visibility = View.GONE
                return
            }
            card.visibility = View.VISIBLE
            llNodata.visibility = View.GONE
            Timber.i("doctorReportInfo $type ${data}")
            // The same two span objects are reused for every line below, s1 for the label and unit
            // and s2 for the enlarged number.
            var s1 = RelativeSizeSpan(1.0f)        //同字号
            var s2 = RelativeSizeSpan(1.3f)        //大字号
            //测量
            var con1 = "已测量"
            if (type == "8" || type == "9" || type == "11") {
                con1 = "有记录"
            }
            var num1 = "$con1 $measured 人"
            var ns1 = SpannableString(num1)
            // For "已测量 12 人", con1.length is 3 and indexOf("人") is 7, so s2 covers " 12 " from
            // index 3 to 7 and the count shows 1.3 times larger.
            ns1.setSpan(s1, 0, con1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ns1.setSpan(
                s2,
                con1.length,
                ns1.indexOf("人"),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ns1.setSpan(
                s1,
                ns1.indexOf("人"),
                ns1.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvCon1_1.text = ns1

            //未测量
            var con1_2 = "未测量"
            if (type == "8" || type == "9" || type == "11") {
                con1_2 = "无记录"
            }
            var num2 = "$con1_2 $unmeasured 人"
            var ns2 = SpannableString(num2)
            ns2.setSpan(s1, 0, con1_2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ns2.setSpan(s2, con1_2.length, ns2.indexOf("人"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ns2.setSpan(s1, ns2.indexOf("人"), ns2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvCon1_2.text = ns2

            // The !! cannot fail here, since null was handled above. Orange goes first for
            // unmeasured and green second for measured, matching the second chart's order.
            var list1 = ArrayList<ChartData>().apply {
                //未测量
                add(ChartData(Color.parseColor("#F8875C"), unmeasured!!.toFloat()))
                //已测量
                add(ChartData(Color.parseColor("#07C160"), measured.toFloat()))
            }
            // Exactly 100.0 is passed as "100", dropping the ".0" that Double's string form would
            // add. Any other value, such as 66.67, is shown as its plain toString.
            if (measuredPercent == 100.00) {
                chart1.setData(list1, "测量率", "100")
            } else {
                chart1.setData(list1, "测量率", "${measuredPercent}")
            }

            //正常
            var con1_3 = "正常 $normal 人"
            var ns3 = SpannableString(con1_3)
            // The fixed 0..2 range relies on each label being two characters, so the number span
            // starts at index 2.
            ns3.setSpan(s1, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ns3.setSpan(s2, 2, ns3.indexOf("人"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ns3.setSpan(s1, ns3.indexOf("人"), ns3.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvCon2_1.text = ns3

            //异常
            var con2_2 = "异常 $abnormal 人"
            var ns4 = SpannableString(con2_2)
            ns4.setSpan(s1, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ns4.setSpan(s2, 2, ns4.indexOf("人"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ns4.setSpan(s1, ns4.indexOf("人"), ns4.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvCon2_2.text = ns4

            var list2 = ArrayList<ChartData>().apply {
                //异常
                add(ChartData(Color.parseColor("#F8875C"), abnormal.toFloat()))
                //正常
                add(ChartData(Color.parseColor("#07C160"), normal.toFloat()))
            }
            // Same rule as the measurement rate: only an exact 100.0 becomes "100".
            if (normalPercent == 100.0) {
                chart2.setData(list2, "达标率", "100")
            } else {
                chart2.setData(list2, "达标率", "${normalPercent}")
            }

        }
    }

}
