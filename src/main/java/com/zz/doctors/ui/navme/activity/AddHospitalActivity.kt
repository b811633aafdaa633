/*
 * Lets the user pick a hospital from the full hospital list, filtering it as they type. initData
 * loads the list into mAllDatas, the full set, and mDatas, the rows shown. Each debounced text
 * change rebuilds mDatas from mAllDatas, and tapping a row stores it in selectItem. The title
 * bar's right button returns selectItem under hospInfo with RESULT_OK.
 */
package com.zz.doctors.ui.navme.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.jakewharton.rxbinding2.widget.RxTextView
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter
import com.zz.doctors.R
import com.zz.doctors.http.okhttp.api.UserApi
import com.zz.doctors.http.okhttp.observer.BaseDataObservers
import com.zz.doctors.http.okhttp.response.navuser.ResponseHospList
import com.zz.doctors.http.okhttp.response.navuser.ResponseHospListItem
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class AddHospitalActivity : AppCompatActivity() {


    /**
     * The adapter is built over this same list, so the list is only changed in place and each
     * change is followed by notifyDataSetChanged.
     */
    private val mDatas: MutableList<ResponseHospListItem> = arrayListOf()

    /**
     * 大数据用来做模糊搜索
     */
    private val mAllDatas: MutableList<ResponseHospListItem> = arrayListOf()
    /**
     * Set only by tapping a row, so onRightClick checks isInitialized before reading it.
     */
    private lateinit var selectItem: ResponseHospListItem


    /**
     * lv的适配器
     */
    private val mAdapter: CommonAdapter<ResponseHospListItem> by lazy {
        // Created on first use, which is the adapter assignment in initViews; each row shows
        // hospName.
        object : CommonAdapter<ResponseHospListItem>(
                this, mDatas, android.R.layout.simple_list_item_1) {
            override fun convert(holder: com.mcxtzhang.commonadapter.lvgv.ViewHolder?, t: ResponseHospListItem?, position: Int) {
                holder?.setText(android.R.id.text1, t?.hospName)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_hospital)
        initViews()
        initData()
    }

    /**
     * skip(1) drops the first debounced value, normally the initial text that textChanges emits on
     * subscribe, and observeOn moves the debounced values to the main thread before the list and
     * adapter are touched.
     */
    private fun initViews() {
        //监听输入内容实时更新lv
        RxTextView.textChanges(findViewById(R.id.etHosp))
                .debounce(500, TimeUnit.MILLISECONDS)
                .skip(1)
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterNext {
                    // A name is kept if it contains the typed text (case-sensitive) but is not
                    // equal to it. With City Hospital and City Hospital East loaded, typing City
                    // Hospital shows only City Hospital East, so a picked name leaves the list
                    // once it fills the input.
                    mDatas.clear()
                    for (i in mAllDatas.indices) {
                        if (mAllDatas[i].hospName.contains(findViewById<AppCompatEditText>(R.id.etHosp)
                                        .text.toString(), false) && mAllDatas[i].hospName != findViewById<AppCompatEditText>(R.id.etHosp)
                                        .text.toString()) {
                            mDatas.add(mAllDatas[i])
                        }
                    }
                    mAdapter.notifyDataSetChanged()
                }.subscribe()

        findViewById<ListView>(R.id.lv).adapter = mAdapter
        // position indexes mDatas, the filtered rows, not mAllDatas.
        findViewById<ListView>(R.id.lv).onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            selectItem = mDatas[position]
            findViewById<AppCompatEditText>(R.id.etHosp).setText(selectItem.hospName)
            findViewById<AppCompatEditText>(R.id.etHosp).setSelection(selectItem.hospName.length)
        }
        findViewById<TitleBar>(R.id.titleBar).setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(v: View?) {
                finish()
            }

            override fun onRightClick(v: View?) {
                // Nothing is returned until a row has been tapped; reading the unset lateinit
                // property would throw.
                if (!::selectItem.isInitialized) return
                val intent = Intent()
                intent.putExtra("hospInfo", selectItem)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            override fun onTitleClick(v: View?) {
            }
        })
    }

    private fun initData() {

        RxHttpUtils.createApi(UserApi::class.java)
                .hospList()
                .compose(Transformer.switchSchedulers())
                .subscribe(object : BaseDataObservers<ResponseHospList>() {
                    override fun onSuccess(data: ResponseHospList?) {
                        // Both lists are cleared first, so a repeated load never duplicates rows.
                        mDatas.clear()
                        mAllDatas.clear()
                        if (!data.isNullOrEmpty()) {
                            mDatas.addAll(data)
                            mAllDatas.addAll(data)
                            mAdapter.notifyDataSetChanged()
                        }

                    }

                    override fun onError(errorMsg: String) {

                    }
                })

    }
}
