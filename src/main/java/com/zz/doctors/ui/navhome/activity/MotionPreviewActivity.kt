/*
 * Shows a list of exercise previews for one plan item and plays a tapped entry's video fullscreen.
 * onCreate inflates the layout, wires the title bar and RecyclerView, then requests the previews.
 * The success callback appends them to mData and redraws the adapter. mData is the one list handed
 * to the adapter and read by the click handler, which looks up the tapped item by its position.
 */
package com.zz.doctors.ui.navhome.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.JzvdStd
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.mcxtzhang.commonadapter.rv.CommonAdapter
import com.mcxtzhang.commonadapter.rv.OnItemClickListener
import com.mcxtzhang.commonadapter.rv.ViewHolder
import com.scwang.smart.refresh.layout.util.SmartUtil
import com.zz.doctors.R
import com.zz.doctors.http.ktrequest.apiService
import com.zz.doctors.http.ktrequest.request
import com.zz.doctors.http.okhttp.response.navhome.ExercisePreview

class MotionPreviewActivity : AppCompatActivity() {
    private val mData = mutableListOf<ExercisePreview>()
    /**
     * Created lazily on first use in initViews, after setContentView, and given the same mData
     * list instance that initData fills.
     */
    private val mAdapter:MotionAdapter by lazy { MotionAdapter( this,mData) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_motion_preview)
        // Views are set up first so the adapter is attached before any network result arrives.
        initViews()
        initData()
    }

    /**
     * 初始化网络数据
     */
    private fun initData() {
        // A missing "id" extra becomes "-1". The id is sent as a string along with the fixed
        // second argument "1".
        val id = intent.getIntExtra("id", -1).toString()
        lifecycleScope.request({ apiService.weeklyHealthPlanExercisePreviewSuspend(id, "1") },
            {
                // New items are appended rather than replacing existing ones, then the whole list
                // is redrawn.
                mData.addAll(it.exercisePreview!!)
                mAdapter.notifyDataSetChanged()
            }, {})
    }

    /**
     * 初始化基础View
     */
    private fun initViews() {
        findViewById<TitleBar>(R.id.titleBar).setOnTitleBarListener(object  :OnTitleBarListener{
            override fun onLeftClick(v: View?) {
                finish()
            }

            override fun onTitleClick(v: View?) {

            }
            override fun onRightClick(v: View?) {

            }
        })
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this@MotionPreviewActivity)
        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        mAdapter.setOnItemClickListener( object :OnItemClickListener<ExercisePreview>{
            override fun onItemClick(parent: ViewGroup?, view: View?, item: ExercisePreview?, position: Int) {
                // Reads from mData by position instead of using the passed item, and opens the
                // player with the entry's actionUrl as the source and actionName as the title.
                JzvdStd.startFullscreenDirectly(this@MotionPreviewActivity, JzvdStd::class.java, mData[position].actionUrl, mData[position].actionName)
            }

            override fun onItemLongClick(
                parent: ViewGroup?,
                view: View?,
                item: ExercisePreview?,
                position: Int
            ): Boolean {
                return false
            }

        })
    }

    private class MotionAdapter(context: Context, data: MutableList<ExercisePreview>): CommonAdapter<ExercisePreview>(context,data, R.layout.layout_middle_motion_preview){
        override fun convert(holder: ViewHolder?, item: ExercisePreview?) {
            holder?.setText(R.id.tvAc, item?.actionName)
            val requestOptions = RequestOptions()
                .transforms( CenterCrop(),RoundedCorners(SmartUtil.dp2px(7f)))
            Glide.with(mContext).load(item?.coverUrl).apply(requestOptions)
                .into(holder?.getView(R.id.ivCover) as ImageView)
        }
    }
}
