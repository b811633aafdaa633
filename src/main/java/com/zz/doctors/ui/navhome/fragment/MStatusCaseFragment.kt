/*
 * Shows a paged, pull-to-refresh list of doctor suggestions ("follow" items) for the patient id
 * stored in the fragment arguments. The SmartRefreshLayout callbacks move `pageNum`, and
 * `initData` then requests that page and appends the result to `mData`, which backs the adapter.
 * `onRefresh` resets to page 1 and clears the list first. An EventBus `suggest_refresh` message
 * runs the same refresh. Each row shows the time and text, an edit button for three days after
 * creation, and a horizontal strip of images taken from a semicolon-separated URL string.
 */
package com.zz.doctors.ui.navhome.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mcxtzhang.commonadapter.rv.CommonAdapter
import com.mcxtzhang.commonadapter.rv.ViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpFragment
import com.zz.doctors.http.glide.GlideApp
import com.zz.doctors.http.ktrequest.apiService
import com.zz.doctors.http.ktrequest.request
import com.zz.doctors.other.MessageEvent
import com.zz.doctors.ui.navhome.PatientDetailActivity
import com.zz.doctors.ui.navhome.activity.AddSuggestActivity
import com.zz.doctors.ui.navhome.mvp.MStatusCasePresenter
import com.zz.doctors.ui.navhome.navdata.Follow
import com.zz.widget.view.CommonShapeButton
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

