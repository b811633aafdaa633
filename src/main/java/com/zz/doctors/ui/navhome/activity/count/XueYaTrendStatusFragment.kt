/*
 * Works like XueTangTrendStatusFragment, but is backed by MHStatusCasePresenter,
 * PressureMHistoryAdapter and ResponseXueYaPSIChangeDetail, with the refresh layout
 * rl_p_measue_history_refresh. Page 1 comes from initData and onRefresh via patientStatus, and
 * later pages come from onLoadMore via onLoadpatientStatus. The MHStatusCaseView callbacks then
 * replace or append follow_list and close the refresh or load-more state. The adapter's pageNumber
 * carries the current page between these calls.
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
import com.zz.doctors.http.okhttp.response.navhome.ResponseXueYaPSIChangeDetail
import com.zz.doctors.ui.navhome.activity.StatusCountActivity
import com.zz.doctors.ui.navhome.fragment.adapter.PressureMHistoryAdapter
import com.zz.doctors.ui.navhome.mvp.MHStatusCasePresenter
import com.zz.doctors.ui.navhome.mvp.MHStatusCaseView
import com.zz.widget.layout.WrapRecyclerView

@CreatePresenter(presenter = [MHStatusCasePresenter::class])
class XueYaTrendStatusFragment : AppMvpFragment<StatusCountActivity?, MHStatusCasePresenter?>(),
    OnRefreshLoadMoreListener, MHStatusCaseView {
  override fun getLayoutId(): Int = R.layout.fragment_status_count_trend
  private var mAdapter: PressureMHistoryAdapter? = null

  @PresenterVariable
  private var pMeasueHistoryPresenter: MHStatusCasePresenter? = null
  override fun initView() {
    // Registering this fragment as the listener routes pull-down to onRefresh and pull-up to
    // onLoadMore.
    view?.findViewById<SmartRefreshLayout>(R.id.rl_p_measue_history_refresh)!!
        .setOnRefreshLoadMoreListener(this)
    mAdapter = PressureMHistoryAdapter(activity)
    view?.findViewById<WrapRecyclerView>(R.id.rv_measure_htstory)!!.adapter = mAdapter
  }

  /**
   * The first request argument is the page, 1 here. The patient id and the INDEX type, turned into
   * a string, go into every request unchanged.
   */
  override fun initData() {
    pMeasueHistoryPresenter!!.patientStatus(
        RequestPatientStatusIndexChangeDetail(
            1, 10, getInt(ID),
            getInt(INDEX).toString()
        )
    )
  }

  override fun onRefresh(refreshLayout: RefreshLayout) {
    pMeasueHistoryPresenter!!.patientStatus(
        RequestPatientStatusIndexChangeDetail(
            1, 10, getInt(ID),
            getInt(INDEX).toString()
        )
    )
  }

  override fun onLoadMore(refreshLayout: RefreshLayout) {
    // The ++ bumps the adapter's pageNumber first, so the request carries the new value; for
    // example, 1 becomes 2.
    pMeasueHistoryPresenter!!.onLoadpatientStatus(
        RequestPatientStatusIndexChangeDetail(
            ++mAdapter!!.pageNumber, 10, getInt(ID),
            getInt(INDEX).toString()
        )
    )
  }

  override fun patientStatusIndexChangeDetailSuccess(data: ResponseXueYaPSIChangeDetail) {
    mAdapter!!.clearData()
    mAdapter!!.setData(data.follow_list)
    // Resetting to 1 after a refresh keeps the page count in step with the list that was just
    // replaced.
    mAdapter!!.pageNumber=1
    view?.findViewById<SmartRefreshLayout>(R.id.rl_p_measue_history_refresh)!!.finishRefresh()

  }

  override fun onLoadMorePatientStatusIndexChangeDetailSuccess(data: ResponseXueYaPSIChangeDetail) {
    mAdapter!!.addData(data.follow_list)
    view?.findViewById<SmartRefreshLayout>(R.id.rl_p_measue_history_refresh)!!.finishLoadMore()
    // The list counts as complete once pageNumber reaches paginate_info.last. That flag drives
    // setNoMoreData, so the layout stops offering load-more.
    mAdapter!!.isLastPage=mAdapter!!.pageNumber>=data.paginate_info.last
      view?.findViewById<SmartRefreshLayout>(R.id.rl_p_measue_history_refresh)!!.setNoMoreData(mAdapter!!.isLastPage)

  }

  companion object {
    val INDEX="INDEX"
    val ID="patientId"

    fun newInstance(type:Int,patientId:Int): XueYaTrendStatusFragment {
      val bundle = Bundle()
      bundle.putInt(INDEX,type )
      bundle.putInt(ID,patientId )
      val fragment = XueYaTrendStatusFragment()
      fragment.arguments=bundle
      return fragment
    }
  }


}
