/*
 * Draws a patient's blood pressure line chart in a WebView page. Each resume asks the presenter
 * for the series, and the success callback turns the reply into ECharts options and passes them to
 * the page's loadEcharts function. The range argument picks the 30- or 90-day option layout and is
 * sent with the request. The last reply is kept so the landscape screen can open with the same
 * data.
 */
package com.zz.doctors.ui.navhome.fragment

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatTextView
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.MainActivity
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpFragment
import com.zz.doctors.http.okhttp.response.navhome.RequestbBrokenLineGraph
import com.zz.doctors.http.okhttp.response.navhome.ResponseBrokenLineGraph
import com.zz.doctors.ui.navhome.activity.HScreenPressureDataActivity
import com.zz.doctors.ui.navhome.mvp.SevenBloodPressurePresenter
import com.zz.doctors.ui.navhome.mvp.SevenBloodPressureView
import com.zz.doctors.utils.BpsEchartOptionUtil
import com.zz.doctors.widget.BrowserView
import com.zz.doctors.widget.BrowserView.BrowserViewClient

/**
 * 近 30 天血压折线图; range 3 (NinetyBloodPressureFragment) draws the last 90 days.
 */
@CreatePresenter(presenter = [SevenBloodPressurePresenter::class])
open class ThirtyBloodPressureFragment(patientId: Int = -1, range: Int = 2) :
    AppMvpFragment<MainActivity, SevenBloodPressurePresenter>(), SevenBloodPressureView {
    init {
        // Kept in the arguments, which the system hands back when it recreates the fragment
        // through the no-argument constructor.
        arguments = Bundle().apply { putInt("patientId", patientId); putInt("range", range) }
    }

    /**
     * Both values are looked up in the arguments by key on each access rather than stored in
     * fields.
     */
    private val patientId get() = getInt("patientId")
    private val range get() = getInt("range")

    @PresenterVariable
    private var sevenBloodPressurePresenter: SevenBloodPressurePresenter? = null
    private var responseBrokenLineGraph: ResponseBrokenLineGraph? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_blood_pressure_line_chart_layout
    }

    override fun initView() {
        requireView().findViewById<BrowserView>(R.id.ev_lineCharts).setLifecycleOwner(this)
        // The page loads here, before any data arrives. Drawing needs its loadEcharts function,
        // which is why the success callback also redraws once the page finishes.
        requireView().findViewById<BrowserView>(R.id.ev_lineCharts).loadUrl("file:///android_asset/echarts.html")
        requireView().findViewById<AppCompatTextView>(R.id.tv_horizontal_screen).setOnClickListener {
            // Passes whatever reply is stored, which is null before the first reply arrives.
            HScreenPressureDataActivity.start(requireActivity(), range, responseBrokenLineGraph)
        }
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen fetches the series again.
        sevenBloodPressurePresenter?.brokenLineGraph(RequestbBrokenLineGraph(2, range, patientId))
    }

    override fun brokenLineGraphSuccess(data: ResponseBrokenLineGraph) {
        responseBrokenLineGraph = data
        // Draws again once echarts.html has loaded, for a reply that comes before the page.
        requireView().findViewById<BrowserView>(R.id.ev_lineCharts).setBrowserViewClient(object : BrowserViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                refreshEchartsWithOption(chartOptions(data))
            }
        })
        // Draws at once for a page that has already finished loading. Together with the client
        // above, the chart is drawn whichever of the reply and the page comes first.
        refreshEchartsWithOption(chartOptions(data))
    }

    /**
     * Range 3 selects the 90-day layout; any other value, including the default 2, selects the
     * 30-day one.
     */
    private fun chartOptions(data: ResponseBrokenLineGraph): String =
        if (range == 3) BpsEchartOptionUtil.getBps90LineChartOptions(data.dateList, data.dbpList, data.sbpList)
        else BpsEchartOptionUtil.getBps30LineChartOptions(data.dateList, data.dbpList, data.sbpList)

    fun refreshEchartsWithOption(optionString: String) {
        // BpsEchartOptionUtil returns an empty option string when there are no date labels, and
        // that leaves the current chart untouched.
        if (optionString == "") return
        requireView().findViewById<BrowserView>(R.id.ev_lineCharts).loadUrl("javascript:loadEcharts('$optionString')")
    }
}
