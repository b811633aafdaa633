/*
 * Drives a doctor's home screen with two views: an overview panel and a paged patient list. The
 * overview panel holds pending counts, a chart and two pagers of MeasureFragment tabs, all filled
 * from one overview request. Every list reload sends the current page, the companion's shared
 * selectMap and resultAlarm to the presenter. The presenter answers through patientPage(result,
 * page), which appends rows and advances page. Refresh, load-more, the alarm toggle, overview
 * shortcuts and EventBus messages either reset page to 1 or reuse it. The filter button fetches
 * label groups, whose callback opens or updates the screening popup.
 */
package com.zz.doctors.fragment

import android.content.Intent
import android.graphics.Color
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.hjq.toast.ToastUtils
import com.zz.base.mvp.CreatePresenter
import com.zz.doctors.MainActivity
import com.zz.doctors.R
import com.zz.doctors.adapter.AdapterPatientList
import com.zz.doctors.app.TitleBarMvpFragment
import com.zz.doctors.http.ktrequest.apiService
import com.zz.doctors.http.ktrequest.request
import com.zz.doctors.http.model.DataBaseList
import com.zz.doctors.http.model.DataLabelGroupList
import com.zz.doctors.http.model.PatientData
import com.zz.doctors.http.okhttp.response.ResponseValue
import com.zz.doctors.other.MessageEvent
import com.zz.doctors.ui.navhome.PatientDetailActivity
import com.zz.doctors.ui.navhome.navdata.Measure
import com.zz.doctors.ui.navhome.navdata.PendingVO
import com.zz.doctors.ui.navhome.navdata.ResponseOverview
import com.zz.doctors.ui.navme.activity.UserMessagesActivity
import com.zz.doctors.ui.navme.activity.UserQRCodeActivity
import com.zz.doctors.ui.search.SearchPatientActivity
import com.zz.doctors.utils.MyPagerAdapter
import com.zz.doctors.widget.popup.ScreenPopupWindow

import java.util.LinkedList

