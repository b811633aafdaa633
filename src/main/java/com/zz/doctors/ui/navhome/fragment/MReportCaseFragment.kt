/*
 * Shows a patient's weekly health report and risk assessment from arguments set by newInstance.
 * Each onResume chooses one of two paths: when REPORTID is 0 it loads the current week's plan
 * flag, risk levels and report, otherwise it loads one stored report by id. A loaded report is
 * kept in `data` and fans out to the measurement banner, the medicine list, the diet bar chart,
 * the exercise chart drawn by an ECharts page in a WebView, and a pager of blood pressure and
 * blood sugar fragments. The chart page calls back through the JS object registered as "android",
 * which reads the same `data` to open a day's exercise records. EventBus registration in initView
 * is paired with unregistration in onDestroy.
 */
package com.zz.doctors.ui.navhome.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.velbelor.doctors.ui.navdata.fragment.SevenBloodSugarFragment
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.hjq.toast.ToastUtils
import com.zz.base.FragmentPagerAdapter
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.R
import com.zz.doctors.adapter.MReportDurgAdapter
import com.zz.doctors.app.AppMvpFragment
import com.zz.doctors.http.ktrequest.getApiService
import com.zz.doctors.http.ktrequest.request
import com.zz.doctors.http.okhttp.response.navhome.ResponseGetRiskLevels
import com.zz.doctors.http.okhttp.response.navhome.ResponseReportHealthWeeklyInfo
import com.zz.doctors.other.MessageEvent
import com.zz.doctors.ui.navhome.PatientDetailActivity
import com.zz.doctors.ui.navhome.activity.BeforeCaseReportActivity
import com.zz.doctors.ui.navhome.activity.SportsExerciseRecordListActivity
import com.zz.doctors.ui.navhome.activity.WeekPlanActivity
import com.zz.doctors.ui.navhome.fragment.adapter.IllnessNameAdapter
import com.zz.doctors.ui.navhome.mvp.MReportCasePresenter
import com.zz.doctors.utils.CommonUtils
import com.zz.doctors.widget.BrowserView
import com.zz.doctors.widget.ReportEchartOptionUtil
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.fragment_nav_new_case_m_report.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@CreatePresenter(presenter = [MReportCasePresenter::class])
class MReportCaseFragment : AppMvpFragment<PatientDetailActivity?, MReportCasePresenter?>() {

    @PresenterVariable
    private var mReportCasePresenter: MReportCasePresenter? = null
    private var mAdapter: MReportDurgAdapter? = null
    /**
     * Created in initView and dereferenced with !! by both chart formatters, so bindFoodData must
     * not run before initView.
     */
    private var mFormat: DecimalFormat? = null
    /**
     * Latest report handed to initWeekReport; it stays null until the first report response
     * arrives, and JS reads it on every page callback.
     */
    private var data: ResponseReportHealthWeeklyInfo? = null
    private var postion = 0
    private var singY = 0f
    /**
     * Resolved on first access from JS.context and cached, so later reads return that first value
     * even if the fragment's context changes.
     */
    private val instance: Context? by lazy {
        this.context
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_nav_new_case_m_report
    }

