/*
 * Lists the hospital data entries of one ResponseHospVisitsGetDetail, which newInstance stores as
 * a serializable argument. initView creates the adapter and attaches it to the RecyclerView.
 * initData reads the argument and either fills the adapter or shows the empty placeholder with "no
 * data" text. initData uses mAdapter!!, so it needs initView to have run first.
 */
package com.zz.doctors.ui.navhome.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zz.doctors.MainActivity
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpFragment
import com.zz.doctors.http.okhttp.response.navhome.ResponseHospVisitsGetDetail
import com.zz.doctors.ui.login.mvp.LoginPresenter
import com.zz.doctors.ui.navhome.fragment.adapter.DateDoctorCaseAdapter

class DataDoctorCaseFragment : AppMvpFragment<MainActivity, LoginPresenter>() {
    private var responseHospVisitsGetDetail: ResponseHospVisitsGetDetail? = null
    private var mAdapter: DateDoctorCaseAdapter? = null

    companion object {
        /**
         * Putting the data in the arguments lets it come back when the system recreates the
         * fragment through the no-argument constructor.
         */
        fun newInstance(data: ResponseHospVisitsGetDetail):DataDoctorCaseFragment {
            val args = Bundle()
            val fragment = DataDoctorCaseFragment()
            args.putSerializable("ResponseHospVisitsGetDetail", data)
            fragment.arguments = args
            return fragment
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_data_doctor_case
    }

    override fun initView() {
        mAdapter = DateDoctorCaseAdapter(activity)
        requireView().findViewById<RecyclerView>(R.id.rcv_data_case_doctor).adapter = mAdapter
    }

    override fun initData() {
        responseHospVisitsGetDetail =
            getSerializable("ResponseHospVisitsGetDetail") as ResponseHospVisitsGetDetail
        // An empty list never reaches the adapter; it only shows the placeholder.
        if (responseHospVisitsGetDetail!!.hospitalDataVoList.isNotEmpty()) {
            mAdapter!!.setData(responseHospVisitsGetDetail!!.hospitalDataVoList)
            requireView().findViewById<ConstraintLayout>(R.id.layoutNotData).visibility = View.GONE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.layoutNotData).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.tvNotDataCon).text = "暂无数据"
        }
    }
}
