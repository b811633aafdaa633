/*
 * Shows statistics for one patient's measurement as two swipeable tabs, chosen by the INDEX extra.
 * Callers launch it through start(), which stores the type and patient ID as extras. initData
 * reads them back, fills the adapter with a statistics page and a type-specific trend page, and
 * only then binds the pager and tab layout.
 */
package com.zz.doctors.ui.navhome.activity

import android.content.Context
import android.content.Intent

import com.google.android.material.tabs.TabLayout
import com.zz.base.FragmentPagerAdapter
import com.zz.doctors.MainPresenter
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpActivity
import com.zz.doctors.app.AppMvpFragment
import com.zz.doctors.ui.navhome.activity.count.DetailCountFragment
import com.zz.doctors.ui.navhome.activity.count.XueTangTrendStatusFragment
import com.zz.doctors.ui.navhome.activity.count.XueYaTrendStatusFragment
import com.zz.doctors.ui.navhome.activity.count.XueZhiTrendStatusFragment
import com.zz.widget.layout.NestedViewPager

/**
 * description 状态统计界面
 */
class StatusCountActivity : AppMvpActivity<MainPresenter>() {
    /** ViewPager 适配器  */
    private var mPagerAdapter: FragmentPagerAdapter<AppMvpFragment<*, *>>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_status_count
    }

    override fun initView() {
    }

    override fun initData() {
        mPagerAdapter = FragmentPagerAdapter<AppMvpFragment<*, *>>(this)
        // INDEX defaults to 0 when absent, so a missing or unknown type matches no branch: no
        // title is set, no pages are added and the pager is empty. Each branch hands both
        // fragments the same type plus the value read under ID; for example, type 2 gives the
        // blood sugar title and two pages built with 2.
        if (intent.getIntExtra(INDEX, 0) == 1) {
            setTitle("血压")
            mPagerAdapter!!.addFragment(DetailCountFragment.newInstance(this.intent.getIntExtra(INDEX, 0),
                    this.getInt(ID)), "趋势统计")
            mPagerAdapter!!.addFragment(XueYaTrendStatusFragment.newInstance(this.intent.getIntExtra(INDEX, 0),
                    this.getInt(ID)), "明细统计")
        } else if (intent.getIntExtra(INDEX, 0) == 2) {
            setTitle("血糖")
            mPagerAdapter!!.addFragment(DetailCountFragment.newInstance(this.intent.getIntExtra(INDEX, 0),
                    this.getInt(ID)), "趋势统计")
            mPagerAdapter!!.addFragment(XueTangTrendStatusFragment.newInstance(this.intent.getIntExtra(INDEX, 0),
                    this.getInt(ID)), "明细统计")
        } else if (intent.getIntExtra(INDEX, 0) == 3) {
            setTitle("血脂")
            mPagerAdapter!!.addFragment(DetailCountFragment.newInstance(this.intent.getIntExtra(INDEX, 0),
                    this.getInt(ID)), "趋势统计")
            mPagerAdapter!!.addFragment(XueZhiTrendStatusFragment.newInstance(this.intent.getIntExtra(INDEX, 0),
                    this.getInt(ID)), "明细统计")
        }

        // The adapter is attached before setupWithViewPager, because TabLayout builds its tabs
        // from the adapter's page titles at that call.
        findViewById<NestedViewPager>(R.id.vp_reading_pager).adapter = mPagerAdapter
        findViewById<TabLayout>(R.id.tl_reading_tab)
            .setupWithViewPager(findViewById<NestedViewPager>(R.id.vp_reading_pager))
    }

    companion object {
        val INDEX = "INDEX"
        val ID = "patientId"

        /**
         * type selects the branch in initData (1 blood pressure, 2 blood sugar, 3 blood lipids),
         * and patientId is stored under the key ID.
         */
        fun start(context: Context, type: Int, patientId: Int) {
            val intent = Intent(context, StatusCountActivity::class.java)
            intent.putExtra(INDEX, type)
            intent.putExtra(ID, patientId)
            context.startActivity(intent)
        }
    }
}
