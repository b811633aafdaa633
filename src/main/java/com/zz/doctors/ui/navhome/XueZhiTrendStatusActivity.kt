/*
 * Hosts a single XueZhiTrendStatusFragment in frameLayout, built from the type and patient id
 * extras that start() packs into the launching Intent.
 */
package com.zz.doctors.ui.navhome

import android.content.Context
import android.content.Intent

import com.zz.doctors.R
import com.zz.doctors.app.AppMvpActivity
import com.zz.doctors.ui.navhome.activity.count.XueZhiTrendStatusFragment

class XueZhiTrendStatusActivity : AppMvpActivity<PatientDetailPresenter>() {

    companion object {

        val INDEX: String = "INDEX"
        val ID: String = "patientId"

        /**
         * Both values travel as Int extras, type under INDEX and patientId under ID, so the
         * receiving side must read them as ints.
         */
        fun start(context: Context, type: Int, patientId: Int) {
            val intent = Intent(context, XueZhiTrendStatusActivity::class.java)
            intent.putExtra(INDEX, type)
            intent.putExtra(ID, patientId)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_xue_zhi_trend_status
    }

    override fun initData() {
    }

    override fun initView() {

        // replace() swaps in the fragment, and the index falls back to 0 when the
        // INDEX extra is absent.
        supportFragmentManager.beginTransaction().replace(
            R.id.frameLayout,
            XueZhiTrendStatusFragment.newInstance(
                intent.getIntExtra(
                    INDEX,
                    0
                ),getInt(ID) )
        )
            .commit()
    }


}
