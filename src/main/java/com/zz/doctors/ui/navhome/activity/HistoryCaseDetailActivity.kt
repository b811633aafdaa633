/*
 * Shows one visit record: start packs a record's type and id plus a patient id into the Intent,
 * and initData copies them into fields and passes id and patientId to the presenter's eventRecord.
 * Each onResume then requests the visit detail with those values, and hospVisitsGetSuccess fills
 * the hospital, date and reason text, an image grid and a one-tab pager. Because the request sits
 * in onResume, returning to the screen fetches the record again and rebuilds the pager.
 */
package com.zz.doctors.ui.navhome.activity

import android.content.Context
import android.content.Intent
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velbelor.doctors.ui.navcase.mvp.HistoryCaseDetailPresenter
import com.velbelor.doctors.ui.navcase.mvp.HistoryCaseDetailView
import com.google.android.material.tabs.TabLayout
import com.zz.base.FragmentPagerAdapter
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpActivity
import com.zz.doctors.app.AppMvpFragment
import com.zz.doctors.http.ktrequest.apiService
import com.zz.doctors.http.ktrequest.request
import com.zz.doctors.http.okhttp.response.navhome.ResponseHospVisitsFollow
import com.zz.doctors.http.okhttp.response.navhome.ResponseHospVisitsGetDetail
import com.zz.doctors.ui.navhome.fragment.DataUserCaseFragment
import com.zz.doctors.widget.img.CommonImgShowAdapter
import com.zz.doctors.widget.img.FullyGridLayoutManager
import com.zz.widget.layout.NestedViewPager

@CreatePresenter(presenter = [HistoryCaseDetailPresenter::class])
class HistoryCaseDetailActivity : AppMvpActivity<HistoryCaseDetailPresenter>(),
    HistoryCaseDetailView {

    /**
     * Read with ?. in initData, so while it is null the eventRecord call is skipped rather than
     * throwing.
     */
    @PresenterVariable
    private var historyCaseDetailPresenter: HistoryCaseDetailPresenter? = null

    private var mPagerAdapter: FragmentPagerAdapter<AppMvpFragment<*, *>>? = null

    /**
     * Holds the latest detail from hospVisitsGetSuccess and is replaced on every successful load.
     */
    private var responseHospVisitsGetDetail: ResponseHospVisitsGetDetail? = null

    /**
     * Set from extras in initData and reused by onResume; -1 when the extra is absent.
     */
    private var type: Int = 0
    private var id: String = ""
    private var patientId: String = ""

    companion object {

        //医生患者交流记录详情
        fun start(context: Context, responseHospVisitsFollow: ResponseHospVisitsFollow, patientId: String) {
            val intent: Intent = Intent(context, HistoryCaseDetailActivity::class.java)
            intent.putExtra("type", responseHospVisitsFollow.type)
            intent.putExtra("id", responseHospVisitsFollow.id)
            intent.putExtra("patientId", patientId)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_history_case_detail
    }

    override fun initView() {
    }

    override fun initData() {
        type = intent.getIntExtra("type", -1)
        // A missing extra makes toString() yield the text "null", so id is never a Kotlin null.
        id = intent.getStringExtra("id").toString()
        patientId = intent.getStringExtra("patientId").toString()
        historyCaseDetailPresenter?.eventRecord(id, patientId)
    }

    override fun onResume() {
        super.onResume()
        // LinkedHashMap keeps the keys in insertion order: id, patientId, then type.
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["id"] = id
        map["patientId"] = intent.getStringExtra("patientId").toString()
        map["type"] = type
        // Runs the suspend call in lifecycleScope, so it is cancelled with the activity; success
        // goes to hospVisitsGetSuccess and the failure handler is empty.
        request(lifecycleScope, {
            apiService.treatmentRecordGetSuspend(map)
        }, {
            hospVisitsGetSuccess(it)
        }, {

        })

    }

    override fun hospVisitsGetSuccess(data: ResponseHospVisitsGetDetail) {
        responseHospVisitsGetDetail = data
        findViewById<AppCompatTextView>(R.id.sb_hospName).setText(data.hospName)
        findViewById<TextView>(R.id.sb_visitedAt).setText(data.visitedAt)
        findViewById<TextView>(R.id.sb_visitReasonTxt).setText(data.visitReasonTxt)
        // An empty media string leaves the grid untouched; otherwise a value like "a.jpg;b.jpg"
        // splits into two entries shown three per row.
        if (data.visitReasonMedia.isNotEmpty()) {
            val mediaList = data.visitReasonMedia.split(";")
            findViewById<RecyclerView>(R.id.rcv_images).layoutManager =
                FullyGridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
            val mAdapter = CommonImgShowAdapter(context)
            findViewById<RecyclerView>(R.id.rcv_images).adapter = mAdapter
            mAdapter.setData(listOf(*mediaList.toTypedArray()))
        }

        // A new adapter is built on each success, replacing the pager's content instead of adding
        // to it.
        mPagerAdapter = FragmentPagerAdapter<AppMvpFragment<*, *>>(this)
        mPagerAdapter!!.let {
            //数据
            it.addFragment(
                DataUserCaseFragment.newInstance(
                    data, type
                ), "人工记录数据"
            )
        }
        findViewById<NestedViewPager>(R.id.vp_home_pager).adapter = mPagerAdapter

        // Called after the adapter is set, so the tab takes its title "人工记录数据" from the pager.
        findViewById<TabLayout>(R.id.tl_home_tab)
            .setupWithViewPager(findViewById<NestedViewPager>(R.id.vp_home_pager))
    }

}
