/*
 * Lists a patient's measurement history in pages of 10, with pull-to-refresh and load-more driven
 * by a SmartRefreshLayout. The first load and every refresh ask the presenter for page 1. Their
 * success callback replaces the adapter's data and resets the page counter to 1. Load more
 * advances the adapter's page counter before requesting that page. Its callback appends the rows,
 * ends the load animation and marks the layout as having no more data once the last page is
 * reached.
 */
package com.zz.doctors.ui.navhome.activity

import android.content.Context
import android.content.Intent
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpActivity
import com.zz.doctors.http.okhttp.request.navhome.RequestPatientStatusIndexChangeDetail
import com.zz.doctors.http.okhttp.response.navhome.ResponseOPSIChangeDetail
import com.zz.doctors.ui.navhome.activity.count.XueTangTrendStatusFragment
import com.zz.doctors.ui.navhome.fragment.adapter.MeasureOtherHistoryDetailAdapter
import com.zz.doctors.ui.navhome.mvp.OtherPresenter
import com.zz.doctors.ui.navhome.mvp.OtherView
import com.zz.widget.layout.WrapRecyclerView

@CreatePresenter(presenter = [OtherPresenter::class])
class OtherMeasueHistoryActivity : AppMvpActivity<OtherPresenter>(),OnRefreshLoadMoreListener,
    OtherView {
    private var mAdapter: MeasureOtherHistoryDetailAdapter? = null
    /**
     * Set through the presenter annotations. Every request below dereferences it with !!, so it
     * must be assigned before initData or either refresh callback runs.
     */
    @PresenterVariable
    private var measueHistoryPresenter:OtherPresenter?=null
    override fun getLayoutId(): Int {
        return R.layout.activity_other_measue_history
    }
    override fun initView() {
        // The title is the type name stored under TYPENAME by start, followed by a fixed suffix.
        setTitle("${getString(TYPENAME)}测量记录")
        findViewById<SmartRefreshLayout>(R.id.rl_other_measue_history_refresh).setOnRefreshLoadMoreListener(this)
        mAdapter = MeasureOtherHistoryDetailAdapter(this)
        findViewById<WrapRecyclerView>(R.id.rv_other_measure_htstory).adapter=mAdapter

    }

    override fun initData() {
        // The patient id and index are read with XueTangTrendStatusFragment's key names, and the
        // index is sent as a string.
        measueHistoryPresenter!!.patientStatus(RequestPatientStatusIndexChangeDetail(1,10,getInt(XueTangTrendStatusFragment.ID),getInt(XueTangTrendStatusFragment.INDEX).toString()))
    }

    companion object {
        val INDEX = "INDEX"
        val ID = "patientId"
        val TYPENAME = " typename"

        /**
         * Packs the type, patient id and type name under the companion keys and launches the
         * screen from the given context.
         */
        fun start(context: Context, type:Int,patientId:Int,typeName:String) {
            val starter = Intent(context, OtherMeasueHistoryActivity::class.java)
            starter.putExtra(INDEX, type)
            starter.putExtra(ID, patientId)
            starter.putExtra(TYPENAME,typeName)
            context.startActivity(starter)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        measueHistoryPresenter!!.patientStatus(RequestPatientStatusIndexChangeDetail(1,10,getInt(XueTangTrendStatusFragment.ID),getInt(XueTangTrendStatusFragment.INDEX).toString()))
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Example: after a refresh pageNumber is 1, so the first load more requests page 2.
        mAdapter!!.pageNumber = mAdapter!!.pageNumber + 1
        measueHistoryPresenter!!.onLoadpatientStatus(RequestPatientStatusIndexChangeDetail(mAdapter!!.pageNumber,10,getInt(XueTangTrendStatusFragment.ID),getInt(XueTangTrendStatusFragment.INDEX).toString()))
    }

    override fun patientStatusIndexChangeDetailSuccess(data: ResponseOPSIChangeDetail) {
        mAdapter!!.clearData()
        mAdapter!!.setData(data.follow_list)
        mAdapter!!.pageNumber=1
        findViewById<SmartRefreshLayout>(R.id.rl_other_measue_history_refresh).finishRefresh()
    }

    override fun onLoadMorePatientStatusIndexChangeDetailSuccess(data: ResponseOPSIChangeDetail) {
        mAdapter!!.addData(data.follow_list)
        findViewById<SmartRefreshLayout>(R.id.rl_other_measue_history_refresh).finishLoadMore()
        // Example: with pageNumber 3 and paginate_info.last 3 this is the last page, so
        // setNoMoreData(true) marks the layout as having nothing further to load.
        mAdapter!!.isLastPage =   mAdapter!!.pageNumber>=data.paginate_info.last
        findViewById<SmartRefreshLayout>(R.id.rl_other_measue_history_refresh).setNoMoreData(mAdapter!!.isLastPage)

    }

}
