/*
 * Shows a pull-to-refresh, load-more list of one patient's records, filled by
 * MHXueTangStatusCasePresenter. initData and onRefresh ask for page 1 through patientStatus, and
 * onLoadMore asks for the next page through onLoadpatientStatus. The presenter answers through the
 * two success callbacks of MHXueTangStatusCaseView. The adapter's pageNumber is the shared paging
 * state: the refresh callback resets it to 1, and each load-more request raises it by one. Every
 * step reaches views and the presenter with !!, so initView must have run and the presenter must
 * be set first.
 */
package com.zz.doctors.ui.navhome.activity.count

import android.os.Bundle
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpFragment
import com.zz.doctors.http.okhttp.request.navhome.RequestPatientStatusIndexChangeDetail
import com.zz.doctors.http.okhttp.response.navhome.ResponseXueTangPSIChangeDetail
import com.zz.doctors.ui.navhome.activity.StatusCountActivity
import com.zz.doctors.ui.navhome.fragment.adapter.MeasureHistoryDetailAdapter
import com.zz.doctors.ui.navhome.mvp.MHXueTangStatusCasePresenter
import com.zz.doctors.ui.navhome.mvp.MHXueTangStatusCaseView
import com.zz.widget.layout.WrapRecyclerView

@CreatePresenter(presenter = [MHXueTangStatusCasePresenter::class])
class XueTangTrendStatusFragment  :
    AppMvpFragment<StatusCountActivity?, MHXueTangStatusCasePresenter?>(), OnRefreshLoadMoreListener,
    MHXueTangStatusCaseView {
    override fun getLayoutId(): Int = R.layout.fragment_status_count_xuetang_trend
    private var mAdapter: MeasureHistoryDetailAdapter? = null

    @PresenterVariable
    private var mHXueTangStatusCasePresenter: MHXueTangStatusCasePresenter? = null
    override fun initView() {
        view?.findViewById<SmartRefreshLayout>(R.id.rl_measue_history_refresh)!!.setOnRefreshLoadMoreListener(this)
        mAdapter = MeasureHistoryDetailAdapter(activity)
        view?.findViewById<WrapRecyclerView>(R.id.rv_measure_htstory)!!.adapter = mAdapter
    }


    override fun initData() {
        mHXueTangStatusCasePresenter!!.patientStatus(
            RequestPatientStatusIndexChangeDetail(
                1,
                10,
                getInt(ID),
                getInt(INDEX).toString()
            )
        )
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mHXueTangStatusCasePresenter!!.patientStatus(
            RequestPatientStatusIndexChangeDetail(
                1,
                10,
                getInt(ID),
                getInt(INDEX).toString()
            )
        )
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The pre-increment raises pageNumber before the request is built. After a refresh
        // (pageNumber 1), the first load-more asks for page 2, and pageNumber is already 2 when
        // the reply arrives.
        mHXueTangStatusCasePresenter!!.onLoadpatientStatus(
            RequestPatientStatusIndexChangeDetail(
                ++mAdapter!!.pageNumber,
                10,
                getInt(ID),
                getInt(INDEX).toString()
            )
        )
    }

    override fun patientStatusIndexChangeDetailSuccess(data: ResponseXueTangPSIChangeDetail) {
        // Clearing before setData replaces the list instead of appending to it. Setting pageNumber
        // to 1 keeps the next load-more at page 2.
        mAdapter!!.clearData()
        mAdapter!!.setData(data.follow_list)
        mAdapter!!.pageNumber = 1
        view?.findViewById<SmartRefreshLayout>(R.id.rl_measue_history_refresh)!!.finishRefresh()
    }

    override fun onLoadMorePatientStatusIndexChangeDetailSuccess(data: ResponseXueTangPSIChangeDetail) {
        mAdapter!!.addData(data.follow_list)
        view?.findViewById<SmartRefreshLayout>(R.id.rl_measue_history_refresh)!!.finishLoadMore()
        // With pageNumber 3 and paginate_info.last 3 the list is on its last page, so
        // setNoMoreData(true) stops further load-more. With last 5 the flag stays false.
        mAdapter!!.isLastPage = mAdapter!!.pageNumber >= data.paginate_info.last
        view?.findViewById<SmartRefreshLayout>(R.id.rl_measue_history_refresh)!!.setNoMoreData(mAdapter!!.isLastPage)
    }

    companion object {
        val INDEX = "INDEX"
        val ID = "patientId"
        fun newInstance(type: Int, patientId: Int): XueTangTrendStatusFragment {
            val bundle = Bundle()
            bundle.putInt(INDEX, type)
            bundle.putInt(ID, patientId)
            val fragment = XueTangTrendStatusFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
