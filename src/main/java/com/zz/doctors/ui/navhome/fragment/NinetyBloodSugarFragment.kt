/*
 * Draws a blood-sugar line chart for one patient inside a WebView that hosts a bundled ECharts
 * page. initView loads the page once. Each onResume asks the presenter for graph data, and the
 * success callback turns that data into an option string and pushes it into the page with a
 * JavaScript call. The data may arrive before or after the page finishes loading, so the option is
 * applied at once and again when the page finishes. The latest response is kept for the landscape
 * button.
 */
package com.zz.doctors.ui.navhome.fragment

import android.os.Bundle
import android.webkit.WebView
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.MainActivity
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpFragment
import com.zz.doctors.http.okhttp.response.navhome.RequestbBrokenLineGraph
import com.zz.doctors.http.okhttp.response.navhome.RespouseBgsBrokenLineGraph
import com.zz.doctors.ui.navhome.activity.HScreenSugarDataActivity
import com.zz.doctors.ui.navhome.mvp.BloodSugarPresenter
import com.zz.doctors.ui.navhome.mvp.BloodSugarView
import com.zz.doctors.utils.BgsEchartOptionUtil
import com.zz.doctors.widget.BrowserView
import kotlinx.android.synthetic.main.fragment_ninety_blood_sugar_layout.*

@CreatePresenter(presenter = arrayOf(BloodSugarPresenter::class))
class NinetyBloodSugarFragment(patientId: Int = -1): AppMvpFragment<MainActivity, BloodSugarPresenter>(), BloodSugarView {
    init {
        // Kept in the arguments, which the system hands back when it recreates the fragment
        // through the no-argument constructor.
        arguments = Bundle().apply { putInt("patientId", patientId) }
    }

    // Read back from the arguments on each access under the key written in init, so it is -1 when
    // no id was given.
    private val patientId get() = getInt("patientId")

    @PresenterVariable
    private var bloodSugarPresenter: BloodSugarPresenter? = null
    private var respouseBgsBrokenLineGraph:RespouseBgsBrokenLineGraph?=null
    override fun getLayoutId(): Int {
        return R.layout.fragment_ninety_blood_sugar_layout
    }

    override fun initData() {

    }

    override fun initView() {
        ev_lineCharts. loadUrl("file:///android_asset/echarts.html")
        tv_horizontal_screen.setOnClickListener {
            // Passes the last stored response, which stays null until the first success arrives.
            HScreenSugarDataActivity.start(requireActivity(),3, respouseBgsBrokenLineGraph)
        }
    }
    override fun onResume() {
        super.onResume()
        bloodSugarPresenter?.bgsBrokenLineGraph(RequestbBrokenLineGraph(2,3,patientId))
    }

    override fun bgsBrokenLineGraphSuccess(data: RespouseBgsBrokenLineGraph) {
        respouseBgsBrokenLineGraph = data
        // Installed on each success; its page-finished hook redraws with this response's data once
        // the chart page is ready.
        ev_lineCharts.setBrowserViewClient(object : BrowserView.BrowserViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                refreshEchartsWithOption( BgsEchartOptionUtil.getBgs90LineChartOptions(data.dateList,data.limosisList,data.nonFastingList))
            }
        })
        refreshEchartsWithOption( BgsEchartOptionUtil.getBgs90LineChartOptions(data.dateList,data.limosisList,data.nonFastingList))
    }

    fun refreshEchartsWithOption(optionString: String) {
        // An empty option string means there is nothing to draw, so no JavaScript is sent.
        if (optionString == "") return
        ev_lineCharts.loadUrl("javascript:loadEcharts('$optionString')")
    }

}
