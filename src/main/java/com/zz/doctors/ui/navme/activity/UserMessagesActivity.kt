/*
 * Paged message list: a SmartRefreshLayout drives pull-to-refresh and load-more, and the presenter
 * fetches pages of ten. MeMsgsAdapter holds both the items and the current page number. A refresh
 * or the first load replaces the data and resets the page to 1. Load-more advances the adapter's
 * page first, requests that page, then appends the results and stops further loading once the page
 * reaches paginate_info.last. Tapping an item asks the presenter for that message; on success the
 * matching row gets status 1 and the content opens in BrowserActivity.
 */
package com.zz.doctors.ui.navme.activity

import android.view.View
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
import com.zz.doctors.http.okhttp.request.CommonPage2
import com.zz.doctors.http.okhttp.response.navuser.ResponseGetMsgs
import com.zz.doctors.http.okhttp.response.navuser.ResponseMypageMsgs
import com.zz.doctors.ui.activity.BrowserActivity
import com.zz.doctors.ui.navme.MeMsgsAdapter
import com.zz.doctors.ui.navme.mvp.UserMessagePresenter
import com.zz.doctors.ui.navme.mvp.UserMessageView

@CreatePresenter(presenter = [UserMessagePresenter::class])
class UserMessagesActivity : AppMvpActivity<MainPresenter>(),
    BaseAdapter.OnItemClickListener,
    UserMessageView,
    OnRefreshLoadMoreListener {

    @PresenterVariable
    private var userMessagePresenter: UserMessagePresenter? = null

    /**
     * Also holds the paging state: pageNumber and isLastPage live on the adapter, so onLoadMore
     * and onLoadMorePageMsgsSuccess read and write the adapter rather than fields of this
     * activity.
     */
    private var mAdapter: MeMsgsAdapter? = null

    override fun initView() {
        findViewById<SmartRefreshLayout>(R.id.rl_refresh).setOnRefreshLoadMoreListener(this)

        mAdapter = MeMsgsAdapter(this)
        mAdapter!!.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.rv_message_list).setAdapter(mAdapter)
    }

    override fun initData() {
        userMessagePresenter!!.pageMsgs(CommonPage2(1, 10))
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // Only the item's id is sent. The id comes back with the result in getMsgsSuccess, so the
        // row is found again by id, not by position.
        userMessagePresenter!!.getMsgs(mAdapter!!.getItem(position).id)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_messages
    }

    override fun pageMsgsSuccess(data: ResponseMypageMsgs) {
        // clearData runs before the new list is assigned, and the page is reset to 1 so the next
        // load-more asks for page 2.
        mAdapter!!.clearData()
        mAdapter!!.data = data.follow_list
        mAdapter!!.setPageNumber(1)
        findViewById<SmartRefreshLayout>(R.id.rl_refresh).finishRefresh()
    }

    override fun getMsgsSuccess(data: ResponseGetMsgs, id: Int) {
        // Linear search by id. When the list is empty, 0..size-1 is an empty range and nothing is
        // marked. Only the first row with that id is updated, and notifyItemChanged redraws just
        // that row.
        for (i in 0..(mAdapter!!.data!!.size - 1)) {
            if (mAdapter!!.data!![i].id == id) {
                mAdapter!!.data!![i].status = 1
                mAdapter!!.notifyItemChanged(i)
                break
            }
        }
        BrowserActivity.start(this, data.msgContent, data.title, true)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        userMessagePresenter!!.pageMsgs(CommonPage2(1, 10))
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request, for example from 1 to 2, and that same adapter
        // value is sent as the page number.
        mAdapter!!.setPageNumber(mAdapter!!.getPageNumber() + 1)
        userMessagePresenter!!.onLoadMorepageMsgs(CommonPage2(mAdapter!!.getPageNumber(), 10))
    }

    override fun onLoadMorePageMsgsSuccess(data: ResponseMypageMsgs) {
        mAdapter!!.addData(data.follow_list)
        findViewById<SmartRefreshLayout>(R.id.rl_refresh).finishLoadMore()
        // Example: with last = 3, loading page 3 leaves pageNumber at 3, so isLastPage becomes
        // true and setNoMoreData stops further load-more. After pages 1 and 2 this block is
        // skipped.
        if (mAdapter!!.pageNumber >= data.paginate_info.last) {
            findViewById<SmartRefreshLayout>(R.id.rl_refresh).finishLoadMore()
            mAdapter!!.isLastPage = mAdapter!!.pageNumber >= data.paginate_info.last

            findViewById<SmartRefreshLayout>(R.id.rl_refresh).setNoMoreData(mAdapter!!.isLastPage)
        }
    }

}
