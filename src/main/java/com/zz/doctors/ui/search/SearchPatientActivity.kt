/*
 * Patient keyword search screen that keeps a search history in SharedPre and switches between a
 * history panel and a results list. In normal mode a submitted keyword is saved to the history and
 * sent through SearchPatientPresenter, and the answer arrives in searchPatientPageSuccess. With
 * the isAddPatient extra set, a submitted or tapped keyword is instead returned to the caller as
 * the activity result. initView creates the history adapter that initData fills, so initView has
 * to run first.
 */
package com.zz.doctors.ui.search

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.gyf.immersionbar.ImmersionBar
import com.hjq.toast.ToastUtils
import com.zz.base.BaseAdapter
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpActivity
import com.zz.doctors.http.okhttp.request.navhome.RequestSearchPatientPage
import com.zz.doctors.http.okhttp.response.navhome.ResponseSearchPatientPage
import com.zz.doctors.ui.navhome.PatientDetailActivity
import com.zz.doctors.ui.search.adapter.SearchKeyWordsAdapter
import com.zz.doctors.ui.search.adapter.SearchPatientAdapter
import com.zz.doctors.utils.SharedPre
import kotlinx.android.synthetic.main.activity_search_patient.*

/**
 * 搜索随访管理 关键字
 */
@CreatePresenter(presenter = [SearchPatientPresenter::class])
class SearchPatientActivity : AppMvpActivity<SearchPatientPresenter>(), BaseAdapter.OnItemClickListener, SearchPatientView {

    @PresenterVariable
    private var searchPatientPresenter: SearchPatientPresenter? = null
    // SharedPre key under which the whole history list is stored and read back.
    private var SEARCH_KEYWORDS = "searchKeyWords"
    private var keyWords: MutableList<String>? = null
    var isAddPatient : Boolean=false
    private var searchEt: AutoCompleteTextView? = null
    private var searchPlate: View? = null
    private var mAdapter: SearchKeyWordsAdapter? = null
    private var mPatientAdapter: SearchPatientAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_search_patient
    }

    override fun initView() {
        ImmersionBar.setTitleBar(this@SearchPatientActivity,tb_home_title)
        // Sets the mode for the whole screen; when the extra is missing, the screen does a normal
        // search.
        isAddPatient = intent.getBooleanExtra("isAddPatient", false)
        initSearchView()
        mPatientAdapter = SearchPatientAdapter(this);
        mPatientAdapter!!.setOnItemClickListener(this)
        rcv_doctos_list.layoutManager = LinearLayoutManager(this)
        rcv_doctos_list.adapter = mPatientAdapter
    }
    override fun initData() {
        // Both branches give the same list object to the history adapter, so later changes to
        // keyWords only need notifyDataSetChanged to appear.
        keyWords = SharedPre.getList(SEARCH_KEYWORDS, String::class.java)
        if (keyWords == null) {
            keyWords = ArrayList<String>()
            mAdapter!!.data = keyWords
        } else {
            mAdapter!!.data = keyWords
        }
    }

    private fun initSearchView() {
        search_view.isIconified = true
        searchPlate = search_view.findViewById(androidx.appcompat.R.id.search_plate)
        if (searchPlate != null) {
            searchPlate!!.setBackgroundResource(0)
        }
        val searchCloseButton = search_view.findViewById(androidx.appcompat.R.id.search_close_btn) as ImageView
        searchCloseButton.setPadding(10, 10, 10, 10)
        // Opens the search field already expanded rather than as an icon.
        search_view.onActionViewExpanded()
        search_view.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // In return mode the raw query, even a null one, goes back to the caller without
                // being searched or stored.
                if (isAddPatient)
                    callbackActivity(query)
                else if (query != null) {
                    doSearch(query)
                }
                return true
            }


            override fun onQueryTextChange(newText: String?): Boolean {
                // Only clearing the text has an effect: it brings the history panel back and hides
                // the results.
                if (!TextUtils.isEmpty(newText)) {
                } else {
                    fl_key_words_list.visibility = View.VISIBLE
                    fl_rcv_doctors_list.visibility = View.GONE
                }
                return true
            }
        })
        tv_right_cancel.setOnClickListener {
            finish()
        }
        img_delete_keys_word.setOnClickListener {
            // Clears the shared in-memory list and overwrites the stored history entry.
            keyWords!!.clear()
            mAdapter!!.notifyDataSetChanged()
            SharedPre.set(SEARCH_KEYWORDS, "")
        }
        mAdapter = SearchKeyWordsAdapter(this)
        mAdapter!!.setOnItemClickListener(this)
        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.alignItems = AlignItems.STRETCH
        layoutManager.justifyContent = JustifyContent.FLEX_START
        rcv_history.layoutManager = layoutManager
        rcv_history.adapter = mAdapter
    }

    fun doSearch(keyword: String) {
        // Each keyword is stored once. Repeating one neither duplicates nor reorders the history,
        // and the stored list is rewritten only when it grows.
        if (!keyWords!!.contains(keyword)) {
            keyWords!!.add(keyword)
            SharedPre.set(SEARCH_KEYWORDS, keyWords)
        }
        mAdapter!!.notifyDataSetChanged()
        // The request is built from fixed values plus the keyword.
        searchPatientPresenter!!.searchPatientPage(RequestSearchPatientPage("false", "10", "1", keyword))

    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View, position: Int) {
        // One listener serves both lists, which are told apart by the RecyclerView id.
        if (recyclerView!!.id == R.id.rcv_history) {
            // In return mode a tapped history keyword goes back to the caller. Otherwise setQuery
            // with submit set to true goes through onQueryTextSubmit and so runs doSearch.
            if (isAddPatient)
                callbackActivity(mAdapter!!.getItem(position))
            else
                search_view.setQuery(mAdapter!!.getItem(position),true)

        } else {
            // Any tap outside the history list opens the matching patient from the results adapter
            // by its patientId.
            PatientDetailActivity.start(getContext(),mPatientAdapter!!.getItem(position).patientId)

        }

    }

    fun callbackActivity(keyword: String?) {
        // The keyword is returned under the extra name keyWord with RESULT_OK.
        setResult(Activity.RESULT_OK, Intent().putExtra("keyWord", keyword))
        finish()
    }

    override fun searchPatientPageSuccess(data: ResponseSearchPatientPage) {
        // An empty result shows the history again in place of older results, with a toast.
        if(data.follow_list.isNotEmpty()){
            // New results replace the previous ones rather than being added to them.
            mPatientAdapter!!.setData(data.follow_list)
            fl_key_words_list.visibility = View.GONE
            fl_rcv_doctors_list.visibility = View.VISIBLE
        }else{
            fl_key_words_list.visibility = View.VISIBLE
            fl_rcv_doctors_list.visibility = View.GONE
            ToastUtils.show("没有搜索到对应患者")
        }

    }

}
