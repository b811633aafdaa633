/*
 * Shows a patient's earlier case reports as a paged list of ten rows per page, with pull to
 * refresh and load more. The patient id travels in the intent extra "userId". Both initData and
 * onRefresh ask the presenter for page 1, and previousReportListSuccess replaces the adapter data
 * and resets its page counter. onLoadMore raises the adapter's pageNumber before asking for the
 * next page, and onLoadMorepreviousReportListSuccess appends the rows and stops further loading
 * once the last page is reached. Tapping a row opens MReportCaseActivity for that report's time
 * span.
 */
package com.zz.doctors.ui.navhome.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zz.base.BaseAdapter
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.MainPresenter
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpActivity
import com.zz.doctors.http.okhttp.request.CommonPagePatientId
import com.zz.doctors.http.okhttp.response.navhome.ResposePreviousReportList
import com.zz.doctors.ui.navhome.fragment.adapter.MReportsCaseAdapter
import com.zz.doctors.ui.navhome.mvp.BeforeCaseReportPresenter
import com.zz.doctors.ui.navhome.mvp.BeforeCaseReportView

@CreatePresenter(presenter = [BeforeCaseReportPresenter::class])
class BeforeCaseReportActivity : AppMvpActivity<MainPresenter>(), BaseAdapter.OnItemClickListener,BeforeCaseReportView,OnRefreshLoadMoreListener {
    companion object {
        val ID = "patientId"
        /**
         * The id is stored under the key "userId", which is the key every read in this class uses.
         */
        fun start(context: Context, patientId: Int) {
            val intent = Intent(context, BeforeCaseReportActivity::class.java)
            intent.putExtra("userId", patientId)
            context.startActivity(intent)
        }
    }
    @PresenterVariable
    private var beforeCaseReportPresenter: BeforeCaseReportPresenter?=null
    private var mAdapter: MReportsCaseAdapter? = null
    override fun getLayoutId() = R.layout.activity_before_case_report
    override fun initView() {
        // The activity itself receives both the refresh and the load-more callbacks from this
        // layout.
        findViewById<SmartRefreshLayout>(R.id.rl_refresh).setOnRefreshLoadMoreListener(this)
        mAdapter = MReportsCaseAdapter(activity)
        mAdapter!!.let {
            it.setOnItemClickListener(this)
        }
        findViewById<RecyclerView>(R.id.rcv_case_report_list).adapter=mAdapter
    }

    /**
     * The first load asks for page 1 with ten items, and a missing extra sends -1 as the patient
     * id.
     */
    override fun initData() {
        beforeCaseReportPresenter!!.previousReportList(
            CommonPagePatientId(
                1,
                10,
                intent.getIntExtra("userId",-1)
            )
        )
    }

    /**
     * Navigation happens only when startAt, endAt and userId of the tapped row are all non-null;
     * otherwise the tap does nothing.
     */
    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        val startAt = mAdapter!!.getItem(position).startAt
        startAt?.let {
            val endAt = mAdapter!!.getItem(position).endAt
            endAt?.let {
                val userId = mAdapter!!.getItem(position).userId
                userId?.let {
                    MReportCaseActivity.start(
                        this,
                        userId,
                        startAt,
                        endAt,
                        mAdapter!!.getItem(position).id
                    )
                }
            }
        }
    }
    override fun onRefresh(refreshLayout: RefreshLayout) {
        beforeCaseReportPresenter!!.previousReportList(
            CommonPagePatientId(
                1,
                10,
                intent.getIntExtra("userId",-1)
            )
        )
    }

    /**
     * The pre-increment both stores and sends the next page. With pageNumber 1, the request asks
     * for page 2, and the adapter already holds 2 before any reply arrives.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        beforeCaseReportPresenter!!.onLoadMorepreviousReportList(
            mAdapter!!.let {
                adapter->
                CommonPagePatientId(
                    ++adapter.pageNumber,
                    10,
                    intent.getIntExtra("userId",-1)
                )
            }
        )
    }

    /**
     * The list is replaced rather than appended, and pageNumber goes back to 1 so the next load
     * more asks for page 2. The empty-state layout shows when the new list has no rows and hides
     * otherwise.
     */
    override fun previousReportListSuccess(data: ResposePreviousReportList) {
        mAdapter!!.let {
            adapter->
            adapter.clearData()
            adapter.data=data.follow_list
            adapter.pageNumber=1
        }
        findViewById<SmartRefreshLayout>(R.id.rl_refresh).finishRefresh()
        val dataSize = mAdapter!!.data?.size
        if (dataSize!! <= 0){
            findViewById<RelativeLayout>(R.id.layoutNotData).visibility=View.VISIBLE
        }else{
            findViewById<RelativeLayout>(R.id.layoutNotData).visibility=View.GONE
        }
    }

    /**
     * The page is appended first. When pageNumber has reached paginate_info.last, for example page
     * 3 of last 3, the adapter is marked as on its last page and the refresh layout is told there
     * is no more data.
     */
    override fun onLoadMorepreviousReportListSuccess(data: ResposePreviousReportList) {
        mAdapter!!.addData(data.follow_list)
        findViewById<SmartRefreshLayout>(R.id.rl_refresh).finishLoadMore()
        mAdapter!!.let { adapter->
            if (adapter.pageNumber>= data.paginate_info.last){
                findViewById<SmartRefreshLayout>(R.id.rl_refresh).finishLoadMore()
                adapter.isLastPage=adapter.pageNumber>= data.paginate_info.last
                findViewById<SmartRefreshLayout>(R.id.rl_refresh).setNoMoreData(adapter.isLastPage)
            }

        }
    }




}