    override fun initView() {
        ev_sports_lineCharts.setLifecycleOwner(this)
        // This page defines the loadEcharts function that refreshEchartsWithOption calls; options
        // sent before it finishes loading are sent again from onPageFinished in bindSportsData.
        ev_sports_lineCharts.loadUrl("file:///android_asset/sports_echarts.html")
        EventBus.getDefault().register(this)
        // Groups thousands and keeps at most two decimals, for example 1234.5 gives "1,234.5" and
        // 3.0 gives "3"; both chart formatters rely on this.
        mFormat = DecimalFormat("#,###.##")
        mAdapter = MReportDurgAdapter(context)
        rcv_durg_list.adapter = mAdapter
        // Both this button and csbModify open the week plan screen with the patient id under the
        // key "id".
        btn_use_main.setOnClickListener {
            Intent(context, WeekPlanActivity::class.java).apply {
                putExtra("id", getInt(ID))
            }.run {
                startActivity(this)
            }
        }

        csbModify.setOnClickListener {
            Intent(context, WeekPlanActivity::class.java).apply {
                putExtra("id", getInt(ID))
            }.run {
                startActivity(this)
            }
        }

        btn_before_case_report.setOnClickListener { //跳转至往期报告列表页
            val intent = Intent(context, BeforeCaseReportActivity::class.java)
            intent.putExtra("userId", getInt(ID))
            startActivity(intent)
        }
        rl_no_week_report_data.setOnClickListener { //跳转至往期报告列表页
            val intent = Intent(context, BeforeCaseReportActivity::class.java)
            intent.putExtra("userId", getInt(ID))
            startActivity(intent)
        }
        // The same ISBEFORE flag shows or hides both the past-reports button and the modify
        // button.
        btn_before_case_report.visibility = if (getBoolean(ISBEFORE)) View.VISIBLE else View.GONE
        csbModify.visibility = if (getBoolean(ISBEFORE)) View.VISIBLE else View.GONE

    }

