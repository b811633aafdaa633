/*
 * Shows a seven-reading blood sugar line chart in a BrowserView that loads a local ECharts page.
 * In onResume, the arguments choose the data source: a report passes a serialized BgsStatistic
 * that is drawn directly, otherwise BloodSugarPresenter fetches graph data and answers through
 * bgsBrokenLineGraphSuccess. Both paths build an option string with BgsEchartOptionUtil and push
 * it into the page with a JavaScript call.
 */
package com.velbelor.doctors.ui.navdata.fragment

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.MainActivity
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpFragment
import com.zz.doctors.http.okhttp.response.navhome.BgsStatistic
import com.zz.doctors.http.okhttp.response.navhome.RequestbBrokenLineGraph
import com.zz.doctors.http.okhttp.response.navhome.RespouseBgsBrokenLineGraph
import com.zz.doctors.ui.navhome.activity.HScreenSugarDataActivity
import com.zz.doctors.ui.navhome.mvp.BloodSugarPresenter
import com.zz.doctors.ui.navhome.mvp.BloodSugarView
import com.zz.doctors.utils.BgsEchartOptionUtil
import com.zz.doctors.widget.BrowserView

/**
 * 7次血糖-折线图
 */
@CreatePresenter(presenter = [BloodSugarPresenter::class])
class SevenBloodSugarFragment : AppMvpFragment<MainActivity, BloodSugarPresenter>(),
    BloodSugarView {

    /**
     * Argument keys shared by newInstance and the getters in initView and onResume; ISREPORT picks
     * the data path in onResume.
     */
    companion object {
        val ITEM = "BgsStatistic"
        val ID = "patientId"
        val ISOPENHSCREEN = "is_horizontal_screen"

        /**
         * 是否是报告过来，区分接口
         */
        val ISREPORT = "isReport"

        /**
         * Packs all four values into the arguments bundle; item may be null, but onResume casts it
         * to a non-null BgsStatistic when isReport is true, so report callers need to supply it.
         */
        fun newInstance(id: Int, item: BgsStatistic?, isOpenHScreen: Boolean, isReport: Boolean) =
            SevenBloodSugarFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ISOPENHSCREEN, isOpenHScreen)
                    putBoolean(ISREPORT, isReport)
                    putSerializable(ITEM, item)
                    putInt(ID, id)
                }
            }
    }


    @PresenterVariable
    private var bloodSugarPresenter: BloodSugarPresenter? = null

    /**
     * Latest presenter result, kept for the landscape-view button; it stays null on the report
     * path and before the first response arrives.
     */
    private var respouseBgsBrokenLineGraph: RespouseBgsBrokenLineGraph? = null

    /**
     * Stores the data, registers a page-finished client that rebuilds the option from the same
     * three lists, and also draws at once. The client redraws once echarts.html finishes loading,
     * in case the immediate call came before the page was ready.
     */
    override fun bgsBrokenLineGraphSuccess(data: RespouseBgsBrokenLineGraph) {
        this.respouseBgsBrokenLineGraph = data

        getView()?.findViewById<BrowserView>(R.id.ev_lineCharts)!!
            .setBrowserViewClient(object : BrowserView.BrowserViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                //这里你可以动态刷新你的坐标，使用你在App里的变量
                val option = BgsEchartOptionUtil.getBgs7LineChartOptions(
                    data.dateList,
                    data.limosisList,
                    data.nonFastingList
                )
                //refreshEchartsWithOption会调用loadEcharts方法刷新坐标轴
                refreshEchartsWithOption(option!!)
            }
        })
        val option = BgsEchartOptionUtil.getBgs7LineChartOptions(
            data.dateList,
            data.limosisList,
            data.nonFastingList
        )
        refreshEchartsWithOption(option!!)
    }

    /**
     * Uses the same two-step drawing as bgsBrokenLineGraphSuccess, but for a BgsStatistic taken
     * from the arguments; nothing is stored for the landscape button.
     */
    fun reportData(data: BgsStatistic) {
        getView()?.findViewById<BrowserView>(R.id.ev_lineCharts)!!
            .setBrowserViewClient(object : BrowserView.BrowserViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    //这里你可以动态刷新你的坐标，使用你在App里的变量
                    val option = BgsEchartOptionUtil.getBgs7LineChartOptions(
                        data.dateList,
                        data.limosisList,
                        data.nonFastingList
                    )
                    //refreshEchartsWithOption会调用loadEcharts方法刷新坐标轴
                    refreshEchartsWithOption(option!!)
                }
            })
        val option = BgsEchartOptionUtil.getBgs7LineChartOptions(
            data.dateList,
            data.limosisList,
            data.nonFastingList
        )
        refreshEchartsWithOption(option!!)
    }

    /**
     * An empty option string is skipped. Otherwise the option text is wrapped in single quotes as
     * the argument of the page's loadEcharts function and run through loadUrl with the javascript:
     * scheme.
     */
    fun refreshEchartsWithOption(optionString: String) {
        if (optionString == "") {
            return
        }
        val call = "javascript:loadEcharts('$optionString')"
        getView()?.findViewById<BrowserView>(R.id.ev_lineCharts)!!.loadUrl(call)

    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_seven_blood_sugar_layout
    }

    /**
     * Ties the BrowserView to this fragment's lifecycle and loads the bundled ECharts page from
     * assets. It shows the landscape-view text only when ISOPENHSCREEN is true. The click handler
     * reads respouseBgsBrokenLineGraph at click time, so it passes whatever result has arrived by
     * then.
     */
    override fun initView() {
        getView()?.findViewById<BrowserView>(R.id.ev_lineCharts)!!
            .setLifecycleOwner(this)
        getView()?.findViewById<BrowserView>(R.id.ev_lineCharts)!!
            .loadUrl("file:///android_asset/echarts.html")
        if (getBoolean(ISOPENHSCREEN)) {
            getView()?.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_horizontal_screen)!!.visibility =
                View.VISIBLE
        } else {
            getView()?.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_horizontal_screen)!!.visibility =
                View.GONE
        }
        getView()?.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_horizontal_screen)!!
            .setOnClickListener {
                HScreenSugarDataActivity.start(requireActivity(), 1, respouseBgsBrokenLineGraph)
            }
    }

    override fun initData() {

    }

    /**
     * Runs on every resume, so the chart is redrawn or refetched each time the fragment comes back
     * to the foreground; the request sends the fixed values 1 and 1 with the patient id from the
     * arguments.
     */
    override fun onResume() {
        super.onResume()
        if (getBoolean(ISREPORT)) {
            val item: BgsStatistic = getSerializable(ITEM) as BgsStatistic
            reportData(item)
        } else {
            bloodSugarPresenter?.bgsBrokenLineGraph(
                RequestbBrokenLineGraph(
                    1
                    , 1
                    , getInt(ID)
                )
            )
        }
    }


}
