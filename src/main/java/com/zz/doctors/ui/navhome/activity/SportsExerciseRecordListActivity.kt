/*
 * Shows a patient's exercise results and lets the user step through each exercise record. initData
 * asks the presenter for the records using the patientId and sportsTime extras. The presenter
 * replies through exerciseDateRecordListSuccess, which sets the title and passes the data to
 * initResponseExerciseRecordList. That method styles the progress header by whether the target
 * time was reached, then builds a horizontal tab list and a pager with one fragment per record,
 * both in the same order.
 */
package com.zz.doctors.ui.navhome.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.progressbar.BGAProgressBar
import com.velbelor.doctors.ui.navhome.sports.mvp.SportsExerciseRecordListPresenter
import com.zz.base.BaseAdapter
import com.zz.base.FragmentPagerAdapter
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpActivity
import com.zz.doctors.app.AppMvpFragment
import com.zz.doctors.ui.navhome.adapter.SportsCountTimeAdapter
import com.zz.doctors.ui.navhome.fragment.SportsExerciseRecordFragment
import com.zz.doctors.ui.navhome.mvp.SportsExerciseRecordListView
import com.zz.doctors.ui.navhome.navdata.ResponseExerciseRecordList
import com.zz.doctors.utils.Arith
import com.zz.doctors.utils.TimeUtils
import com.zz.widget.layout.NoScrollViewPager

