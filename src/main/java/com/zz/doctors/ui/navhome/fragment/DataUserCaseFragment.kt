/*
 * Shows two case rows (examination results, then prescribing information) for a visit detail
 * passed in through the fragment arguments. `newInstance` stores the detail and a type number in a
 * Bundle. `initView` attaches a `DateUserCaseAdapter` to the RecyclerView. `initData` reads the
 * arguments back and hands the built rows to that adapter, so it must run after `initView`.
 */
package com.zz.doctors.ui.navhome.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.zz.doctors.MainActivity
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpFragment
import com.zz.doctors.http.okhttp.response.navhome.ResponseDateUserCase
import com.zz.doctors.http.okhttp.response.navhome.ResponseHospVisitsGetDetail
import com.zz.doctors.ui.login.mvp.LoginPresenter
import com.zz.doctors.ui.navhome.fragment.adapter.DateUserCaseAdapter

class DataUserCaseFragment : AppMvpFragment<MainActivity, LoginPresenter>() {


    companion object {
        /**
         * The Bundle keys here must match the ones read back in `initData`, or the detail comes
         * back null and `caseRows` throws.
         */
        fun newInstance(data: ResponseHospVisitsGetDetail, type: Int): DataUserCaseFragment {
            val bundle = Bundle()
            val fragment = DataUserCaseFragment()
            bundle.putSerializable("ResponseHospVisitsGetDetail", data)
            bundle.putInt("TYPE", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mAdapter: DateUserCaseAdapter? = null

    override fun initView() {
        mAdapter = DateUserCaseAdapter(activity)
        requireView().findViewById<RecyclerView>(R.id.rcv_data_case_user).adapter = mAdapter
    }

    private var responseHospVisitsGetDetail: ResponseHospVisitsGetDetail? = null
    private var type:Int=0

    override fun initData() {
        responseHospVisitsGetDetail = getSerializable("ResponseHospVisitsGetDetail") as ResponseHospVisitsGetDetail?
        type = getInt("TYPE")
        // `mAdapter!!` throws if `initView` has not already created the adapter.
        mAdapter!!.setData(caseRows())
    }

    /**
     * Always produces exactly two rows in a fixed order: examination, then prescribing. A null
     * text or media field becomes an empty string, but a null detail or `manualRecordVo` throws.
     */
    private fun caseRows(): List<ResponseDateUserCase> {
        val listUserCase: MutableList<ResponseDateUserCase> = ArrayList()
        listUserCase.add(ResponseDateUserCase(responseHospVisitsGetDetail!!.manualRecordVo.inspectResultTxt?:"",responseHospVisitsGetDetail!!.manualRecordVo.inspectResultMedia?:""))
        listUserCase.add(ResponseDateUserCase(responseHospVisitsGetDetail!!.manualRecordVo.prescribingInfoTxt?:"",responseHospVisitsGetDetail!!.manualRecordVo.prescribingInfoMedia?:""))
        return listUserCase
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_data_me_case
    }
}