import kotlinx.android.synthetic.main.fragment_manager.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@CreatePresenter(presenter = [ManagerPatientPresenter::class])
class ManagerFragment : TitleBarMvpFragment<MainActivity, ManagerPatientPresenter>(),
    ManagerView, View.OnClickListener {
    /**
     * The next page to request. It is reset to 1 for a fresh list and incremented in the
     * patientPage callback only while rows remain.
     */
    var page: Int = 1
    lateinit var adapter: AdapterPatientList

    var isClick = false
    private lateinit var mAdapter: MyPagerAdapter
    private lateinit var mOtherAdapter: MyPagerAdapter
    private lateinit var measureFragment: MeasureFragment
    private lateinit var measureOtherFragment: MeasureFragment
    private var measurePos: Int = 0
    private var otherPos: Int = 0
    /**
     * When true, list requests carry the alarm filter. tvSearchCon toggles it, llNew clears it and
     * llWarning sets it.
     */
    var resultAlarm: Boolean = false
    /**
     * Created on the first openScreen call and reused on later calls.
     */
    lateinit var screenPopup: ScreenPopupWindow

    override fun getLayoutId(): Int {
        return R.layout.fragment_manager
    }

    /**
     * These title and fragment lists are kept parallel: index i of each title list belongs to
     * fragment i of the matching fragment list, and both go together into MyPagerAdapter.
     */
    private val mMeasureTitles: MutableList<String> = ArrayList()
    private val mFragments = ArrayList<Fragment>()
    private val mOtherTitles: MutableList<String> = ArrayList()
    private val mOtherFragments: ArrayList<Fragment> = ArrayList()

    override fun initView() {
        EventBus.getDefault().register(this)
        csbAdd.setOnClickListener {
            startActivity(UserQRCodeActivity::class.java)
        }
        // selectMap lives in the companion object, so every instance shares it; each initView
        // replaces the three filter lists with empty ones.
        selectMap.put(GROUP, LinkedList())
        selectMap.put(TYPE, LinkedList())
        selectMap.put(TIME, LinkedList())
        rv.layoutManager = LinearLayoutManager(context)
        adapter = AdapterPatientList(requireContext())
        // The position indexes the adapter's data, and that row's patientId is passed to the
        // detail screen.
        adapter.setOnItemClickListener { view, position ->
            startActivity(
                Intent(context, PatientDetailActivity::class.java)
                    .putExtra("patientId", adapter.getItem(position).patientId)
            )
        }
        rv.adapter = adapter

        tvSearch.setOnClickListener {
            startActivity(SearchPatientActivity::class.java)
            isClick = true
            if (isClick) {
                csbAdd.visibility = View.INVISIBLE
            }
        }
        // Loads the first page. This is a no-op while the presenter is null, because patientPage
        // uses presenter?.
        patientPage()
        // A pull-to-refresh reloads page 1 of the list, the overview and the message count
        // together.
        refreshLayout.setOnRefreshListener {
            page = 1
            patientPage()
            initOverviewData()
            presenter!!.messageBoxCount()
        }
        // Load-more does not reset page, so it requests the page that the previous callback
        // advanced to.
        refreshLayout.setOnLoadMoreListener {
            patientPage()
            presenter!!.messageBoxCount()
        }

        tvSearchCon.setOnClickListener {
            resultAlarm = !resultAlarm
            if (resultAlarm) {
                tvSearchCon.setBackgroundResource(R.drawable.shape_warn)
                tvSearchCon.setTextColor(Color.parseColor("#AB236E"))
            } else {
                tvSearchCon.setBackgroundResource(R.drawable.bg_search_con_box)
                tvSearchCon.setTextColor(Color.parseColor("#454545"))
            }
            // Changing the filter invalidates earlier pages, so the list restarts from page 1.
            page = 1
            patientPage()
        }
        iv_home_msg.setOnClickListener {
            startActivity(UserMessagesActivity::class.java)
        }
        initTab()
        initOverviewData()
    }

    private fun initOverviewData() {
        // Runs in lifecycleScope. On success the overview fields fill the panel; on failure the
        // error message is shown as a toast.
        request(lifecycleScope, {
            apiService.doctorOverviewSuspend()
        }, {
            tvCount.text = "三高指标 "
            // Each date is split on hyphens, and its second and third parts become the month and
            // day. If either date has fewer than three parts, tvTime keeps its old text. A null
            // date throws.
            val startParts = it.startDate!!.split("-")
            val endParts = it.endDate!!.split("-")
            if (startParts.size > 2 && endParts.size > 2) {
                tvTime.text =
                    startParts[1] + "月" + startParts[2] + "日" + "-" + endParts[1] + "月" + endParts[2] + "日"
            }
            initOverview(it.pendingVO)
            initMeasureTab(it.measureList)
            initOtherTab(it.nonMeasureList)
            initChart(it)

        }, {
            ToastUtils.show(it)
        })
    }

    private fun initChart(responseOverview: ResponseOverview) {
        table.setData(responseOverview)

    }

    private fun initOverview(pendingVO: PendingVO?) {
        // A null pendingVO throws here.
        tvAdd.text = pendingVO!!.newCount.toString()
        tvWarning.text = pendingVO.alarmCount.toString()
        tvQa.text = pendingVO.consultCount.toString()
    }

    /**
     * The two title taps only swap llOverview visibility and text colours and reload nothing; the
     * shortcut rows below also reload the list.
     */
    private fun initTab() {
        tvOverview.setOnClickListener {
            llOverview.visibility = View.VISIBLE
            tvOverview.setTextColor(Color.parseColor("#AB236E"))
            tvPatient.setTextColor(Color.parseColor("#212121"))
        }
        tvPatient.setOnClickListener {
            llOverview.visibility = View.GONE
            tvPatient.setTextColor(Color.parseColor("#AB236E"))
            tvOverview.setTextColor(Color.parseColor("#212121"))
        }
        // Switches to the patient view, clears the alarm filter and its styling, then reloads from
        // page 1.
        llNew.setOnClickListener {
            llOverview.visibility = View.GONE
            tvPatient.setTextColor(Color.parseColor("#AB236E"))
            tvOverview.setTextColor(Color.parseColor("#212121"))
            //待跟进
            resultAlarm = false
            tvSearchCon.setBackgroundResource(R.drawable.bg_search_con_box)
            tvSearchCon.setTextColor(Color.parseColor("#454545"))
            page = 1
            patientPage()
        }
        // Like llNew, but sets the alarm filter.
        llWarning.setOnClickListener {
            llOverview.visibility = View.GONE
            tvPatient.setTextColor(Color.parseColor("#AB236E"))
            tvOverview.setTextColor(Color.parseColor("#212121"))
            //异常指标
            resultAlarm = true
            tvSearchCon.setBackgroundResource(R.drawable.shape_warn)
            tvSearchCon.setTextColor(Color.parseColor("#AB236E"))
            page = 1
            patientPage()
        }
        // Assumes the host is MainActivity. It moves the host pager to item 1 and posts qa_refresh
        // for listeners there.
        llQuestion.setOnClickListener {
            (activity as MainActivity).findViewById<ViewPager>(R.id.vp_home_pager)
                .setCurrentItem(1)
            EventBus.getDefault().post(MessageEvent("qa_refresh"))
        }
        // Reloads only the overview. The spinner is stopped at once instead of when the request
        // finishes.
        srfMain.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            initOverviewData()
            srfMain.isRefreshing = false
        })
    }

    private fun initOtherTab(nonMeasureList: List<Measure>?) {
        // On a rebuild, the old fragments and titles are dropped and the adapter is detached
        // before the new set is built. The tab strip is also returned to its first tab.
        if (mOtherFragments.size > 0) {
            mOtherFragments.clear()
            mOtherTitles.clear()
            vp2.adapter = null
            ct2.currentTab = 0
        }
        // A null list or a null title throws. MeasureFragment gets 1 here and 2 in initMeasureTab,
        // plus its index.
        for (i in nonMeasureList!!.indices) {
            measureOtherFragment =
                MeasureFragment(nonMeasureList[i], 1, i)
            mOtherFragments.add(measureOtherFragment)
            mOtherTitles.add(nonMeasureList[i].title!!)
        }
        // The pager adapter uses the activity's supportFragmentManager.
        mOtherAdapter = MyPagerAdapter(activity?.supportFragmentManager, mOtherFragments, mOtherTitles)
        vp2.adapter = mOtherAdapter
        ct2.setViewPager(vp2)
    }

    private fun initMeasureTab(measureList: List<Measure>?) {
        if (mFragments.size > 0) {
            mFragments.clear()
            mMeasureTitles.clear()
            vp.adapter = null
            ct.currentTab = 0
        }
        for (i in measureList!!.indices) {
            measureFragment = MeasureFragment(measureList[i], 2, i)
            mFragments.add(measureFragment)
            mMeasureTitles.add(measureList[i].title!!)
        }
        mAdapter = MyPagerAdapter(activity?.supportFragmentManager, mFragments, mMeasureTitles)
        vp.adapter = mAdapter
        ct.setViewPager(vp)
    }

    /**
     * Sends the current page, the shared selectMap and resultAlarm; the reply arrives in the
     * patientPage override.
     */
    fun patientPage() {
        presenter?.run {
            patientPage(page, selectMap,resultAlarm)
        }
    }

    override fun initData() {
        tvScreen.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the message count on every resume; messageBoxCountSuccess ignores the result.
        presenter!!.messageBoxCount()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // group_refresh and patient_refresh both reload page 1, answer_refresh reloads the
        // overview, and other tags are ignored.
        when (event.tag) {
            "group_refresh" -> {
                page = 1
                patientPage()
            }
            "answer_refresh" -> {
                initOverviewData()
            }
            "patient_refresh" -> {
                page = 1
                patientPage()
            }
            else -> {}
        }
    }


    override fun onClick(view: View?) {
        // tvScreen is wired to this listener in initData.
        super.onClick(view)
        when (view?.id) {
            R.id.tvScreen -> {
                isClick = true
                if (isClick) {
                    csbAdd.visibility = View.INVISIBLE
                }
                groupList()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The label groups arrive in labelGroupList, which opens the screening popup.
     */
    fun groupList() {
        presenter?.groupList()
        presenter!!.messageBoxCount()
    }

    companion object {
        val GROUP = "患者分组"
        val TYPE = "疾病类型"
        val TIME = "上次就诊时间"
        /**
         * Maps each filter name (GROUP, TYPE, TIME) to its selected values and is sent with every
         * list request.
         */
        var selectMap: HashMap<String, LinkedList<Any>> = HashMap()
    }

    private fun openScreen(
        result: List<DataLabelGroupList>,
        data: ResponseValue,
        dataTime: ResponseValue
    ) {
        // The first call creates and shows the popup. Later calls refresh the data in place if its
        // dialog is showing, or refresh and show it again otherwise.
        if (!this::screenPopup.isInitialized) {
            screenPopup = ScreenPopupWindow(this)
            screenPopup.setData(result, data, dataTime)
            screenPopup.show(childFragmentManager, "ScreenPopupWindow")
        } else {
            if (screenPopup.dialog != null && screenPopup.dialog!!.isShowing) {
                screenPopup.setData(result, data, dataTime)
                return
            } else {
                screenPopup.setData(result, data, dataTime)
                screenPopup.show(childFragmentManager, "ScreenPopupWindow")
            }
        }
    }

    override fun isStatusBarEnabled(): Boolean {
        // Inverts the base class's status bar setting.
        return !super.isStatusBarEnabled()
    }

    /**
     * Example with 10 rows per response and a total of 25: page 1 clears the list and adds 10, and
     * since 10 < 25 page becomes 2. The next response brings 20 rows and page 3. The last brings
     * 25, which is ≥ 25, so load-more is disabled and page stays 3.
     */
    override fun patientPage(result: DataBaseList<PatientData>, page: Int) {
        if (page == 1) {
            adapter.clear()
            refreshLayout.setEnableLoadMore(true)
        }
        adapter.addData(result.follow_list)
        if (adapter.datas.size >= result.paginate_info.total) {
            refreshLayout.setEnableLoadMore(false)
        } else {
            this.page++
        }
        // Both indicators are stopped, because this callback serves refresh and load-more alike.
        refreshLayout.finishLoadMore()
        refreshLayout.finishRefresh()
        // Shows the empty-state view only when the adapter holds no rows.
        if ((adapter.datas != null) && (adapter.datas.size > 0)) {
            llNodata.visibility = View.GONE
        } else {
            llNodata.visibility = View.VISIBLE
        }
    }

    override fun messageBoxCountSuccess(data: String) {

    }

    override fun labelGroupList(
        result: List<DataLabelGroupList>,
        data: ResponseValue,
        dataTime: ResponseValue
    ) {
        openScreen(result, data, dataTime)
    }

    /**
     * Stops both indicators so they do not keep spinning after a failed request; msg itself is not
     * shown.
     */
    override fun showError(msg: String?) {
        refreshLayout.finishLoadMore()
        refreshLayout.finishRefresh()
    }


}