@CreatePresenter(presenter = [MStatusCasePresenter::class])
class MStatusCaseFragment : AppMvpFragment<PatientDetailActivity, MStatusCasePresenter>(),
    OnRefreshListener, OnLoadMoreListener {

    companion object {
        /**
         * The same key names the fragment argument and the Intent extra passed to
         * `AddSuggestActivity`.
         */
        val ID = "patientId"

        fun newInstance(patientId: Int): MStatusCaseFragment {
            val bundle = Bundle().also {
                it.putInt(ID, patientId)
            }
            return MStatusCaseFragment().also {
                it.arguments = bundle
            }
        }
    }



    @PresenterVariable
    private var mStatusCasePresenter: MStatusCasePresenter?=null
    /**
     * Shared by `onRefresh`, `onLoadMore` and the failure callback in `initData`. Each of them
     * changes it before or after a request, so the next request uses the current value.
     */
    private var pageNum = 1
    private var pageSize = 10

    /**
     * The same list instance backs `mAdapter`, so it is changed in place and followed by
     * `notifyDataSetChanged` rather than replaced.
     */
    private val mData: MutableList<Follow> = ArrayList()


    /**
     * Built lazily on first use in `initView`, capturing `context` at that moment.
     */
    private val mAdapter : CommonAdapter<Follow> by lazy { object : CommonAdapter<Follow>(context, mData, R.layout.layout_suggest) {
        override fun convert(holder: ViewHolder, follow: Follow?) {
            val tvTime = holder.getView<TextView>(R.id.tvTime)
            tvTime.isInvisible = follow?.createdAt.isNullOrEmpty()
            holder.setText(R.id.tvTime, follow?.createdAt)
                .setText(R.id.tvSuggest, follow?.text)
                .getView<TextView>(R.id.tvModify).let {
                    it.setOnClickListener {
                        startActivity(Intent(context, AddSuggestActivity::class.java).apply {
                            putExtra("follow", follow as Serializable?)
                            // Re-reads the patient id from the arguments on each click, so the
                            // editor gets the same patient as the list.
                            putExtra(ID, getInt(ID))
                        })
                    }
                }
            // Editing is only offered within three days of creation
            try {
                // A null or differently formatted createdAt throws here. tvModify is then hidden,
                // whatever visibility the recycled holder already had.
                val dateTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(follow?.createdAt)
                dateTime.time.let {
                    // The limit is 259,200,000 ms, which fits in an Int. A row created two days
                    // ago keeps Modify visible, while one created four days ago hides it.
                    if (Date().time - it > 3 * 24 * 60 * 60 * 1000) {
                        holder.setVisible(R.id.tvModify, false)
                    } else {
                        holder.setVisible(R.id.tvModify, true)
                    }
                }
            } catch (e: Exception) {
                holder.setVisible(R.id.tvModify, false)
            }
            val rvImg = holder.getView<RecyclerView>(R.id.rvImg)
            val mLayoutManager = LinearLayoutManager(context)
            mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            // A null item throws here. An empty `pictureUrl` hides the image strip, although the
            // split below still yields one empty entry.
            if (follow!!.pictureUrl.isNullOrEmpty()) {
                rvImg.isGone = true
            } else {
                rvImg.isVisible = true
            }
            // A trailing separator is dropped first, so "a;b;" and "a;b" both give ["a", "b"]
            // instead of a blank last image.
            val  listImg =  if (follow.pictureUrl.endsWith(";")) follow.pictureUrl.substring(0, follow.pictureUrl.length - 1).split(";") else follow.pictureUrl.split(";")
            rvImg?.layoutManager = mLayoutManager
            // A new inner adapter and layout manager are created on every bind, replacing whatever
            // the recycled holder had.
            rvImg?.adapter = object : CommonAdapter<String>(context,listImg,R.layout.layout_suggest_image){
                override fun convert(holder: ViewHolder, url: String?) {
                    GlideApp.with(context as Context).load(url).into(holder.getView<ImageView>(R.id.iv))
                }
            }
        }
    }
    }

    override fun initView() {
        // Registered here and unregistered in `onDestroy`, so events are delivered for the
        // fragment's whole lifetime.
        EventBus.getDefault().register(this)
        requireView().findViewById<RecyclerView>(R.id.rcv_nav_case_m_status).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rcv_nav_case_m_status).adapter = mAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.rl_refresh).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.rl_refresh).setOnLoadMoreListener(this)
        requireView().findViewById<CommonShapeButton>(R.id.csbAdd).setOnClickListener {
            startActivity(Intent(context, AddSuggestActivity::class.java).apply {
                putExtra(ID, getInt(ID))
            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_case_m_status
    }

    override fun initData() {
        // The map captures `pageNum` at call time, so callers must adjust it before calling.
        val map = mutableMapOf<String, Any>("patientId" to getInt(ID), "pageNum" to pageNum, "pageSize" to pageSize)
        request(lifecycleScope, { apiService.doctorSuggestPageSuspend(map) },{
            requireView().findViewById<SmartRefreshLayout>(R.id.rl_refresh).finishLoadMore()
            requireView().findViewById<SmartRefreshLayout>(R.id.rl_refresh).finishRefresh()
            mData.addAll(it.follow_list)
            // The placeholder follows mData, so an empty later page keeps the loaded list.
            requireView().findViewById<View>(R.id.layoutNotData2).isVisible = mData.isEmpty()
            // A short page means the server has no more rows. For example, 7 results with a
            // `pageSize` of 10 turns off load-more until the next refresh.
            if(it.follow_list.size < pageSize){
                requireView().findViewById<SmartRefreshLayout>(R.id.rl_refresh).setNoMoreData(true)
            }
            mAdapter.notifyDataSetChanged()
        },{
            // A failed page ends the refresh or load-more, and the next load-more asks for it again.
            requireView().findViewById<SmartRefreshLayout>(R.id.rl_refresh).finishLoadMore()
            requireView().findViewById<SmartRefreshLayout>(R.id.rl_refresh).finishRefresh()
            if (pageNum > 1) pageNum -= 1
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Clears the rows and re-enables load-more before requesting page 1, so the refreshed list is
     * not appended to stale data.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNum = 1
        mData.clear()
        mAdapter.notifyDataSetChanged()
        requireView().findViewById<SmartRefreshLayout>(R.id.rl_refresh).setNoMoreData(false)
        initData()
    }

    /**
     * The page number is increased before the request, and the failure callback in `initData`
     * steps it back.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageNum += 1
        initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.tag) {
            "suggest_refresh" -> {
                // Reuses `onRefresh` by passing the refresh layout itself as the `RefreshLayout`
                // argument.
                onRefresh(requireView().findViewById<View>(R.id.rl_refresh) as RefreshLayout)
            }
        }
    }

}
