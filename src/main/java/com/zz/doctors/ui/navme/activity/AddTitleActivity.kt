/*
 * Lets the user pick a doctor title from a server-supplied list and returns it to the calling
 * screen. The list is filled once from the "doctor_title" dictionary request into mDatas, which
 * backs the adapter. Tapping a row puts that item in the result Intent under "titleInfo" with
 * RESULT_OK and closes the screen. The title bar's left button closes it without setting a result.
 */
package com.zz.doctors.ui.navme.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.hjq.bar.OnTitleBarListener
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter
import com.mcxtzhang.commonadapter.lvgv.ViewHolder
import com.zz.doctors.R
import com.zz.doctors.http.okhttp.api.DictionaryApi
import com.zz.doctors.http.okhttp.observer.BaseDataObservers
import com.zz.doctors.http.okhttp.response.ResponseValue
import com.zz.doctors.http.okhttp.response.ResponseValueItem
import kotlinx.android.synthetic.main.activity_add_title.*

class AddTitleActivity : AppCompatActivity() {
    // Backing list shared with the adapter; it is changed in place so the adapter keeps the same
    // reference and only needs notifyDataSetChanged.
    private val mDatas = mutableListOf<ResponseValueItem>()
    // Created lazily on first use, which is lv.setAdapter in initViews, so the Activity context
    // already exists.
    private val mAdapter by lazy {
        object : CommonAdapter<ResponseValueItem>(this, mDatas, android.R.layout.simple_list_item_1) {
            override fun convert(holder: ViewHolder?, item: ResponseValueItem?, position: Int) {
                holder?.setText(android.R.id.text1, item?.name)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_title)
        initViews()
        initData()
    }

    private fun initData() {
        RxHttpUtils.createApi(DictionaryApi::class.java)
                .dictionaryValueByCode("doctor_title")
                .compose(Transformer.switchSchedulers())
                .subscribe(object : BaseDataObservers<ResponseValue>() {
                    override fun onSuccess(data: ResponseValue) {
                        // Appends rather than replaces; initData runs once per onCreate, so the
                        // list starts empty.
                        mDatas.addAll(data)
                        mAdapter.notifyDataSetChanged()
                    }

                    // Errors are ignored, so the list stays empty and the user can only go back.
                    override fun onError(errorMsg: String) {
                    }
                })
        titleBar.setOnTitleBarListener(object : OnTitleBarListener{
            override fun onLeftClick(v: View?) {
                finish()
            }

            override fun onTitleClick(v: View?) {
            }

            override fun onRightClick(v: View?) {
            }
        })
    }

    private fun initViews() {
        lv.setAdapter(mAdapter)
        // position indexes mDatas directly because the adapter shows mDatas in the same order, so
        // row 2 returns mDatas[2].
        lv.setOnItemClickListener { _, _, position, _ ->
            val intent = Intent()
            intent.putExtra("titleInfo", mDatas[position])
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