    override fun initData() {
        // Exposes JS to the chart page's script under the name "android"; its get method is the
        // click callback for a date.
        ev_sports_lineCharts.addJavascriptInterface(JS(), "android")
    }
    /**
     * Reloads on every resume, so returning from the week plan or record screens refreshes the
     * plan flag, risk levels and report.
     */
    override fun onResume() {
        super.onResume()
        //报告实现接口加载
        if (getInt(REPORTID) == 0) {
            // Risk levels are requested only inside the success callback of the plan check, so a
            // failed plan check also skips them; llWeek shows only when isExisted is 0.
            lifecycleScope.request({ getApiService().weeklyHealthPlanIsExistedSuspend("${getInt(ID)}") }, {
                llWeek.visibility = if (it.isExisted == 0) View.VISIBLE else View.GONE
                // Empty error lambdas here and below leave views as they were when a request
                // fails.
                lifecycleScope.request(
                    { getApiService().doctorMyGetRiskLevelsSuspend("${getInt(ID)}") },
                    {
                        getRiskLevelsSuccess(it)
                    }, {})

            }, {})
            // Started alongside the plan-check chain, not after it, so the report and the risk
            // panel can fill in either order.
            lifecycleScope.request(
                { getApiService().healthWeeklyReportInfo("${getInt(ID)}") },
                {
                    initWeekReport(it)
                }, {})


        } else {
            // A past report is fetched by report id together with the patient id; this branch
            // skips the plan flag and risk levels.
            lifecycleScope.request(
                { getApiService().healthWeeklyReportInfoSuspend("${getInt(REPORTID)}","${getInt(ID)}") },
                {
                    initWeekReport(it)
                }, {})
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Only the "patient_refresh" tag is handled; it re-runs initData, and other tags are
        // ignored.
        when (event.tag) {
            "patient_refresh" -> {
                initData()
            }
        }
    }

    fun getRiskLevelsSuccess(data: ResponseGetRiskLevels) {
        // Levels 1 to 4 map to very high, high, medium and low risk; any other value leaves the
        // previous label in place.
        when (data.ascvdLevel) {
            1 -> {
                tv_ascvdLevel.text = "极高危"
            }
            2 -> {
                tv_ascvdLevel.text = "高危"
            }
            3 -> {
                tv_ascvdLevel.text = "中危"
            }
            4 -> {
                tv_ascvdLevel.text = "低危"
            }
            else -> {
            }
        }

        if (!data.riskPercent.isNullOrEmpty()) {
            // The risk panel is made visible only here, so an empty or null riskPercent keeps it
            // in its layout default state.
            ll_refreshRiskLevels.visibility = View.VISIBLE
            tv_riskPercent_new.text = "${data.riskPercent}%"
            // riskPercent may have a decimal part; "12.5" fills the bar to 12.
            bga_riskPercent_bar.setProgress(data.riskPercent.toDouble().toInt())
        }

        //患者疾病名称

        if (data.dictionaryIllnessName != "") {
            // The illness names arrive as a single string that CommonUtils.getSpiltStr breaks into
            // items, shown three per row; a fresh adapter is built on each call.
            val dictionaryIllnesslist = CommonUtils.getSpiltStr(data.dictionaryIllnessName)
            rcv_illnessname.layoutManager = GridLayoutManager(context, 3)
            val illnessNameAdapter = IllnessNameAdapter(context)
            rcv_illnessname.adapter = illnessNameAdapter
            illnessNameAdapter.setData(dictionaryIllnesslist.toList())
        }
        // Suggestion texts are assigned on every call, including when the values are null.
        tv_ascvdResult.text = data.ascvdResult
        tv_measureSuggest.text = data.measureSuggest
        tv_drugSuggest.text = data.drugSuggest
        tv_exerciseSuggest.text = data.exerciseSuggest
        tv_foodSuggest.text = data.foodSuggest
    }


    private fun initWeekReport(it: ResponseReportHealthWeeklyInfo) {
        // Stored before any views are bound so the chart page's callbacks can read this report.
        data = it
        //日期
        if (it.startAt != null && it.endAt != "") {
            // Both dates are formatted by getTime3 and split on "-", and parts 0 and 1 fill the
            // month and day slots; fewer than two parts would throw.
            val time1 = CommonUtils.getTime3(CommonUtils.StrToDate(it.startAt))
            val arr1 = time1.split("-").toTypedArray()
            val time2 = CommonUtils.getTime3(CommonUtils.StrToDate(it.endAt))
            val arr2 = time2.split("-").toTypedArray()
            tv_report_time.text =
                "${arr1[0]}月${arr1[1]}日-${arr2[0]}月${arr2[1]}日"
        }
        // An id of 0 means no report for the period: the empty-state layout is shown instead, and
        // clicking it opens the past reports list.
        if (it.id != 0) {
            rl_hava_week_report_data.visibility = View.VISIBLE
            rl_no_week_report_data.visibility = View.GONE
            sbTitle.visibility = View.VISIBLE
            initBpsBgsFs(it)
            mAdapter?.setData(it.medicineStatistic)
            //饮食情况
            bindFoodData(it)
            //运动数据
            bindSportsData(it)
            // A new adapter and new child fragments are built for every report that arrives, and
            // the tabs are then rebound to the pager.
            val fragmentPagerAdapter = FragmentPagerAdapter<AppMvpFragment<*, *>>(this)
            // The tab titles are blood pressure and blood sugar, each given its own statistic from
            // measureStatistic.
            fragmentPagerAdapter.addFragment(
                SevenBloodPressureFragment.newInstance(
                    getInt(ID),
                    it.measureStatistic.bpsStatistic, false, true
                ), "血压"
            )
            fragmentPagerAdapter.addFragment(
                SevenBloodSugarFragment.newInstance(
                    getInt(ID),
                    it.measureStatistic.bgsStatistic, false, true
                ), "血糖"
            )
            vp_report_m_pager.adapter = fragmentPagerAdapter
            tl_report_m_tab.setupWithViewPager(vp_report_m_pager)

        } else {
            rl_hava_week_report_data.visibility = View.GONE
            rl_no_week_report_data.visibility = View.VISIBLE
        }

    }

    fun initBpsBgsFs(data: ResponseReportHealthWeeklyInfo) {
        // Builds three banner pages from one layout: blood pressure counts, blood sugar counts,
        // and a third that reuses the normal and abnormal slots for plan status.
        val bannerViews: MutableList<View> = ArrayList()

        //测量完成情况
        val view_bps = View.inflate(context, R.layout.item_title_banner_measure_p, null)
        val bps_name_tv = view_bps.findViewById<TextView>(R.id.tv_name)
        val bps_normal_tv = view_bps.findViewById<TextView>(R.id.tv_normal)
        val bps_abnormal_tv = view_bps.findViewById<TextView>(R.id.tv_abnormal)
        bps_name_tv.text = "血压"
        bps_normal_tv.text = "${data.normalBps}"
        bps_abnormal_tv.text = "${data.abnormalBps}"
        bannerViews.add(view_bps);


        val view_bgs = View.inflate(context, R.layout.item_title_banner_measure_p, null)
        val bgs_name_tv = view_bgs.findViewById<TextView>(R.id.tv_name)
        val bgs_normal_tv = view_bgs.findViewById<TextView>(R.id.tv_normal)
        val bgs_abnormal_tv = view_bgs.findViewById<TextView>(R.id.tv_abnormal)
        bgs_name_tv.text = "血糖"
        bgs_normal_tv.text = "${data.normalBgs}"
        bgs_abnormal_tv.text = "${data.abnormalBgs}"
        bannerViews.add(view_bgs);

        val view_fs = View.inflate(context, R.layout.item_title_banner_measure_p, null)
        val fs_name_tv = view_fs.findViewById<TextView>(R.id.tv_name)
        val fs_normal_tv = view_fs.findViewById<TextView>(R.id.tv_normal)
        val fs_abnormal_tv = view_fs.findViewById<TextView>(R.id.tv_abnormal)
        // The third page has no title; its two description fields are relabelled as exercise plan
        // and diet plan below.
        fs_name_tv.text = ""
        // Status 1 shows completed in the muted color; any other value shows not completed in the
        // highlight color.
        if (data.exercisePlanStatus == 1) {
            fs_normal_tv.text = "已完成";
            fs_normal_tv.setTextColor(Color.parseColor("#66000000"));
        } else {
            fs_normal_tv.text = "未完成";
            fs_normal_tv.setTextColor(Color.parseColor("#fff1a413"));
        }
        val fs_normal_tv_desc = view_fs.findViewById<TextView>(R.id.tv_normal_desc)
        fs_normal_tv_desc.text = "运动计划"

        // The diet plan status uses the same rule as the exercise plan status: 1 is completed, and
        // anything else is not.
        if (data.dietPlanStatus == 1) {
            fs_abnormal_tv.text = "已完成";
            fs_abnormal_tv.setTextColor(Color.parseColor("#66000000"));
        } else {
            fs_abnormal_tv.text = "未完成";
            fs_abnormal_tv.setTextColor(Color.parseColor("#fff1a413"));
        }
        val fs_abnormal_tv_desc = view_fs.findViewById<TextView>(R.id.tv_abnormal_desc)
        fs_abnormal_tv_desc.text = "饮食计划"
        bannerViews.add(view_fs);

        banner_food_sports_measure.setData(bannerViews)

    }

    //运动数据
    fun bindSportsData(data: ResponseReportHealthWeeklyInfo) {
        // sums[i] holds the total exercise time before day i; for times [30, 0, 20] the loop gives
        // [0, 30, 30].
        val sums = IntArray(data.exerciseStatistic.exerciseTime.size)
        sums[0] = 0
        for (i in 1 until data.exerciseStatistic.exerciseTime.size) {
            sums[i] = sums[i - 1] + data.exerciseStatistic.exerciseTime.get(i - 1)
        }

        //加载完成以后执行
        ev_sports_lineCharts.setBrowserViewClient(object : BrowserView.BrowserViewClient() {
            // Re-sends the option after the asset page finishes loading, which covers a report
            // that arrives before the page is ready.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                val option =
                    ReportEchartOptionUtil.getSportsOptionss(data.exerciseStatistic.date,
                        sums.toMutableList(),
                        data.exerciseStatistic.exerciseTime)
                refreshEchartsWithOption(option)
            }
        })
        // Sends the option at once for the case where the page is already loaded; if loadEcharts
        // is not yet defined, the resend from onPageFinished covers it.
        val option =
            ReportEchartOptionUtil.getSportsOptionss(data.exerciseStatistic.date,
                sums.toMutableList(),
                data.exerciseStatistic.exerciseTime)
        refreshEchartsWithOption(option)

    }

