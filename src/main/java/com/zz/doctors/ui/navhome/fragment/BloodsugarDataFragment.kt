/*
 * Shows one patient's blood-sugar records for a chosen month, with a pager of 7-, 30- and 90-day
 * chart pages above a list of measurements and their normal and abnormal counts. The month is held
 * as a year-month string in selectTime, which initView sets to the current month and the picker
 * dialog replaces. Both onResume and each picker confirmation call the presenter's measureBgsData
 * with that string and the patient id. The presenter answers through the BloodsugarDataView
 * callbacks: measureBgsDataSuccess fills the whole list, while the edit and delete callbacks
 * change single rows by adapter position.
 */
package com.zz.doctors.ui.navhome.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.velbelor.doctors.ui.navdata.fragment.SevenBloodSugarFragment
import com.google.android.material.tabs.TabLayout
import com.zz.base.BaseAdapter
import com.zz.base.FragmentPagerAdapter
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.base.rcv.BDividerItemDecoration
import com.zz.doctors.MainActivity
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpFragment
import com.zz.doctors.app.TitleBarMvpFragment
import com.zz.doctors.ui.navhome.activity.FanweiDetailActivity
import com.zz.doctors.ui.navhome.adapter.BloodsugarDataAdapter
import com.zz.doctors.ui.navhome.adapter.CommonSelectAdapter
import com.zz.doctors.ui.navhome.mvp.BloodsugarDataPresenter
import com.zz.doctors.ui.navhome.mvp.BloodsugarDataView
import com.zz.doctors.ui.navhome.navdata.ResponseMeasureBgsData
import com.zz.doctors.ui.navhome.navdata.ResponseMeasureBgsEditResults
import com.zz.doctors.ui.navhome.navdata.ResponseMeasureState
import com.zz.doctors.utils.CommonUtils
import kotlinx.android.synthetic.main.fragment_blood_sugar_data_layout.*
import java.util.Calendar

