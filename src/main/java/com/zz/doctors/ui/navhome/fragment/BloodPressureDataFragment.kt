/*
 * Shows one patient's blood pressure readings for a chosen month: a pager with three period tabs,
 * counts of normal and abnormal readings, and a list of single readings. initView builds the
 * pager, list and month picker. initData, every onResume and each confirmed picker choice ask the
 * presenter for a month's data, and the presenter answers through the BloodPressureDataView
 * callbacks. selectTime holds the month string that onResume and the picker share, so returning to
 * the screen reloads the month last picked. Edit and delete results update list rows in place by
 * adapter position.
 */
package com.zz.doctors.ui.navhome.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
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
import com.zz.doctors.ui.navhome.adapter.BloodPressureDataAdpater
import com.zz.doctors.ui.navhome.adapter.CommonSelectAdapter
import com.zz.doctors.ui.navhome.mvp.BloodPressureDataPresenter
import com.zz.doctors.ui.navhome.mvp.BloodPressureDataView
import com.zz.doctors.ui.navhome.navdata.ResponseMeasureBpsData
import com.zz.doctors.ui.navhome.navdata.ResponseMeasureBpsEditResults
import com.zz.doctors.ui.navhome.navdata.ResponseMeasureState
import com.zz.doctors.utils.CommonUtils
import com.zz.widget.layout.NestedViewPager
import com.zz.widget.layout.WrapRecyclerView
import java.util.Calendar

/**
 * des   :  血压数据
 */
