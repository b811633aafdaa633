/*
 * Shows a blood sugar line chart for one patient in a BrowserView that loads a local ECharts page.
 * On every resume the presenter requests the data, and bgsBrokenLineGraphSuccess turns the fasting
 * and non-fasting lists into an option string through BgsEchartOptionUtil. The chart is drawn at
 * once and again on page load, since the chart call only works after the page has finished
 * loading. The last response is kept so the landscape button can pass it on.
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
import com.zz.doctors.http.okhttp.response.navhome.RespouseBgsBrokenLineGraph
import com.zz.doctors.ui.navhome.activity.HScreenSugarDataActivity
import com.zz.doctors.ui.navhome.mvp.BloodSugarPresenter
import com.zz.doctors.ui.navhome.mvp.BloodSugarView
import com.zz.doctors.utils.BgsEchartOptionUtil
import com.zz.doctors.widget.BrowserView
import com.zz.doctors.widget.BrowserView.BrowserViewClient

@CreatePresenter(presenter = [BloodSugarPresenter::class])
class ThirtyBloodSugareFragment(
     patientId: Int = -1,
) : AppMvpFragment<MainActivity, BloodSugarPresenter>(),
    BloodSugarView {
    init {
        // Kept in the arguments, which the system hands back when it recreates the fragment
        // through the no-argument constructor.
        arguments = Bundle().apply { putInt("patientId", patientId) }
    }

    /**
     * Read from the arguments instead of the constructor parameter, so the id is still available
     * after re-creation. It is -1 when the fragment is built without an id.
     */
    private val patientId get() = getInt("patientId")
    @PresenterVariable
    private var bloodSugarPresenter: BloodSugarPresenter? = null
    private var respouseBgsBrokenLineGraph: RespouseBgsBrokenLineGraph? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_thirty_blood_sugare_layout
    }

    override fun initView() {
        requireView().findViewById<BrowserView>(R.id.ev_lineCharts).setLifecycleOwner(this)
        requireView().findViewById<BrowserView>(R.id.ev_lineCharts).loadUrl("file:///android_asset/echarts.html")
        // Passes respouseBgsBrokenLineGraph as it is at click time, which is null until the first
        // successful response.
        requireView().findViewById<AppCompatTextView>(R.id.tv_horizontal_screen).setOnClickListener {
            HScreenSugarDataActivity.start(requireActivity(), 2, respouseBgsBrokenLineGraph)
        }
    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        // Because this is in onResume, each return to the fragment sends a new request.
        bloodSugarPresenter?.bgsBrokenLineGraph(RequestbBrokenLineGraph(2,2,patientId))
    }

    override fun bgsBrokenLineGraphSuccess(data: RespouseBgsBrokenLineGraph) {
        // Stored for the landscape button. The new client replaces any earlier one, so a later
        // page load redraws with this data.
        this.respouseBgsBrokenLineGraph=data
        requireView().findViewById<BrowserView>(R.id.ev_lineCharts).setBrowserViewClient(object : BrowserViewClient(){
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                refreshEchartsWithOption(
                    BgsEchartOptionUtil.getBgs30LineChartOptions(
                        data.dateList,
                        data.limosisList,
                        data.nonFastingList,
                    )
                )
            }
        })
        // Covers the case where the page had already loaded before the response arrived, when
        // onPageFinished will not fire again.
        refreshEchartsWithOption(
            BgsEchartOptionUtil.getBgs30LineChartOptions(
                data.dateList,
                data.limosisList,
                data.nonFastingList,
            )
            )

    }
    fun refreshEchartsWithOption(optionString: String) {
        // Skips the call when there is nothing to draw. The option is embedded in a single-quoted
        // JavaScript literal, so it must not contain an unescaped single quote.
        if(optionString == "") return
        //刷新webview中的折线图
        requireView().findViewById<BrowserView>(R.id.ev_lineCharts).loadUrl("javascript:loadEcharts('" + optionString + "')")
    }
}
