/*
 * Shows one patient's blood-lipid measurements for a chosen year and month: counts of normal and
 * abnormal readings above a list, or an empty-state layout when there are no records. The month
 * string selectTime starts as the current month in initView. It is replaced whenever a month is
 * picked in the time picker, and it is sent with patientId to the presenter's measureBfsData both
 * on every onResume and after every pick. The presenter replies through measureBfsDataSuccess,
 * which fills the counts and the adapter, and measureBfsDeleteSuccess, which drops one row and
 * then chooses again between list and empty state.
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
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.velbelor.doctors.ui.navdata.mvp.BloodlipidsDataView
import com.growingio.android.sdk.autoburry.VdsAgent
import com.zz.base.BaseAdapter
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.base.rcv.BDividerItemDecoration
import com.zz.doctors.MainActivity
import com.zz.doctors.R
import com.zz.doctors.app.TitleBarMvpFragment
import com.zz.doctors.ui.navhome.activity.FanweiDetailActivity
import com.zz.doctors.ui.navhome.fragment.adapter.BloodlipidsDataAdapter
import com.zz.doctors.ui.navhome.mvp.BloodlipidsDataPresenter
import com.zz.doctors.ui.navhome.navdata.ResponseMeasureBfsData
import com.zz.doctors.utils.CommonUtils

import java.util.Calendar
import java.util.Date

/**
 * 血脂数据列表
 */
