/*
 * Hosts an MReportCaseFragment for a patient's report: start writes the patient id, date range and
 * optional report id under the companion keys, and initData reads them back and adds the fragment
 * into the frame layout.
 */
package com.zz.doctors.ui.navhome.activity

import android.content.Context
import android.content.Intent

import com.zz.doctors.R
import com.zz.doctors.app.AppMvpActivity
import com.zz.doctors.ui.navhome.fragment.MReportCaseFragment
import com.zz.doctors.ui.navhome.mvp.BeforeCaseReportPresenter

/**
 * desc : 我的病例报告数据
 */
class MReportCaseActivity : AppMvpActivity<BeforeCaseReportPresenter>(){

    companion object {
        /**
         * The same keys are used for putExtra in start and for the reads in initData, so a change
         * must be made in one place only.
         */
        val ID = "patientId"
        val STARTDATE="startDate"
        val ENDDATE="endDate"
        val REPORTID="reportId"
        //我的报告
        fun start(context: Context, patientId: Int, startDate: String, endDate: String, reportId: Int?) {
            val intent: Intent = Intent(context, MReportCaseActivity::class.java)
            intent.putExtra(ID, patientId)
            intent.putExtra(STARTDATE, startDate)
            intent.putExtra(ENDDATE, endDate)
            // A null reportId is stored as a null extra, and getIntExtra then hands 0 to the
            // fragment.
            intent.putExtra(REPORTID, reportId)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mreport_case
    }

    override fun initView() {
    }

    override fun initData() {
        supportFragmentManager.beginTransaction().add(
            R.id.frame_layout_mreport, MReportCaseFragment.newInstance(
                intent.getIntExtra(ID, 0),
                intent.getStringExtra(STARTDATE)!!,
                intent.getStringExtra(ENDDATE)!!,
                false,
                intent.getIntExtra(REPORTID, 0)
            )
        ).commit()
    }
}
