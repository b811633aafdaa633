/*
 * Shows a patient's list of past visits and opens the detail screen for a tapped visit.
 * newInstance stores the patient id in the fragment arguments under ID, and both the click handler
 * and initData read it back with getInt(ID). initView connects the lazily built adapter to the
 * RecyclerView. initData then asks for the first page of records and appends follow_list to mData,
 * the list the adapter already holds, before refreshing it. The no-data layout is shown or hidden
 * to match.
 */
package com.zz.doctors.ui.navhome.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mcxtzhang.commonadapter.rv.CommonAdapter
import com.mcxtzhang.commonadapter.rv.OnItemClickListener
import com.mcxtzhang.commonadapter.rv.ViewHolder
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpFragment
import com.zz.doctors.http.ktrequest.apiService
import com.zz.doctors.http.ktrequest.request
import com.zz.doctors.http.okhttp.response.navhome.ResponseHospVisitsFollow
import com.zz.doctors.http.okhttp.response.navhome.ResponsePatientInfo
import com.zz.doctors.ui.navhome.PatientDetailActivity
import com.zz.doctors.ui.navhome.activity.HistoryCaseDetailActivity
import com.zz.doctors.ui.navhome.mvp.UserInfoCasePresenter
import com.zz.doctors.ui.navhome.mvp.UserInfoCaseView
import java.io.Serializable

@CreatePresenter(presenter = [UserInfoCasePresenter::class])
class UserInfoCaseFragment : AppMvpFragment<PatientDetailActivity, UserInfoCasePresenter>(),
    UserInfoCaseView {
    @PresenterVariable
    private var userInfoCasePresenter: UserInfoCasePresenter? = null

    /**
     * Does nothing with patient info, so this screen's content comes only from the request in
     * initData.
     */
    override fun getPatientInfoSuccess(data: ResponsePatientInfo) {

    }

    companion object {
        /**
         * The same key is used to write the id in newInstance and to read it through getInt(ID),
         * so both places must use this constant.
         */
        val ID = "patientId"
        fun newInstance(patientId: Int): UserInfoCaseFragment {
            val bundle = Bundle()
            bundle.putInt(ID, patientId)
            val fragment = UserInfoCaseFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_case_user_info
    }

    /**
     * The adapter keeps this exact list as its data, so rows change only when this list is changed
     * and notifyDataSetChanged is then called.
     */
    private val mData = ArrayList<ResponseHospVisitsFollow>()

    /**
     * Built on first use, which is in initView, so context is already set when the adapter takes
     * it.
     */
    private val mAdapter: CommonAdapter<ResponseHospVisitsFollow> by lazy {
        object : CommonAdapter<ResponseHospVisitsFollow>(
            context,
            mData,
            R.layout.layout_visit
        ) {
            /**
             * Fills a row with the visit time and hospital name; a null follow makes both texts
             * null rather than skipping the row.
             */
            override fun convert(viewholder: ViewHolder?, follow: ResponseHospVisitsFollow?) {
                viewholder?.setText(
                    R.id.tvHospoTime,
                    follow?.visitedAt
                )?.setText(
                    R.id.tvHospoName,
                    follow?.hospName
                )
            }

        }
    }

    override fun initView() {
        mAdapter.setOnItemClickListener(object :
            OnItemClickListener<ResponseHospVisitsFollow> {
            override fun onItemClick(
                parent: ViewGroup?,
                view: View?,
                item: ResponseHospVisitsFollow?,
                position: Int
            ) {
                Intent(
                    context,
                    HistoryCaseDetailActivity::class.java
                ).apply {
                    // The id is kept as an Int in the arguments but is sent as a String, for
                    // example 42 becomes "42".
                    putExtra("patientId", getInt(ID).toString())
                    putExtra("id", item?.id)
                    // The cast makes putExtra take its Serializable overload; if item is null,
                    // both id and type are sent as null.
                    putExtra("type", item?.type as Serializable?)
                    startActivity(this)
                }
            }

            override fun onItemLongClick(
                parent: ViewGroup?,
                view: View?,
                item: ResponseHospVisitsFollow?,
                position: Int
            ): Boolean {
                // Returning false leaves long presses unconsumed.
                return false
            }
        })
        // view!! throws unless this runs after the fragment's view exists.
        view!!.findViewById<RecyclerView>(R.id.rv).layoutManager =
            LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
    }

    override fun initData() {
        val map = mutableMapOf<String, Any>().apply {
            // userId is sent as a string built from the Int id, while pageNum and pageSize stay
            // numbers; only page 1 with 10 rows is ever requested here.
            put("userId", "" + getInt(ID))
            put("pageNum", 1)
            put("pageSize", 10)
        }
        request(
            lifecycleScope,
            {
                apiService.treatmentRecordListSuspend(map)
            },
            {
                // Appends rather than replaces, so running initData again would list the same
                // visits twice.
                mData.addAll(it.follow_list)
                mAdapter.notifyDataSetChanged()
                // The check happens after the append, so the placeholder is shown only when the
                // first page came back empty.
                if (mData.size == 0) {
                    view!!.findViewById<View>(R.id.layoutNotData).visibility = View.VISIBLE
                } else {
                    view!!.findViewById<View>(R.id.layoutNotData).visibility = View.GONE
                }
            },
            {

            }
        )
    }
}