@CreatePresenter(presenter = [SportsExerciseRecordListPresenter::class])
class SportsExerciseRecordListActivity : AppMvpActivity<SportsExerciseRecordListPresenter>(),
    BaseAdapter.OnItemClickListener,
    SportsExerciseRecordListView {

    /**
     * This field is nullable, so initData's call through ?. does nothing while the presenter is
     * unset.
     */
    @PresenterVariable
    private var sportsExerciseRecordListPresenter: SportsExerciseRecordListPresenter? = null
    private var mPagerAdapter: FragmentPagerAdapter<AppMvpFragment<*, *>>? = null
    private var mAdapter: SportsCountTimeAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_sports_exercise_record_list
    }

    override fun initView() {
    }

    override fun initData() {
        sportsExerciseRecordListPresenter?.exerciseDateRecordList(
            getInt(ID), getString(SPORTSTIME)
        )
    }

    /**
     * The title uses the first record's name. When there are no records, the title keeps its
     * previous value.
     */
    override fun exerciseDateRecordListSuccess(data: ResponseExerciseRecordList) {
        // The title takes its name from the first record in the list, when there is one.
        if (data.exerciseRecordsResultVOS.isNotEmpty()) {
            title =
                "运动结果（" + data.exerciseRecordsResultVOS[0].exerciseVideoAndTextName + "）"
        }
        initResponseExerciseRecordList(data)
    }

    fun initResponseExerciseRecordList(data: ResponseExerciseRecordList) {

        // Equal times count as complete. Once alreadyExerciseTime reaches the target, the success
        // background, the congratulation text and the second colour set appear. Below the target,
        // the text is hidden, the background is cleared and the first colour set is used.
        if (data.alreadyExerciseTime < data.exerciseVideoAndTextTime) {
            // 未完成 运动
            findViewById<AppCompatTextView>(R.id.tv_desc_over).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tv_exerciseTime).setTextColor(
                Color.parseColor("#FFAABB29")
            )
            findViewById<AppCompatImageView>(R.id.img_sports_success_bg).background = null
            // 标题进度条
            findViewById<BGAProgressBar>(R.id.bga_progress).setmReachedColor(
                Color.parseColor("#AAB83D")
            )
            findViewById<BGAProgressBar>(R.id.bga_progress).setmUnReachedColor(
                Color.parseColor("#33AAB83D")
            )

        } else {
            // 完成运动
            findViewById<AppCompatTextView>(R.id.tv_exerciseTime).setTextColor(
                Color.parseColor("#fff4a500")
            )
            findViewById<AppCompatImageView>(R.id.img_sports_success_bg).setBackgroundResource(
                R.drawable.sports_result_success_bg_ic
            )
            findViewById<AppCompatTextView>(R.id.tv_desc_over).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tv_desc_over).text = "恭喜您\n今日目标已完成"

            // 标题进度条
            findViewById<BGAProgressBar>(R.id.bga_progress).setmReachedColor(
                Color.parseColor("#F4A500")
            )
            findViewById<BGAProgressBar>(R.id.bga_progress).setmUnReachedColor(
                Color.parseColor("#33F4A500")
            )
        }

        findViewById<AppCompatTextView>(R.id.tv_exerciseLength).text =
            "目标:" + TimeUtils.msToTime(data.exerciseVideoAndTextTime) + "分钟"

        // The same number is formatted in one of two ways. If it equals the exerciseLength passed
        // to start, msToTimeText is used; otherwise secondsToTime is used. For example, start(...,
        // 300, ...) with alreadyExerciseTime 300 takes the first branch, and with 250 it takes the
        // second.
        if (getInt(SUMTIME) == data.alreadyExerciseTime) {
            findViewById<AppCompatTextView>(R.id.tv_exerciseTime).text =
                TimeUtils.msToTimeText(data.alreadyExerciseTime)
        } else {
            findViewById<AppCompatTextView>(R.id.tv_exerciseTime).text =
                TimeUtils.secondsToTime(data.alreadyExerciseTime)
        }
        // The proportion helper's result is cut to a whole number by toInt before it becomes the
        // bar's progress.
        findViewById<BGAProgressBar>(R.id.bga_progress).setProgress(
            Arith.proportionInts(data.alreadyExerciseTime, data.exerciseVideoAndTextTime)
                .toInt()
        )

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rcv_time_title_nums).layoutManager = linearLayoutManager
        mAdapter = SportsCountTimeAdapter(getContext())
        mAdapter!!.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.rcv_time_title_nums).adapter = mAdapter
        mAdapter!!.setData(data.exerciseRecordsResultVOS)

        // Marks the first tab as selected, which matches the pager's first page.
        if (data.exerciseRecordsResultVOS.isNotEmpty()) {
            data.exerciseRecordsResultVOS[0].ischeck = true
        }

        // 设置有底部 viewpager 内容
        mPagerAdapter = FragmentPagerAdapter(this)
        // The pager adapter is attached before any fragment is added, so the notifyDataSetChanged
        // call after the loop is what makes the pager pick up the pages.
        findViewById<NoScrollViewPager>(R.id.viewpager_sports_count).adapter = mPagerAdapter

        // Page i holds record i, the same index the tab list uses, and onItemClick depends on that
        // match. An empty list gives the range 0..-1, so no page is added.
        for (i in 0..data.exerciseRecordsResultVOS.size - 1) {
            mPagerAdapter!!.addFragment(
                SportsExerciseRecordFragment.newInstance(data.exerciseRecordsResultVOS[i]), ""
            )
        }
        mPagerAdapter!!.notifyDataSetChanged()
    }

    /**
     * This runs only after initResponseExerciseRecordList has set the listener, so mAdapter exists
     * here. Every item's flag is rewritten so that the tapped one is the only checked tab. Then
     * the pager moves to that index and the list is redrawn.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        for (i in 0..mAdapter!!.data!!.size - 1) {
            mAdapter!!.data!![i].ischeck = i == position
        }
        findViewById<NoScrollViewPager>(R.id.viewpager_sports_count).currentItem = position
        mAdapter!!.notifyDataSetChanged()
    }

    companion object {
        val ID = "patientId"
        val SUMTIME = "exerciseLengt"
        val SPORTSTIME = "sportsTime"
        /**
         * Puts the three values under the companion keys, which initData and the SUMTIME
         * comparison read back.
         */
        fun start(context: Context?, patientId: Int?, exerciseLength: Int?, sportsTime: String?) {
            val intent = Intent(context, SportsExerciseRecordListActivity::class.java)
            intent.putExtra(ID, patientId)
            intent.putExtra(SUMTIME, exerciseLength)
            intent.putExtra(SPORTSTIME, sportsTime)
            context?.startActivity(intent)
        }
    }
}
