/*
 * Shows one tab of the doctor's consultation list, filtered by the answerStatus value in type, and
 * plays voice answers from it. Page requests go through MessagePresenter. Its pageDoctorList
 * callback fills the adapter, updates the parent MessageOnlineFragment's tab counts and controls
 * SmartRefreshLayout's load-more state. Pull-to-refresh, onListRefresh and two EventBus events all
 * reload page 1. For playback, a click checks the audio URL on a background thread and then starts
 * PlayerAudio on the main thread, while startAnimator cycles the speaker icon through three frames
 * on the fragment's handler until stopAnimator clears it.
 */
package com.zz.doctors.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.allen.library.config.OkHttpConfig
import com.hjq.toast.ToastUtils
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zz.base.mvp.CreatePresenter
import com.zz.doctors.MainActivity
import com.zz.doctors.R
import com.zz.doctors.activity.MessageQAndADetailActivity
import com.zz.doctors.adapter.AdapterMessageQA
import com.zz.doctors.app.AppMvpFragment
import com.zz.doctors.http.model.DataBaseList
import com.zz.doctors.http.model.DataHealthPageDoctor
import com.zz.doctors.other.MessageEvent
import com.zz.doctors.utils.DensityUtil
import com.zz.doctors.utils.PlayerAudio

import kotlinx.android.synthetic.main.fragment_unread_message.*

import okhttp3.OkHttpClient
import okhttp3.Request

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * type is the answerStatus sent with every page request; "0" and "1" also pick which tab label on
 * the parent is updated.
 */