    fun bindFoodData(data: ResponseReportHealthWeeklyInfo) {
        //饮食数据
        tv_food_unit.text = data.dietStatistic.unit

        //设置柱状图底部距离
        food_bar_chart.setExtraBottomOffset(10f)
        food_bar_chart.setExtraLeftOffset(10f)
        val values: MutableList<BarEntry> = ArrayList()

        // X positions 0, 1 and 2 are the indexes that IndexAxisValueFormatter turns into the
        // breakfast, lunch and dinner labels.
        values.add(BarEntry(0.0f, data.dietStatistic.breakfast.toFloat()))
        values.add(BarEntry(1.0f, data.dietStatistic.lunch.toFloat()))
        values.add(BarEntry(2.0f, data.dietStatistic.dinner.toFloat()))


        val barDataSet = BarDataSet(values, "")
        barDataSet.color = Color.parseColor("#F4A500")
        //设置柱子上面的数值是否显示，默认是true
        barDataSet.setDrawValues(true)

        val barData = BarData(barDataSet)
        barData.setValueTextSize(11f)
        barData.setValueTextColor(Color.parseColor("#999999"))

        food_bar_chart.setData(barData)
        food_bar_chart.setScaleEnabled(false)
        //禁止柱子图触摸
        food_bar_chart.setClickable(false)
        food_bar_chart.setHighlightPerDragEnabled(false)
        food_bar_chart.setHighlightPerTapEnabled(false)
        //动画效果
        food_bar_chart.animateY(2000, Easing.EaseInOutQuart)

        // Three labels with force off keep one tick per bar at positions 0 to 2.
        food_bar_chart.getXAxis().setLabelCount(3, false)

        //x轴坐标文字
        val xAxis = food_bar_chart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM


        xAxis.valueFormatter = IndexAxisValueFormatter(arrayOf("早餐", "午餐", "晚餐"))

        //不绘制网格
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)
        xAxis.axisLineColor = Color.parseColor("#999999")
        xAxis.textColor = Color.parseColor("#999999")