@CreatePresenter(presenter = [BloodsugarDataPresenter::class])
class BloodsugarDataFragment(type: Int = 2, patientId: Int = -1) :
    TitleBarMvpFragment<MainActivity, BloodsugarDataPresenter>(), BaseAdapter.OnChildClickListener,
    BloodsugarDataView {
    init {
        // Kept in the arguments, which the system hands back when it recreates the fragment
        // through the no-argument constructor.
        arguments = Bundle().apply { putInt("type", type); putInt("patientId", patientId) }
    }

    /**
     * Read on every access through getInt under the key written in init, so it is -1 when the
     * constructor default was used.
     */
    private val patientId get() = getInt("patientId")
    private var mPagerAdapter: FragmentPagerAdapter<AppMvpFragment<*, *>>? = null
    private var adapter: BloodsugarDataAdapter? = null

    @PresenterVariable
    private var bloodsugarDataPresenter: BloodsugarDataPresenter? = null
    /**
     * Passed to FanweiDetailActivity as measuredType; the constructor default is 2.
     */
    private val measuredType: Int get() = getInt("type")
    private var pvTime: TimePickerView? = null
    private var commonSelectAdapter: CommonSelectAdapter? = null
    /**
     * Empty until initView sets it, and every request sends whatever it holds at that moment.
     */
    private var selectTime: String = ""
    private var responseMeasureState: ResponseMeasureState? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_blood_sugar_data_layout
    }

    override fun initView() {
        initHeaderLineChart()
        tv_select_time.setOnClickListener {
            selectTimeDialog()
        }
        // The label and the request value come from the same moment but go through different
        // formatters, so the label text and the request string can differ in format.
        tv_select_time.text = CommonUtils.getTimeText(CommonUtils.getTime(Calendar.getInstance().time))
        selectTime = CommonUtils.getTimeYm(Calendar.getInstance().time)
        btn_qustion.setOnClickListener {
            val intent = Intent(activity, FanweiDetailActivity::class.java)
            intent.putExtra("patientId", patientId)
            intent.putExtra("measuredType", measuredType)
            startActivity(intent)
        }

    }

    /**
     * Reloads on every resume, so the list is fetched again after returning from
     * FanweiDetailActivity or any other screen.
     */
    override fun onResume() {
        super.onResume()
        bloodsugarDataPresenter?.measureBgsData(selectTime, patientId.toString())
    }

    override fun initData() {

    }

    fun initHeaderLineChart() {
        mPagerAdapter = FragmentPagerAdapter(this)
        // Each chart page gets the same patientId; the titles read "last 7 / 30 / 90 days".
        mPagerAdapter!!.addFragment(SevenBloodSugarFragment.newInstance(patientId,null,true,false), "近 7 天")
        mPagerAdapter!!.addFragment(ThirtyBloodSugareFragment(patientId = patientId), "近 30 天")
        mPagerAdapter!!.addFragment(NinetyBloodSugarFragment(patientId = patientId), "近 90 天")
        vp_home_pager.adapter = mPagerAdapter

        adapter = BloodsugarDataAdapter(context)
        adapter?.setOnChildClickListener(R.id.ll_more_task, this)
        val decoration =
            BDividerItemDecoration(context, GridLayoutManager.HORIZONTAL, 2, ContextCompat.getColor(requireContext(), R.color.rcv_doctor_line))
        rv_list.addItemDecoration(decoration)
        rv_list.adapter = adapter
        // Linked after the pager adapter is set, so the tabs take their titles from the adapter.
        val tlHomeTab: TabLayout = requireView().findViewById(R.id.tl_home_tab)
        tlHomeTab.setupWithViewPager(vp_home_pager)
    }

    override fun onChildClick(recyclerView: RecyclerView, childView: View, position: Int) {
    }

    /**
     * Builds a new picker on every tap, ranging from 1 January 1970 to now and opening on now. The
     * type array shows only the year and month wheels, which fits the year-month string sent to
     * the presenter.
     */
    private fun selectTimeDialog() {
        val selectedDate: Calendar = Calendar.getInstance()
        val startDate: Calendar = Calendar.getInstance()
        startDate.set(1970, 0, 1)
        // pvTime keeps the newest picker so the custom layout's buttons can reach it.
        pvTime = TimePickerBuilder(activity) { date, v ->
            tv_select_time.text = CommonUtils.getTimeText(CommonUtils.getTime(date))
            selectTime = CommonUtils.getTimeYm(date)
            bloodsugarDataPresenter?.measureBgsData(selectTime, patientId.toString())
        }.setLayoutRes(R.layout.pickerview_custom_time) { v ->
            val tvTitle = v.findViewById<TextView>(R.id.tvTitle)
            val llTimeLayout = v.findViewById<LinearLayout>(R.id.ll_time_text)
            val ivCancel = v.findViewById<ImageView>(R.id.imgCancel)
            val tvFinish = v.findViewById<AppCompatButton>(R.id.btnSumbit)
            llTimeLayout.visibility = View.GONE
            tvTitle.text = "测量时间"
            // returnData passes the wheel's date to the select lambda above, which updates the
            // label and selectTime and reloads; dismiss then closes the dialog.
            tvFinish.setOnClickListener { v1 ->
                pvTime!!.returnData()
                pvTime!!.dismiss()
            }
            ivCancel.setOnClickListener { v1 ->
                pvTime!!.dismiss()
            }
        }.setRangDate(startDate, selectedDate)
            .setDate(selectedDate)
            .setDecorView(requireActivity().window.decorView.findViewById(android.R.id.content))
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .build()
        pvTime?.show()
    }

    /**
     * Counts are always updated, but an empty list only hides rv_list and leaves the adapter
     * holding the previous month's rows.
     */
    override fun measureBgsDataSuccess(data: ResponseMeasureBgsData) {

        tv_normalNum.text = "正常：" + data.normalNum + " 次"
        tv_abnormalNum.text = "非正常：" + data.abnormalNum + " 次"
        if (data.measureBgsDataVOList.isNotEmpty()) {
            rv_list.visibility = View.VISIBLE
            ic_measure_no_data_layout.visibility = View.GONE
            adapter?.setData(data.measureBgsDataVOList)
        } else {
            rv_list.visibility = View.GONE
            ic_measure_no_data_layout.visibility = View.VISIBLE
        }
    }

    /**
     * Updates only the two inducement fields of the row at position and writes it back in place;
     * vo!! throws if there is no adapter or no item at that position.
     */
    override fun measureBgsEditResultsSuccess(position: Int, data: ResponseMeasureBgsEditResults) {
        val vo = adapter?.getItem(position)
        vo?.resultInducementName = data.resultInducementName
        vo?.otherResultInducement = data.otherResultInducement
        adapter?.setItem(position, vo!!)
    }

    /**
     * Keeps the whole response and passes the entry names, in response order, to the selection
     * adapter, with the first entry preselected.
     */
    override fun dictionaryValueByCodeSuccess(data: ResponseMeasureState) {
        responseMeasureState = data
        val events: MutableList<String> = mutableListOf()
        for (i in 0..data.size - 1) {
            events.add(data[i].name)
        }
        commonSelectAdapter?.setData(events)
        commonSelectAdapter?.setSelect(0)
    }

    /**
     * Removes the row first and then checks what remains, so deleting the last row switches to the
     * no-data layout.
     */
    override fun measureBgsDeleteSuccess(position: Int) {
        adapter!!.removeItem(position)

        if (adapter!!.getData()!!.isNotEmpty()) {
            rv_list.visibility = View.VISIBLE
            ic_measure_no_data_layout.visibility = View.GONE
        } else {
            rv_list.visibility = View.GONE
            ic_measure_no_data_layout.visibility = View.VISIBLE
        }

    }

}