@CreatePresenter(presenter = [BloodPressureDataPresenter::class])
class BloodPressureDataFragment(type: Int = 1, patientId: Int = -1) :
    TitleBarMvpFragment<MainActivity, BloodPressureDataPresenter>(),
    BaseAdapter.OnChildClickListener, BloodPressureDataView {

    init {
        // Kept in the arguments, which the system hands back when it recreates the fragment
        // through the no-argument constructor.
        arguments = Bundle().apply { putInt("type", type); putInt("patientId", patientId) }
    }

    /**
     * Read from the arguments through getInt on every access, using the same keys that init
     * writes.
     */
    private val patientId get() = getInt("patientId")

    private val measuredType get() = getInt("type")

    // VP
    private lateinit var mPagerAdapter: FragmentPagerAdapter<AppMvpFragment<*, *>>

    /**
     * Year-month string of the last requested month. initView sets it to the current month and the
     * picker replaces it; onResume sends it again.
     */
    private var selectTime = ""

    private var adapter: BloodPressureDataAdpater? = null

    private var responseMeasureState: ResponseMeasureState? = null

    @PresenterVariable
    private var bloodPressureDataPresenter: BloodPressureDataPresenter? = null


    private var commonSelectAdapter: CommonSelectAdapter? = null

    /**
     * Kept in a field because the custom layout's buttons are wired before build() returns, and
     * they reach the picker only when clicked.
     */
    private var pvTime: TimePickerView? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_blood_pressure_data_layout
    }

    override fun initView() {
        // The 7-day page is made through newInstance with extra flags, while the 30- and 90-day
        // pages use constructors; all three get patientId. The titles become the tab labels
        // through setupWithViewPager.
        mPagerAdapter = FragmentPagerAdapter(this)
        mPagerAdapter.addFragment(
            /* fragment = */  SevenBloodPressureFragment.newInstance(
            patientId,
            null, true, false
        ), /* title = */ "近 7 天"
        )
        mPagerAdapter.addFragment(ThirtyBloodPressureFragment(patientId), "近 30 天")
        mPagerAdapter.addFragment(NinetyBloodPressureFragment(patientId), "近 90 天")
        findViewById<NestedViewPager>(R.id.vp_home_pager).adapter = mPagerAdapter
        findViewById<TabLayout>(R.id.tl_home_tab).setupWithViewPager(
            findViewById<ViewPager>(
                R.id.vp_home_pager
            )
        )

        adapter = BloodPressureDataAdpater(context)
        // Clicks on ll_more_task inside a row arrive at onChildClick with that row's position.
        adapter?.setOnChildClickListener(R.id.ll_more_task, this)
        val decoration = BDividerItemDecoration(
            context,
            LinearLayoutManager.HORIZONTAL,
            2,
            ContextCompat.getColor(requireContext(), R.color.rcv_doctor_line)
        )
        findViewById<WrapRecyclerView>(R.id.rv_list).addItemDecoration(decoration)
        findViewById<WrapRecyclerView>(R.id.rv_list).setAdapter(adapter)
        findViewById<AppCompatTextView>(R.id.tv_select_time).setOnClickListener {
            selectTimeDialog()
        }

        findViewById<ImageView>(R.id.btn_qustion).setOnClickListener {
            val intent = Intent(activity, FanweiDetailActivity::class.java)
            // The patient id and measuredType come from the arguments and go to the detail
            // screen unchanged.
            intent.putExtra("patientId", patientId)
            intent.putExtra("measuredType", measuredType)
            startActivity(intent)
        }

        // The label shows the full current date through getTimeText, while selectTime keeps only
        // the year-month form that the presenter is given.
        findViewById<AppCompatTextView>(R.id.tv_select_time).text =
            CommonUtils.getTimeText(CommonUtils.getTime(Calendar.getInstance().time))
        selectTime = CommonUtils.getTimeYm(Calendar.getInstance().time)
    }

    override fun initData() {
        // Asks for the current month directly rather than through selectTime.
        bloodPressureDataPresenter?.measureBpsData(
            CommonUtils.getTimeYm(Calendar.getInstance().time),
            patientId.toString()
        )
    }

    override fun onResume() {
        super.onResume()
        bloodPressureDataPresenter?.measureBpsData(selectTime, patientId.toString())
    }

    /**
     * [BaseAdapter.OnChildClickListener]
     */
    override fun onChildClick(recyclerView: RecyclerView, childView: View, position: Int) {
        showActionDialog(position)
    }

    override fun measureBpsDataSuccess(data: ResponseMeasureBpsData) {
        // Counts are shown as given, for example abnormalNum 3 becomes "非正常：3 次".
        findViewById<AppCompatTextView>(R.id.tv_normalNum).text =
            "正常：" + data.normalNum + " 次"
        findViewById<AppCompatTextView>(R.id.tv_abnormalNum).text =
            "非正常：" + data.abnormalNum + " 次"
        if (data.measureBpsDataVOList.isNotEmpty()) {
            findViewById<WrapRecyclerView>(R.id.rv_list).visibility = View.VISIBLE
            findViewById<View>(R.id.ic_measure_no_data_layout).visibility = View.GONE
            adapter?.setData(data.measureBpsDataVOList)
        } else {
            findViewById<WrapRecyclerView>(R.id.rv_list).visibility = View.GONE
            findViewById<View>(R.id.ic_measure_no_data_layout).visibility = View.VISIBLE
        }
    }

    override fun measureBpsEditSuccess() {
    }

    override fun measureBpsEditResultsSuccess(
        position: Int,
        data: ResponseMeasureBpsEditResults
    ) {
        // Copies only the two inducement fields from the edit result onto the existing row, then
        // setItem redraws it. The !! throws if there is no adapter or no item at that position.
        val item = adapter?.getItem(position)
        item?.resultInducementName = data.resultInducementName
        item?.otherResultInducement = data.otherResultInducement
        adapter?.setItem(position, item!!)
    }

    override fun measureBpsDeleteSuccess(position: Int) {
        // The list and the empty layout are switched from the count left after removal, so
        // deleting the last row shows the no-data layout.
        adapter!!.removeItem(position)
        val hasData = adapter!!.data.isNotEmpty()
        if (hasData) findViewById<WrapRecyclerView>(R.id.rv_list).visibility =
            View.VISIBLE
        else findViewById<WrapRecyclerView>(R.id.rv_list).visibility = View.GONE

        if (hasData) findViewById<View>(R.id.ic_measure_no_data_layout).visibility =
            View.GONE
        else findViewById<View>(R.id.ic_measure_no_data_layout).visibility =
            View.VISIBLE
    }

    override fun dictionaryValueByCodeSuccess(data: ResponseMeasureState) {
        // The full state list is kept, but the selector gets only each entry's name and starts on
        // the first one; setSelect(0) still runs when the list is empty.
        responseMeasureState = data
        val list = ArrayList<Any?>()
        for (i in data.indices) {
            list.add(data[i].name)
        }
        commonSelectAdapter?.setData(list)
        commonSelectAdapter?.setSelect(0)
    }

    /**
     * 测量时间
     */
    private fun selectTimeDialog() {
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        // Kotlin's indexed set calls Calendar.set(1970, 0, 1), which sets the range start to 1
        // January 1970. The end is today, taken from selectedDate.
        startDate[1970, 0] = 1

        // On confirm, the picked date updates the label, replaces selectTime with its year-month
        // and reloads that month.
        pvTime = TimePickerBuilder(activity) { date, v ->
            findViewById<AppCompatTextView>(R.id.tv_select_time).text =
                CommonUtils.getTimeText(CommonUtils.getTime(date))
            selectTime = CommonUtils.getTimeYm(date)
            bloodPressureDataPresenter?.measureBpsData(selectTime, patientId.toString())
        }.setLayoutRes(R.layout.pickerview_custom_time) { view: View ->
            val ll_time_text = view.findViewById<LinearLayout>(R.id.ll_time_text)
            // Hides the text row in the custom layout.
            ll_time_text.visibility = View.GONE
            val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
            val ivCancel = view.findViewById<ImageView>(R.id.imgCancel)
            val btnSubmit = view.findViewById<AppCompatButton>(R.id.btnSumbit)
            tvTitle.text = "测量时间"
            btnSubmit.setOnClickListener(View.OnClickListener {
                // returnData runs the selection callback above before the picker closes. Cancel
                // only dismisses, so selectTime and the label stay unchanged.
                pvTime!!.returnData()
                pvTime!!.dismiss()
            })
            ivCancel.setOnClickListener { pvTime!!.dismiss() }
        }
            .setRangDate(startDate,selectedDate)
            .setDate(selectedDate)
            .setDecorView(requireActivity().window.decorView.findViewById(android.R.id.content))
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .build()
        pvTime?.show()
    }

    private fun showActionDialog(position: Int) {
    }

    fun showDialogs(
        statusStr: String,
        position: Int
    ) {
    }

}
