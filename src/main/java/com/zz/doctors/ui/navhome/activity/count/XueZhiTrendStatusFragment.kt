/*
 * Shows a patient's paged history of status-index changes in a pull-to-refresh list, getting the
 * data through MHXueZhiStatusCasePresenter. initData and onRefresh request page 1, and onLoadMore
 * requests the next page. The presenter answers through the two success callbacks or showError.
 * Those callbacks replace or append rows and stop the refresh layout's spinners. The adapter's
 * pageNumber is the paging state shared by the request and callback methods.
 */
package com.zz.doctors.ui.navhome.activity.count

import android.os.Bundle
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.MainPresenter
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpFragment
import com.zz.doctors.http.okhttp.request.navhome.RequestPatientStatusIndexChangeDetail
import com.zz.doctors.http.okhttp.response.navhome.ResponseXueZPSIChangeDetail
import com.zz.doctors.ui.navhome.activity.StatusCountActivity
import com.zz.doctors.ui.navhome.fragment.adapter.LipidsMHistoryAdapter
import com.zz.doctors.ui.navhome.mvp.MHXueZhiStatusCasePresenter
import com.zz.doctors.ui.navhome.mvp.MHXueZhiStatusCaseView
import kotlinx.android.synthetic.main.fragment_status_count_xuezhi_trend.*

@CreatePresenter(presenter = [MHXueZhiStatusCasePresenter::class])
class XueZhiTrendStatusFragment : AppMvpFragment<StatusCountActivity, MainPresenter>(), OnRefreshLoadMoreListener, MHXueZhiStatusCaseView {
    companion object {
        val INDEX="INDEX"
        val ID="patientId"

        /**
         * Stores type under INDEX and patientId under ID in the arguments bundle that the request
         * methods read back later.
         */
        fun newInstance(type:Int,patientId:Int):XueZhiTrendStatusFragment{
            var bundle= Bundle()
            bundle.putInt(INDEX,type)
            bundle.putInt(ID,patientId)
            val mXueZhiTrendStatusFragment = XueZhiTrendStatusFragment()
            mXueZhiTrendStatusFragment.arguments=bundle
            return mXueZhiTrendStatusFragment
        }
    }
    override fun getLayoutId(): Int =R.layout.fragment_status_count_xuezhi_trend
    override fun initView() {
        // The fragment handles both pull-to-refresh and load-more, so it receives both gestures
        // from the layout.
        rl_lm_measue_history_refresh.setOnRefreshLoadMoreListener(this)
        mAdapter = LipidsMHistoryAdapter(activity)
        rv_measure_htstory.adapter = mAdapter
    }
    @PresenterVariable
    private var mHXueZhiStatusCasePresenter: MHXueZhiStatusCasePresenter? = null
    private var mAdapter:LipidsMHistoryAdapter? = null
    // The first load asks for page 1 with 10 rows per page, and the type is sent as text.
    override fun initData() {
        // Arguments are read with the keys declared by XueTangTrendStatusFragment
        mHXueZhiStatusCasePresenter!!.patientStatus(
            RequestPatientStatusIndexChangeDetail(1, 10,getInt(XueTangTrendStatusFragment.ID),getInt(XueTangTrendStatusFragment.INDEX).toString())
        )
    }
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mHXueZhiStatusCasePresenter!!.patientStatus(
            RequestPatientStatusIndexChangeDetail(1, 10,getInt(XueTangTrendStatusFragment.ID),getInt(XueTangTrendStatusFragment.INDEX).toString())
        )
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        val presenter = mHXueZhiStatusCasePresenter!!
        // The counter is raised before the request, so a pageNumber of 1 makes this ask for page
        // 2.
        mAdapter!!.pageNumber++
        presenter.onLoadpatientStatus(
            RequestPatientStatusIndexChangeDetail(mAdapter!!.pageNumber, 10,getInt(XueTangTrendStatusFragment.ID),getInt(XueTangTrendStatusFragment.INDEX).toString())
        )
    }
    override fun patientStatusIndexChangeDetailSuccess(data : ResponseXueZPSIChangeDetail) {
        mAdapter!!.clearData()
        mAdapter!!.setData(data.follow_list)
        // A full reload puts the counter back to 1, so the next load-more asks for page 2 again.
        mAdapter!!.pageNumber = 1
        rl_lm_measue_history_refresh.finishRefresh()
    }
    override fun onLoadMorePatientStatusIndexChangeDetailSuccess(data : ResponseXueZPSIChangeDetail) {
        mAdapter!!.addData(data.follow_list)
        rl_lm_measue_history_refresh.finishLoadMore()
        // For example, pageNumber 3 with paginate_info.last 3 makes isLastPage true, and
        // setNoMoreData then stops further load-more gestures.
        mAdapter!!.isLastPage =  mAdapter!!.pageNumber >= data.paginate_info.last
        rl_lm_measue_history_refresh.setNoMoreData(mAdapter!!.isLastPage)
    }
    // Either kind of request may have failed, so both spinners are stopped and the rows already
    // shown stay as they are.
    override fun showError(msg: String?) {
        rl_lm_measue_history_refresh.finishRefresh()
        rl_lm_measue_history_refresh.finishLoadMore()
    }
}