        //左侧坐标设置
        val leftAxis = food_bar_chart.axisLeft
        leftAxis.textColor = Color.parseColor("#999999")
        leftAxis.setDrawGridLines(false)
        leftAxis.setDrawLabels(true)
        leftAxis.setDrawAxisLine(false)
        leftAxis.setDrawGridLines(true)
        xAxis.axisLineColor = Color.parseColor("#999999")


        leftAxis.enableGridDashedLine(10f, 15f, 0f)
        // Shows only whole-number ticks: 2.5 formats to "2.5", which contains a dot and gets an
        // empty label, while 3.0 formats to "3" and is printed.
        leftAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                val result: String = mFormat!!.format(value.toDouble())
                return if (result.contains(".")) "" else {
                    val num = Math.abs(value.toInt())
                    if (num < 0) "" else mFormat!!.format(num.toLong())
                }
            }
        }

        val rightAxis = food_bar_chart.axisRight
        rightAxis.isEnabled = false
        // Width is in x-axis units, so each bar takes 0.3 of the 1.0 spacing between meals.
        barData.setBarWidth(0.3f)

        food_bar_chart.description.isEnabled = false

        // Bar values get a "次" (times) suffix; for example 5.0 becomes "5 次".
        food_bar_chart.data.setValueFormatter(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return "${mFormat!!.format(value)} 次"
            }
        })


        food_bar_chart.legend.isEnabled = false
        // The left axis is fixed to the range 0 to 7 whatever the bar values are.
        food_bar_chart.axisLeft.axisMinimum = 0f
        food_bar_chart.axisLeft.axisMaximum = 7f


    }

    /**
     * Both properties are getters, so each call from the page sees the fragment's current report
     * and cached context rather than a copy.
     */
    inner class JS {
        val responseReportHealthWeeklyInfo: ResponseReportHealthWeeklyInfo?
            get() = data
        val context: Context?
            get() = instance //返回是view所在的activity

        /**
         * Called from the page's script with a date label. Its index in date also picks the
         * matching exerciseTime and normalDate entries, so all three lists must stay aligned. The
         * record list opens only when that day's time is above zero and normalDate exists;
         * otherwise a toast is shown.
         */
        @JavascriptInterface
        operator fun get(dateLabel: String) {
            Log.d("666", dateLabel);
            if ((responseReportHealthWeeklyInfo?.exerciseStatistic?.exerciseTime?.get(
                    responseReportHealthWeeklyInfo?.exerciseStatistic?.date?.indexOf(dateLabel)!!))!! > 0
                && responseReportHealthWeeklyInfo?.exerciseStatistic?.normalDate != null
            ) {
                // The record list is opened for this patient with the normalDate entry at the same
                // index as the clicked label.
                SportsExerciseRecordListActivity.start(
                    context!!,
                    getInt(ID),
                    0,
                    responseReportHealthWeeklyInfo?.exerciseStatistic?.normalDate?.get(
                        responseReportHealthWeeklyInfo?.exerciseStatistic?.date?.indexOf(dateLabel)!!
                    )
                )

            } else {
                ToastUtils.show("当日无运动情况")
            }

        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this)

    }

    /**
     * 加载options到图表上
     * @param optionString
     */
    fun refreshEchartsWithOption(optionString: String) {
        // An empty option is dropped so that loadEcharts is never called with nothing to draw.
        if (optionString == "") {
            return
        }
        // The option text is placed between single quotes in the script URL, so it must not
        // contain an unescaped single quote or the call breaks.
        ev_sports_lineCharts.loadUrl("javascript:loadEcharts('$optionString')")
    }

    companion object {
        /**
         * These keys are shared between newInstance, which writes the arguments, and the getInt
         * and getBoolean reads in this class.
         */
        val ID = "patientId"
        val STARTDATE = "startDate"
        val ENDDATE = "endDate"
        val ISBEFORE = "isbefore"
        val REPORTID = "reportId"
        /**
         * Full overload: a reportId other than 0 sends onResume down the stored-report path.
         */
        fun newInstance(
            patientId: Int,
            startDate: String,
            endDate: String,
            isbefore: Boolean,
            reportId: Int
        ): MReportCaseFragment {
            val mReportCaseFragment = MReportCaseFragment()
            val bundle = Bundle()
            bundle.putInt(ID, patientId)
            bundle.putInt(REPORTID, reportId)

            bundle.putString(STARTDATE, startDate)
            bundle.putString(ENDDATE, endDate)
            bundle.putBoolean(ISBEFORE, isbefore)
            mReportCaseFragment.arguments = bundle
            return mReportCaseFragment
        }

        /**
         * Overload without reportId: REPORTID is never put into the bundle, so the id read in
         * onResume comes from whatever default getInt gives for a missing key.
         */
        fun newInstance(
            patientId: Int,
            startDate: String,
            endDate: String,
            isbefore: Boolean,
        ): MReportCaseFragment {
            val mReportCaseFragment = MReportCaseFragment()
            val bundle = Bundle()
            bundle.putInt(ID, patientId)

            bundle.putString(STARTDATE, startDate)
            bundle.putString(ENDDATE, endDate)
            bundle.putBoolean(ISBEFORE, isbefore)
            mReportCaseFragment.arguments = bundle
            return mReportCaseFragment
        }
    }
}
