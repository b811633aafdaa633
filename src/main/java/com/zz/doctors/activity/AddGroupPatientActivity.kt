/*
 * Shows a paged patient list from which the user picks patients to add to a label group, and
 * returns the picks to the caller. initView parses the group from the "data" extra, wires the
 * list, search, select-all and confirm controls, and requests page 1. Each request goes through
 * the presenter, which answers in patientPage(result, page) or showError. The page counter, the
 * name filter and selectData are shared by all these handlers: a search resets page to 1, each
 * answer advances it while rows remain unloaded, and tvOK returns only the rows whose isSelect
 * flag is set, as the "selectData" extra.
 */
package com.zz.doctors.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.bean.BaseData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zz.base.mvp.CreatePresenter
import com.zz.doctors.R
import com.zz.doctors.adapter.AdapterAddPatientList
import com.zz.doctors.app.AppMvpActivity
import com.zz.doctors.http.model.DataBaseList
import com.zz.doctors.http.model.DataLabelGroupList
import com.zz.doctors.http.model.PatientData
import com.zz.doctors.ui.search.SearchPatientActivity
import java.util.LinkedList

@CreatePresenter(presenter = [GroupBasePresenter::class])
class AddGroupPatientActivity : AppMvpActivity<GroupBasePresenter>(), GroupView {

    /**
     * Group parsed from the "data" extra; its id scopes every patient page request.
     */
    var data: DataLabelGroupList? = null
    lateinit var id: String
    var isUpdate = false

    var adapter: AdapterAddPatientList = AdapterAddPatientList(getContext())

    /**
     * Patients picked so far; the item and select-all handlers keep it in step with each row's
     * isSelect flag, and confirm rebuilds it from those flags.
     */
    var selectData = LinkedList<PatientData>()

    /**
     * Next page to request: it starts at 1, goes back to 1 on refresh or a new search, and grows
     * by one after each answer that still leaves rows unloaded.
     */
    var page = 1
    /**
     * Name filter sent with each page request; empty means no filter.
     */
    var patientName = ""


    override fun getLayoutId(): Int = R.layout.activity_add_group_patient

    override fun initData() {
    }

    override fun initView() {
        // A missing "data" extra (a new group) gives null, which Gson parses to null, so data can
        // be null here; patientPage() then sends an empty id.
        data = Gson().fromJson(intent.getStringExtra("data"), DataLabelGroupList::class.java)
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(getContext())
        // Tapping a row flips its isSelect flag, adds it to or removes it from selectData to
        // match, then redraws only that row.
        adapter.setOnItemClickListener { view, position ->
            adapter.getItem(position).isSelect = if (adapter.getItem(position).isSelect) {
                selectData.remove(adapter.getItem(position))
                false
            } else {
                selectData.add(adapter.getItem(position))
                true
            }
            findViewById<TextView>(R.id.tvOK).text = "添加"
            adapter.notifyItemChanged(position)
        }
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
        patientPage()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            page = 1
            patientPage()
        }
        // Pull-to-refresh is turned off right after its listener is set, so the list grows only by
        // load-more and reloads from page 1 only after a search.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            patientPage()
        }
        findViewById<TextView>(R.id.tvSearch).setOnClickListener {
            // On RESULT_OK the search screen's "keyWord" becomes the name filter and the list
            // reloads from page 1; any other result code leaves the filter and the list as they
            // were.
            startActivityForResult(
                Intent(this, SearchPatientActivity::class.java).putExtra("isAddPatient", true))
            { resultCode: Int, data: Intent? ->
                if (resultCode == Activity.RESULT_OK) {
                    val patient = data?.getStringExtra("keyWord").toString()
                    // An empty keyword clears the filter and restores the placeholder label.
                    if (patient.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.tvSearch).text = "搜索患者"
                        patientName = ""
                    } else {
                        findViewById<TextView>(R.id.tvSearch).text = patient
                        patientName = patient
                    }
                    page = 1
                    patientPage()
                }
            }
        }
        findViewById<TextView>(R.id.tvOK).setOnClickListener {
            // The emptiness check uses selectData, then the list is rebuilt from the rows flagged
            // isSelect so the result matches what the rows show.
            if (selectData.size > 0) {
                selectData.clear()
                selectData.addAll(adapter.getDatas().filter { it.isSelect }.toList())
                setResult(Activity.RESULT_OK, Intent().putExtra("selectData", selectData))
                finish()
            } else {
                toast("请选择患者")
            }
        }

        // The tag holds the select-all state as a Boolean; it must be set before the first click
        // because the click handler casts it.
        findViewById<TextView>(R.id.tvAll).setTag(false)
        findViewById<TextView>(R.id.tvAll).setOnClickListener {
            // Each click flips the tag: from true it clears every flag and selectData, from false
            // it flags every loaded row and makes selectData exactly those rows; rows not yet
            // loaded are untouched.
            findViewById<TextView>(R.id.tvAll).setTag(
                if (findViewById<TextView>(R.id.tvAll).getTag() as Boolean) {
                    findViewById<TextView>(R.id.tvAll).setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_unselect, 0, 0, 0)
                    selectData.clear()
                    adapter.getDatas().forEach {
                        it.isSelect = false
                    }
                    false
                } else {
                    findViewById<TextView>(R.id.tvAll).setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_select, 0, 0, 0)
                    selectData.clear()
                    adapter.getDatas().forEach {
                        it.isSelect = true
                        selectData.add(it)
                    }
                    true
                }
            )
            findViewById<TextView>(R.id.tvOK).text = "添加"
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * A successful group add or removal closes the screen with RESULT_OK and no extras.
     */
    override fun labelGroupAddSub(result: BaseData<String>) {
        setResult(RESULT_OK)
        finish()
    }

    override fun showError(msg: String) {
        toast(msg)
    }

    /**
     * Requests the current page for the group id (empty when there is no group) and the name
     * filter; the answer arrives in the override below.
     */
    fun patientPage() {
        presenter?.patientPage(page, data?.id ?: "", patientName)
    }

    override fun patientPage(result: DataBaseList<PatientData>, page: Int) {
        // Page 1 replaces the list and its picks and turns load-more back on, because an earlier
        // filter may have turned it off.
        if (page == 1) {
            adapter.clear()
            selectData.clear()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        }
        // Rows listed as JSON in the "selectedList" extra start out selected; matching is by
        // patientId, so a row is flagged and added to selectData once for each matching entry.
        var selectList = intent.getStringExtra("selectedList")
        if (!selectList.isNullOrEmpty()) {
            val type = object : TypeToken<List<PatientData>>() {}.type
            val list = Gson().fromJson<List<PatientData>>(selectList, type)
            result.follow_list.map { patient ->
                list.forEach { selected ->
                    if (patient.patientId == selected.patientId) {
                        patient.isSelect = true
                        selectData.add(patient)
                    }
                }
            }
        }
        adapter.addData(result.follow_list)

        // Load-more stops once the adapter holds at least paginate_info.total rows: with a total
        // of 25 and 20 rows per page, page 1 leaves 20 rows and moves page to 2, and page 2 brings
        // 25 and turns load-more off.
        if (adapter.getDatas().size >= result.paginate_info.total) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        } else {
            this.page += 1
        }
        // Both indicators are stopped, whichever gesture started the request.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()

        // The empty-state layout shows only when no rows are loaded.
        if (adapter.getDatas() != null && adapter.getDatas().size > 0) {
            findViewById<ConstraintLayout>(R.id.layoutNotData).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.layoutNotData).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvNotDataCon).text = "暂无绑定患者"
        }
    }
}