@CreatePresenter(presenter = [MessagePresenter::class])
class MessageUnreadFragment(var type: String) : AppMvpFragment<MainActivity, MessagePresenter>(),
    MessageView {

    // The system recreates the fragment through the no-argument form; type comes back from the
    // arguments in initView.
    constructor() : this("0")

    /**
     * Runs for both constructors, so the arguments always carry a type, with "0" when the
     * no-argument form is used.
     */
    init {
        arguments = Bundle().apply { putString("type", type) }
    }

    lateinit var adapter: AdapterMessageQA
    /**
     * Holds only the most recent page response; the adapter keeps the accumulated list.
     */
    lateinit var data: DataBaseList<DataHealthPageDoctor>
    var player = PlayerAudio.getInstance()

    override fun getLayoutId(): Int {
        return R.layout.fragment_unread_message
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // onCreateView can run again for the same fragment when its view is recreated, and
        // EventBus throws if an already registered subscriber registers again, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initView() {
        // If the arguments hold no type, the value from the constructor is kept.
        type = requireArguments().getString("type", type)
        refreshLayout.setRefreshHeader(MaterialHeader(context))
        rv.layoutManager = LinearLayoutManager(context)
        adapter = AdapterMessageQA(requireContext(), type)
        rv.adapter = adapter
        // A click on the voice content view treats answerContent as an audio URL; any other click
        // in the row opens the detail screen for that item's id.
        adapter.setOnItemClickListener { view, position ->
            if (view.id == R.id.tvASoundCon) {
                playClick(view as TextView, adapter.getItem(position).answerContent)
            } else {
                startActivity(
                    Intent(context, MessageQAndADetailActivity::class.java)
                        .putExtra("id", adapter.getItem(position).id)
                )
            }
        }
        presenter.pageDoctorList(1, type)
        refreshLayout.setOnRefreshListener {
            presenter.pageDoctorList(1, type)
        }
        refreshLayout.setOnLoadMoreListener {
            // data always holds the most recently received page, so next follows the last
            // response; before any page has come, page 1 is asked for.
            presenter.pageDoctorList(if (this::data.isInitialized) data.paginate_info.next else 1, type)
        }
    }

    override fun initData() {
    }

    /**
     * Receives String events on the main thread; only the text reply reloads the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshList(text: String) {
        if ("reply" == text) {
            presenter.pageDoctorList(1, type)
        }
    }

    /**
     * Reloads page 1 when a MessageEvent tagged answer_refresh arrives; other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if ("answer_refresh" == event.tag) {
            presenter.pageDoctorList(1, type)
        }
    }

    /**
     * Public entry for reloading page 1 without a pull gesture.
     */
    fun onListRefresh() {
        presenter.pageDoctorList(1, type)
    }

    /**
     * Both indicators are finished because the error may answer either a refresh or a load-more
     * request.
     */
    override fun showError(msg: String?) {
        toast(msg)
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    /**
     * These extensions on MessageOnlineFragment are declared here, so only this fragment can call
     * them; they rewrite the parent's tab labels with the total and throw if the parent has no
     * view.
     */
    fun MessageOnlineFragment.unReadNum(number: String) {
        view!!.findViewById<RadioButton>(R.id.rbNoReply).text = "未回复($number)"
    }

    fun MessageOnlineFragment.readNum(number: String) {
        view!!.findViewById<RadioButton>(R.id.rbReplied).text = "已回复($number)"
    }

    override fun pageDoctorList(result: DataBaseList<DataHealthPageDoctor>?) {
        // A null result throws here, before the adapter is touched.
        data = result!!
        if (parentFragment is MessageOnlineFragment) {
            // Type "0" updates the rbNoReply label and "1" the rbReplied label; any other type
            // leaves the parent's labels alone.
            if (TextUtils.equals(type, "0")) {
                (parentFragment as MessageOnlineFragment).unReadNum(data.paginate_info.total.toString())
            } else if (TextUtils.equals(type, "1")) {
                (parentFragment as MessageOnlineFragment).readNum(data.paginate_info.total.toString())
            }
        }
        // A response whose current page is "1" replaces the list and re-enables load-more; later
        // pages are appended.
        if (TextUtils.equals(result.paginate_info.current, "1")) {
            adapter.clear()
            refreshLayout.setEnableLoadMore(true)
        }
        adapter.addData(data.follow_list)
        // Load-more turns off once the adapter holds exactly total items. For example, with total
        // 45 and pages of 20, pages 1 and 2 give 40 items, and page 3 brings the count to 45,
        // which disables it.
        if (adapter.datas.size == data.paginate_info.total.toInt()) {
            refreshLayout.setEnableLoadMore(false)
        }
        // The empty view follows the adapter's size after the append, so a first page with no
        // items shows it.
        if (adapter.datas.size == 0) {
            findViewById<View>(R.id.emptyView).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.emptyView).visibility = View.GONE
        }
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    override fun onDestroy() {
        player.stopPlayer()
        player.release()
        // Unregistering here pairs with the guarded register in onCreateView, so events stop
        // reaching the fragment once it is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 播放点击
     */
    fun playClick(text: TextView, url: String) {
        // Captured once so the background thread and the posted callbacks use the same Context; it
        // throws if the fragment is detached when clicked.
        var mContext = context!!
        // Clicking the item whose URL is playing acts as a stop toggle; any other click starts new
        // playback, stopping the current one first on the worker thread.
        if (player.isPlaying && url == player.isPlayingPath()) {
            player.stopPlayer()
            stopAnimator(mContext, text)
        } else {
            startAnimator(mContext, text)
            Thread {
                Timber.i("audio url :${url}")
                val uri = Uri.parse(url)
                try {
                    player.stopPlayer()
                    // The GET only checks that the URL answers, with a 3 second connect and a 10
                    // second read timeout; this network work has to stay off the main thread.
                    val client: OkHttpClient = OkHttpConfig.Builder(mContext)
                        .setReadTimeout(10).setConnectTimeout(3).build()
                    val request = Request.Builder().url(url).build()
                    val response = client.newCall(request).execute()
                    // The body is never read; closing at once frees the connection, while the
                    // status code stays available on the response object.
                    response.close()
                    // Player and view calls are posted back to the main looper.
                    Handler(Looper.getMainLooper()).post {
                        if (response.code() == 200) {
                            player.startPlayer(mContext, uri, false) {
                                // The callback reports 1 when playback completes and -1 when it
                                // fails; other codes do nothing.
                                when (it) {
                                    1 -> {
                                        Timber.i("播放完成")
                                        stopAnimator(mContext, text)
                                    }

                                    -1 -> {
                                        Timber.i("播放失败 ")
                                        ToastUtils.show("播放失败")
                                        stopAnimator(mContext, text)
                                        player.stopPlayer()
                                    }
                                }
                            }
                            // Restarting the animator after startPlayer clears any queued frame
                            // and begins a fresh cycle on this view.
                            startAnimator(mContext, text)
                            // If the player is not playing right after the start call, the attempt
                            // counts as failed.
                            if (!player.isPlaying) {
                                ToastUtils.show("播放失败")
                                stopAnimator(mContext, text)
                                player.stopPlayer()
                            }
                        } else {
                            // Any status other than 200 counts as failure without touching the
                            // player.
                            ToastUtils.show("播放失败")
                            stopAnimator(mContext, text)
                        }
                    }
                } catch (e: Exception) {
                    // Only exceptions thrown on the worker thread, such as network errors, reach
                    // this handler; failures inside the posted block do not.
                    e.printStackTrace()
                    Handler(Looper.getMainLooper()).post {
                        ToastUtils.show("播放失败")
                        stopAnimator(mContext, text)
                    }
                }
            }.start()
        }
    }

    /**
     * Frame counter shared by all animations; it is not reset when a new animation starts, so a
     * new cycle resumes where the last one stopped.
     */
    var index = 0
    /**
     * The view that last got an animation, so the next start can put its static icon back.
     */
    lateinit var oldTextView: TextView
    fun stopAnimator(context: Context, text: TextView) {
        // Removing every callback and message on the handler ends the frame loop, along with
        // anything else posted to it.
        handler.removeCallbacksAndMessages(null)

        // The static icon is scaled to a square of 20 dp, converted to pixels by
        // DensityUtil.dip2px.
        val px = DensityUtil.dip2px(context, 20.0f)
        val original = BitmapFactory.decodeResource(context.resources, R.mipmap.icon_shengbo)
        val bitmap = Bitmap.createScaledBitmap(original, px, px, true)
        val bitmapDrawable01 = BitmapDrawable(context.resources, bitmap)
        text.setCompoundDrawablesRelativeWithIntrinsicBounds(bitmapDrawable01, null, null, null)
    }

    fun startAnimator(context: Context, text: TextView) {
        handler.removeCallbacksAndMessages(null)

        // Before a new view is animated, the previous one gets its static icon back; clearing the
        // loop alone would leave it on whichever frame was last shown.
        if (this::oldTextView.isInitialized) {
            val px = DensityUtil.dip2px(context, 20.0f)
            val original = BitmapFactory.decodeResource(context.resources, R.mipmap.icon_shengbo)
            val bitmap = Bitmap.createScaledBitmap(original, px, px, true)
            val bitmapDrawable01 = BitmapDrawable(context.resources, bitmap)
            oldTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                bitmapDrawable01, null, null, null
            )
        }
        oldTextView = text
        val px = DensityUtil.dip2px(context, 20.0f)
        // All three frames are decoded and scaled once per start, and the runnable reuses them on
        // every tick.
        val original = BitmapFactory.decodeResource(context.resources, R.mipmap.icon_shengbo)
        val original1 = BitmapFactory.decodeResource(context.resources, R.mipmap.icon_shengbo1)
        val original2 = BitmapFactory.decodeResource(context.resources, R.mipmap.icon_shengbo2)
        val bitmap = Bitmap.createScaledBitmap(original, px, px, true)
        val drawable01 = BitmapDrawable(context.resources, bitmap)
        val bitmap1 = Bitmap.createScaledBitmap(original1, px, px, true)
        val drawable02 = BitmapDrawable(context.resources, bitmap1)
        val bitmap2 = Bitmap.createScaledBitmap(original2, px, px, true)
        val drawable03 = BitmapDrawable(context.resources, bitmap2)
        val animator = object : Runnable {
            override fun run() {
                // Frames cycle 0, 1, 2 and back to 0, one every 300 ms, so a full cycle takes 900
                // ms.
                when (index) {
                    0 -> {
                        text.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            drawable01,
                            null,
                            null,
                            null
                        )
                        index += 1
                    }
                    1 -> {
                        text.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            drawable02,
                            null,
                            null,
                            null
                        )
                        index += 1
                    }
                    2 -> {
                        text.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            drawable03,
                            null,
                            null,
                            null
                        )
                        index = 0
                    }
                }
                // The runnable reposts itself, so the loop only ends when the handler's callbacks
                // are removed.
                handler.postDelayed(this, 300)
            }
        }
        // The first frame is shown at once rather than after a delay.
        handler.post(animator)
    }
}
