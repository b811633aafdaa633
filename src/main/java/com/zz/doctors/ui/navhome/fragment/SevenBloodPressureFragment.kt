/*
 * Shows a blood pressure line chart by loading a local ECharts page into a BrowserView and sending
 * it option strings built by BpsEchartOptionUtil through loadEcharts. The data comes from one of
 * two places. In report mode it is the BpsStatistic passed in the arguments; otherwise the
 * presenter fetches it on each resume and answers through brokenLineGraphSuccess. A chart call
 * only takes effect once the page has loaded, so each path both draws at once and installs a
 * BrowserViewClient that draws again in onPageFinished. The landscape button forwards the last
 * fetched response, which stays null until a fetch succeeds.
 */
package com.zz.doctors.ui.navhome.fragment

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatTextView
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.MainActivity
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpFragment
import com.zz.doctors.http.okhttp.response.navhome.BpsStatistic
import com.zz.doctors.http.okhttp.response.navhome.RequestbBrokenLineGraph
import com.zz.doctors.http.okhttp.response.navhome.ResponseBrokenLineGraph
import com.zz.doctors.ui.navhome.activity.HScreenPressureDataActivity
import com.zz.doctors.ui.navhome.mvp.SevenBloodPressurePresenter
import com.zz.doctors.ui.navhome.mvp.SevenBloodPressureView
import com.zz.doctors.utils.BpsEchartOptionUtil
import com.zz.doctors.widget.BrowserView
import com.zz.doctors.widget.BrowserView.BrowserViewClient

@CreatePresenter(presenter = [SevenBloodPressurePresenter::class])

class SevenBloodPressureFragment : AppMvpFragment<MainActivity, SevenBloodPressurePresenter>(),
    SevenBloodPressureView{
    companion object {
        val ISOPENHSCREEN="is_horizontal_screen"
        val ITEM="BpsStatistic"
        val ISREPORT="isReport"
        val ID="patientId"
        /**
         * Stores all four values in the arguments bundle so they survive re-creation of the
         * fragment. The item may be null, but report mode needs a non-null item, because onResume
         * casts it to a non-null BpsStatistic.
         */
        fun newInstance(id:Int,item: BpsStatistic?,isOpenHScreen: Boolean,isReport:Boolean): SevenBloodPressureFragment? {
            val args = Bundle()
            args.putBoolean(ISOPENHSCREEN,isOpenHScreen)
            args.putBoolean(ISREPORT,isReport)
            args.putInt(ID,id)
            args.putSerializable(ITEM, item)
            val fragment = SevenBloodPressureFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
    private var responseBrokenLineGraph: ResponseBrokenLineGraph? = null
    @PresenterVariable
    private var sevenBloodPressurePresenter: SevenBloodPressurePresenter?=null

    override fun getLayoutId(): Int {
        return R.layout.fragment_blood_pressure_line_chart_layout
    }

    override fun initView() {
        // The page load starts here and finishes asynchronously, so chart calls made before it
        // ends can be lost; the onPageFinished clients set later redraw once it is ready.
        requireView().findViewById<BrowserView>(R.id.ev_lineCharts).setLifecycleOwner(this)
        requireView().findViewById<BrowserView>(R.id.ev_lineCharts).loadUrl("file:///android_asset/echarts.html")
        requireView().findViewById<AppCompatTextView>(R.id.tv_horizontal_screen).setOnClickListener {
            // Passes responseBrokenLineGraph as it is at click time: null before the first
            // successful fetch, and only ever set by the presenter path, never in report mode.
            HScreenPressureDataActivity.start(requireContext(), 1, responseBrokenLineGraph)
        }
    }

    override fun initData() {
        // The landscape button is shown only when the caller asked for it; it defaults to hidden.
        if(getBoolean(ISOPENHSCREEN)){
            requireView().findViewById<AppCompatTextView>(R.id.tv_horizontal_screen).visibility=View.VISIBLE
        }else{
            requireView().findViewById<AppCompatTextView>(R.id.tv_horizontal_screen).visibility=View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Report mode draws from the arguments and makes no network request. reportData runs
        // before the client is set, so if the page is still loading that first draw may be lost,
        // and the onPageFinished override then supplies it.
        if(getBoolean(ISREPORT)){
            val bpsStatistic: BpsStatistic = getSerializable(ITEM) as BpsStatistic
            reportData(bpsStatistic)
            requireView().findViewById<BrowserView>(R.id.ev_lineCharts).setBrowserViewClient(object : BrowserViewClient(){
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    refreshEchartsWithOption(
                        BpsEchartOptionUtil.getBps7LineChartOptions(
                            bpsStatistic.dateList,
                            bpsStatistic.dbpList,
                            bpsStatistic.sbpList,
                        )
                    )
                }
            })
        }
        else{
            // Runs on every resume, so returning to the fragment fetches again for the patient id
            // stored in the arguments.
            sevenBloodPressurePresenter?.brokenLineGraph(RequestbBrokenLineGraph( 1,1,getInt(ID)))
        }

    }

    override fun brokenLineGraphSuccess(data: ResponseBrokenLineGraph) {
        // Kept for the landscape button. Each call replaces the previous client, so a later page
        // load redraws with the newest data.
        this.responseBrokenLineGraph=data
        requireView().findViewById<BrowserView>(R.id.ev_lineCharts).setBrowserViewClient(object : BrowserViewClient(){
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                refreshEchartsWithOption(
                    BpsEchartOptionUtil.getBps7LineChartOptions(
                        data.dateList,
                        data.dbpList,
                        data.sbpList,
                    )
                )
            }
        })
        // Draws immediately for the case where the page already finished loading before this
        // response arrived.
        refreshEchartsWithOption(
            BpsEchartOptionUtil.getBps7LineChartOptions(
                data.dateList,
                data.dbpList,
                data.sbpList,
            )
        )

    }

    fun reportData(bpsStatistic: BpsStatistic){
        refreshEchartsWithOption(
            BpsEchartOptionUtil.getBps7LineChartOptions(
                bpsStatistic.dateList,
                bpsStatistic.dbpList,
                bpsStatistic.sbpList,
            )
        )

    }

    fun refreshEchartsWithOption(optionString: String) {
        // An empty option string means there is nothing to draw. The option is placed inside a
        // single-quoted JavaScript literal, so it must not contain an unescaped single quote.
        if(optionString == "") return
        //刷新webview中的折线图
        requireView().findViewById<BrowserView>(R.id.ev_lineCharts).loadUrl("javascript:loadEcharts('" + optionString + "')")
    }
}
