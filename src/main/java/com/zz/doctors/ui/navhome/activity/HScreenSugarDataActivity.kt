/*
 * Draws a blood sugar line chart inside a BrowserView that hosts a local echarts.html page.
 * initView reads a RespouseBgsBrokenLineGraph from the intent and starts loading the page. It
 * builds options with BgsEchartOptionUtil from the date, limosisList and nonFastingList series,
 * and hands them to the page's loadEcharts script through refreshEchartsWithOption. It does this
 * both right away and again when the page finishes loading. bgsBrokenLineGraphSuccess sends
 * presenter-delivered data down the same path. Tapping tv_exit_horizontal_screen finishes the
 * activity.
 */
package com.zz.doctors.ui.navhome.activity

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatTextView
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.MainPresenter
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpActivity
import com.zz.doctors.http.okhttp.response.navhome.RespouseBgsBrokenLineGraph
import com.zz.doctors.ui.navhome.mvp.BloodSugarPresenter
import com.zz.doctors.ui.navhome.mvp.BloodSugarView
import com.zz.doctors.utils.BgsEchartOptionUtil
import com.zz.doctors.widget.BrowserView

/**
 * Names BloodSugarPresenter as the presenter for this view; bgsBrokenLineGraphSuccess is its
 * BloodSugarView callback.
 */
@CreatePresenter(presenter = [BloodSugarPresenter::class])
class HScreenSugarDataActivity : AppMvpActivity<MainPresenter>(),
    BloodSugarView {
    @PresenterVariable
    private lateinit var bloodSugarPresenter: BloodSugarPresenter


    override fun initView() {
        findViewById<BrowserView>(R.id.ev_lineCharts).setLifecycleOwner(this)
        findViewById<BrowserView>(R.id.ev_lineCharts).loadUrl("file:///android_asset/echarts.html")
        // This is read before either render below uses it. If the extra is absent it stays null,
        // and the option builder receives null lists.
        respouseBgsBrokenLineGraph = getSerializable(ITEM)
        findViewById<AppCompatTextView>(R.id.tv_exit_horizontal_screen).setOnClickListener {
            finish()
        }
        findViewById<BrowserView>(R.id.ev_lineCharts).setBrowserViewClient(object : BrowserView.BrowserViewClient() {
            // Once the page has loaded, the same options are built again and sent, so the chart is
            // drawn on the finished page.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                refreshEchartsWithOption(
                    BgsEchartOptionUtil.getBgsAllLineChartOptions(
                        respouseBgsBrokenLineGraph?.dateList,
                        respouseBgsBrokenLineGraph?.limosisList,
                        respouseBgsBrokenLineGraph?.nonFastingList
                    )
                )
            }
        })
        // This call runs in initView straight after loadUrl was issued, before onPageFinished has
        // fired for the page.
        val options = BgsEchartOptionUtil.getBgsAllLineChartOptions(
            respouseBgsBrokenLineGraph?.dateList,
            respouseBgsBrokenLineGraph?.limosisList,
            respouseBgsBrokenLineGraph?.nonFastingList
        )
        refreshEchartsWithOption(options)
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_hscreen_sugar_data
    }

    /**
     * Builds options from newly delivered data and redraws, replacing the chart drawn from the
     * intent data.
     */
    override fun bgsBrokenLineGraphSuccess(data: RespouseBgsBrokenLineGraph) {
        val options = BgsEchartOptionUtil.getBgsAllLineChartOptions(data.dateList, data.limosisList, data.nonFastingList)
        refreshEchartsWithOption(options)
    }

    // Hands the chart options to the page's loadEcharts script
    fun refreshEchartsWithOption(optionString: String) {
        // An empty options string is skipped, so no script call is made.
        if (optionString == "") {
            return
        }
        // The options are embedded as a single-quoted script argument; for example options {a:1}
        // give javascript:loadEcharts('{a:1}').
        val call = "javascript:loadEcharts('$optionString')"
        findViewById<BrowserView>(R.id.ev_lineCharts).loadUrl(call)
    }

    /**
     * Graph data from the launching intent. initView assigns it before both renders, and
     * onPageFinished reads it again.
     */
    private var respouseBgsBrokenLineGraph: RespouseBgsBrokenLineGraph? = null

    companion object {
        val TYPE = "type"
        val ITEM = "respouseBgsBrokenLineGraph"

        /**
         * Stores type under TYPE and the possibly null graph under ITEM; initView reads ITEM back
         * with the same key.
         */
        fun start( context: Context, type: Int, respouseBgsBrokenLineGraph: RespouseBgsBrokenLineGraph?) {
            val intent = Intent(context, HScreenSugarDataActivity::class.java)
            intent.putExtra(TYPE, type)
            intent.putExtra(ITEM, respouseBgsBrokenLineGraph)
            context.startActivity(intent)
        }
    }
}