@CreatePresenter(presenter = [BloodlipidsDataPresenter::class])
class BloodlipidsDataFragment(type: Int = 3, patientId: Int = -1) :
    TitleBarMvpFragment<MainActivity?, BloodlipidsDataPresenter?>(), 
    BaseAdapter.OnChildClickListener, BloodlipidsDataView {
    init {
        // Kept in the arguments, which the system hands back when it recreates the fragment
        // through the no-argument constructor.
        arguments = Bundle().apply { putInt("type", type); putInt("patientId", patientId) }
    }

    /**
     * Read through getInt using the same key that the init block writes into the arguments, so the
     * id is not held in a field of its own.
     */
    private val patientId get() = getInt("patientId")
    private var adapter: BloodlipidsDataAdapter? = null
    private var pvTime: TimePickerView? = null

    @PresenterVariable
    private var bloodlipidsDataPresenter: BloodlipidsDataPresenter? = null

    /**
     * Year-month string passed to the presenter; it stays empty until initView fills it with the
     * current month.
     */
    private var selectTime = ""
    private val measuredType get() = getInt("type")

    override fun getLayoutId(): Int {
        return R.layout.fragment_blood_lipids_data_layout
    }

    override fun initView() {
        // Every view!! here assumes the layout from getLayoutId is already inflated when initView
        // runs.
        view!!.findViewById<RecyclerView>(R.id.rv_list)
            .setLayoutManager(LinearLayoutManager(context))
        adapter = BloodlipidsDataAdapter(context)
        adapter!!.setOnChildClickListener(R.id.ll_more_task, this)
        // Draws 2-pixel dividers between rows in the rcv_doctor_line colour.
        val decoration: RecyclerView.ItemDecoration = BDividerItemDecoration(
            context, LinearLayoutManager.HORIZONTAL, 2,
            ContextCompat.getColor(requireContext(), R.color.rcv_doctor_line)
        )
        view!!.findViewById<RecyclerView>(R.id.rv_list)
            .addItemDecoration(decoration)
        view!!.findViewById<RecyclerView>(R.id.rv_list).setAdapter(adapter)
        view!!.findViewById<View>(R.id.tv_select_time)
            .setOnClickListener(View.OnClickListener { v: View? ->
                VdsAgent.lambdaOnClick(v)
                selectTimeDialog()
            })
        // The label gets a display form of today's date, while the query below gets the year-month
        // form from a second Calendar instance.
        view!!.findViewById<AppCompatTextView>(R.id.tv_select_time)
            .setText(
                CommonUtils.getTimeText(
                    CommonUtils.getTime(
                        Calendar.getInstance().time
                    )
                )
            )
        selectTime = CommonUtils.getTimeYm(Calendar.getInstance().time)
        // Opens FanweiDetailActivity with the same patientId and type that this fragment was built
        // with.
        view!!.findViewById<View>(R.id.btn_qustion)
            .setOnClickListener { v ->
                VdsAgent.lambdaOnClick(v)
                val intent = Intent(activity, FanweiDetailActivity::class.java)
                intent.putExtra("patientId", patientId)
                intent.putExtra("measuredType", measuredType)
                startActivity(intent)
            }
    }

    override fun initData() {}
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from FanweiDetailActivity reloads the month last
        // chosen, not necessarily the current one.
        bloodlipidsDataPresenter?.measureBfsData(selectTime, patientId.toString())
    }

    override fun onChildClick(recyclerView: RecyclerView, childView: View, position: Int) {}

    /**
     * 选择时间
     */
    private fun selectTimeDialog() {
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        // Kotlin turns this indexed assignment into Calendar.set(1970, 0, 1), which is 1 January
        // 1970, the earliest date the picker offers.
        startDate[1970, 0] = 1
        // A new picker is built on every tap and replaces pvTime. Its selection callback updates
        // the label, recomputes selectTime and reloads that month at once.
        pvTime = TimePickerBuilder(
            activity
        ) { date: Date, v: View? ->
            view!!.findViewById<AppCompatTextView>(R.id.tv_select_time)
                .setText(
                    CommonUtils.getTimeText(
                        CommonUtils.getTime(
                            date
                        )
                    )
                )
            selectTime = CommonUtils.getTimeYm(date)
            bloodlipidsDataPresenter?.measureBfsData(selectTime, patientId.toString())
        }
            .setLayoutRes(
                R.layout.pickerview_custom_time
            ) { v: View ->
                val llTimeText = v.findViewById<LinearLayout>(R.id.ll_time_text)
                // The visibility change is also reported to VdsAgent, as is done for every
                // visibility change in this class.
                llTimeText.setVisibility(View.GONE)
                VdsAgent.onSetViewVisibility(llTimeText, View.GONE)
                val tvTitle =
                    v.findViewById<TextView>(R.id.tvTitle)
                val ivCancel =
                    v.findViewById<ImageView>(R.id.imgCancel)
                val tv_finish =
                    v.findViewById<AppCompatButton>(R.id.btnSumbit)
                tvTitle.text = "测量时间"
                // returnData fires the selection callback above, so the reload starts before the
                // dialog closes. pvTime is already assigned by then, because this listener can
                // only run after build() has returned.
                tv_finish.setOnClickListener { v1: View? ->
                    VdsAgent.lambdaOnClick(v1)
                    pvTime!!.returnData() //点击确定按钮获取当前选中的年月日移时分秒并返回。
                    pvTime!!.dismiss()
                }
                ivCancel.setOnClickListener { v1: View? ->
                    VdsAgent.lambdaOnClick(
                        v1
                    )
                    pvTime!!.dismiss()
                }
            }
            .setRangDate(startDate, selectedDate) //设置可选时间
            .setDate(selectedDate)
            .setDecorView(requireActivity().window.decorView.findViewById<ViewGroup>(android.R.id.content))
            .setType(booleanArrayOf(true, true, false, false, false, false)) //只要年月
            .build()
        pvTime?.show()
    }

    /**
     * Counts are shown even when the list is empty, for example "正常：0 次".
     */
    override fun measureBfsDataSuccess(data: ResponseMeasureBfsData) {
        view!!.findViewById<AppCompatTextView>(R.id.tv_normalNum)
            .setText("正常：" + data.normalNum + " 次")
        view!!.findViewById<AppCompatTextView>(R.id.tv_abnormalNum)
            .setText("非正常：" + data.abnormalNum + " 次")
        // A non-empty list shows the RecyclerView and hides the no-data layout. An empty one does
        // the reverse and leaves the adapter's rows untouched.
        if (!data.measureBfsDataVOList.isEmpty()) {
            val rvList = view!!.findViewById<View>(R.id.rv_list)
            rvList.setVisibility(View.VISIBLE)
            VdsAgent.onSetViewVisibility(rvList, View.VISIBLE)
            val noDataLayout = view!!.findViewById<View>(R.id.ic_measure_no_data_layout)
            noDataLayout.setVisibility(View.GONE)
            VdsAgent.onSetViewVisibility(noDataLayout, View.GONE)
            adapter?.setData(data.measureBfsDataVOList)
        } else {
            val rvList = view!!.findViewById<View>(R.id.rv_list)
            rvList.setVisibility(View.GONE)
            VdsAgent.onSetViewVisibility(rvList, View.GONE)
            val noDataLayout = view!!.findViewById<View>(R.id.ic_measure_no_data_layout)
            noDataLayout.setVisibility(View.VISIBLE)
            VdsAgent.onSetViewVisibility(noDataLayout, View.VISIBLE)
        }
    }

    /**
     * position must be a valid index in the adapter. For example, with one row left, removing
     * position 0 empties the data, so the else branch hides the list and shows the no-data layout.
     */
    override fun measureBfsDeleteSuccess(position: Int) {
        adapter!!.removeItem(position)
        if (!adapter!!.data!!.isEmpty()) {
            val rvList = view!!.findViewById<View>(R.id.rv_list)
            rvList.setVisibility(View.VISIBLE)
            VdsAgent.onSetViewVisibility(rvList, View.VISIBLE)
            val noDataLayout = view!!.findViewById<View>(R.id.ic_measure_no_data_layout)
            noDataLayout.setVisibility(View.GONE)
            VdsAgent.onSetViewVisibility(noDataLayout, View.GONE)
        } else {
            val rvList = view!!.findViewById<View>(R.id.rv_list)
            rvList.setVisibility(View.GONE)
            VdsAgent.onSetViewVisibility(rvList, View.GONE)
            val noDataLayout = view!!.findViewById<View>(R.id.ic_measure_no_data_layout)
            noDataLayout.setVisibility(View.VISIBLE)
            VdsAgent.onSetViewVisibility(noDataLayout, View.VISIBLE)
        }
    }
}
