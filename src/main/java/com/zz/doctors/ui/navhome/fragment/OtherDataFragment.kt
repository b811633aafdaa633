/*
 * Shows a patient's records of one measurement type for a chosen period, with counts of normal and
 * abnormal results and either a list or an empty-state layout. newInstance puts the type and
 * patient id into the fragment arguments, and every request reads them from there. initView
 * prepares the list and sets both the visible period label and selectTime from the current date.
 * onResume and each picker choice send selectTime, type and id to the presenter. The results come
 * back through measureOtherDataSuccess and measureOthersDeleteSuccess, which refresh the counts,
 * the rows and which layout is visible.
 */
package com.zz.doctors.ui.navhome.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.velbelor.doctors.ui.navdata.mvp.OtherDataView
import com.zz.base.BaseAdapter
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.base.rcv.BDividerItemDecoration
import com.zz.doctors.MainActivity
import com.zz.doctors.R
import com.zz.doctors.app.TitleBarMvpFragment
import com.zz.doctors.ui.navhome.activity.FanweiDetailActivity
import com.zz.doctors.ui.navhome.fragment.adapter.MeasureOtherDataAdapter
import com.zz.doctors.ui.navhome.mvp.OtherDataPresenter
import com.zz.doctors.ui.navhome.navdata.ResponseMeasureOtherData
import com.zz.doctors.utils.CommonUtils
import kotlinx.android.synthetic.main.fragment_other_data_layout.*
import java.util.Calendar

@CreatePresenter(presenter = arrayOf(OtherDataPresenter::class))
class OtherDataFragment : TitleBarMvpFragment<MainActivity, OtherDataPresenter>(), BaseAdapter.OnChildClickListener,
    OtherDataView {

    companion object {
        /**
         * These are the argument keys; the value of ID is also the extra name under which
         * FanweiDetailActivity receives the patient.
         */
        val TYPE = "type"
        val ID = "patientId"

        /**
         * Build the fragment through this factory, because every request reads type and patient id
         * from these arguments.
         */
        fun newInstance(type: Int, patientId: Int): OtherDataFragment {
            val bdl = Bundle()
            bdl.putInt(TYPE, type)
            bdl.putInt(ID, patientId)
            val fragment = OtherDataFragment()
            fragment.setArguments(bdl)
            return fragment
        }
    }

    private var adapter: MeasureOtherDataAdapter? = null
    private var pvTime: TimePickerView? = null
    /**
     * Holds the period sent to the presenter, formatted by CommonUtils.getTimeYm; it is empty only
     * until initView sets it.
     */
    private var selectTime = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_other_data_layout
    }

    override fun initData() {

    }

    @PresenterVariable
    private var otherDataPresenter: OtherDataPresenter? = null

    override fun initView() {
        rv_list.setLayoutManager(LinearLayoutManager(context))
        adapter = MeasureOtherDataAdapter(context )
        adapter?.setOnChildClickListener(R.id.ll_more_task, this)
        val btRvDivider = BDividerItemDecoration(context, LinearLayoutManager.HORIZONTAL, 2, ContextCompat.getColor(requireContext(),R.color.rcv_doctor_line))
        rv_list.addItemDecoration(btRvDivider)
        rv_list.setAdapter(adapter)
        tv_select_time.setOnClickListener { selectTimeDialog() }
        btn_qustion.setOnClickListener {
            val intent = Intent(activity, FanweiDetailActivity::class.java)
            intent.putExtra("patientId", getInt(ID))
            intent.putExtra("measuredType", getInt(TYPE))
            startActivity(intent)
        }
        // The label and selectTime come from the same current time, as the picker callback does
        // later, so the first request covers the period shown.
        tv_select_time.setText(CommonUtils.getTimeText(CommonUtils.getTime(Calendar.getInstance().time)))
        selectTime = CommonUtils.getTimeYm(Calendar.getInstance().time)
    }

    override fun onResume() {
        super.onResume()
        // Fetching here also refreshes the list after returning from FanweiDetailActivity, and it
        // keeps the period chosen earlier.
        otherDataPresenter?.measureOtherData(selectTime ,getInt(TYPE).toString(),getInt(ID).toString())
    }

    override fun onChildClick(recyclerView: RecyclerView?, childView: View?, position: Int) {

    }

    private fun selectTimeDialog() {  //时间选择器
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        // Calendar months are zero-based, so the range starts on 1 January 1970 and ends today,
        // which puts future periods out of reach.
        startDate.set(1970, 0, 1)
        // Choosing a date updates the label and selectTime and fetches again at once, without
        // waiting for onResume.
        pvTime = TimePickerBuilder(activity, OnTimeSelectListener { date, v ->
            tv_select_time.setText(CommonUtils.getTimeText(CommonUtils.getTime(date)))
            selectTime =CommonUtils.getTimeYm(date)
            otherDataPresenter?.measureOtherData(selectTime ,getInt(TYPE).toString(),getInt(ID).toString())

        }).setLayoutRes(R.layout.pickerview_custom_time, CustomListener { v ->
            val ll_time_text = v.findViewById<LinearLayout>(R.id.ll_time_text)
            ll_time_text.setVisibility(View.GONE)
            val tvTitle = v.findViewById<TextView>(R.id.tvTitle)
            val cancelImg = v.findViewById<ImageView>(R.id.imgCancel)
            val btnSumbit = v.findViewById<AppCompatButton>(R.id.btnSumbit)
            tvTitle.text = "测量时间"
            btnSumbit.setOnClickListener { v ->
                pvTime!!.returnData()
                pvTime!!.dismiss()
            }
            cancelImg.setOnClickListener { v -> pvTime!!.dismiss() }
        })
            .setRangDate(startDate, selectedDate)
            .setDate(selectedDate)
            .setDecorView(requireActivity().getWindow()
                .getDecorView().findViewById<ViewGroup>(android.R.id.content))
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .build()
        pvTime?.show()
    }

    override fun measureOtherDataSuccess(data: ResponseMeasureOtherData) {
        tv_normalNum.setText("正常：${data.normalNum} 次")
        tv_abnormalNum.setText("非正常：${data.abnormalNum} 次")
        // A non-empty result shows the list and hides the empty-state layout; an empty one does
        // the reverse.
        if (data.measureOthersDataVOS.isNotEmpty()) {
            rv_list.visibility = View.VISIBLE
            ic_measure_no_data_layout.visibility = View.GONE
            adapter?.setData(data.measureOthersDataVOS)
        } else {
            rv_list.visibility = View.GONE
            ic_measure_no_data_layout.visibility = View.VISIBLE
        }
    }
    override fun measureOthersDeleteSuccess(position:Int) {
        adapter!!.removeItem(position)
        // Visibility is worked out again from the rows that remain, so deleting the last row
        // switches to the empty-state layout.
        if(adapter!!.data!!.isNotEmpty()){
            rv_list.visibility = View.VISIBLE
            ic_measure_no_data_layout.visibility = View.GONE
        }else{
            rv_list.visibility = View.GONE
            ic_measure_no_data_layout.visibility = View.VISIBLE
        }
    }
}
