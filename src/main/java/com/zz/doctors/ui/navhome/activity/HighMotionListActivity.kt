/*
 * Lets the user pick exercises from two server-supplied lists and hands the picks back to the
 * calling screen as JSON. onCreate wires both RecyclerViews first, then initData fetches the
 * lists, fills mData and mData2, and pre-selects any entries named in the "highIntensity" extra.
 * Tapping a row flips its isSelected flag and redraws. The confirm button serializes the selected
 * entries of each list and finishes with RESULT_OK.
 */
package com.zz.doctors.ui.navhome.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.mcxtzhang.commonadapter.rv.CommonAdapter
import com.mcxtzhang.commonadapter.rv.OnItemClickListener
import com.mcxtzhang.commonadapter.rv.ViewHolder
import com.scwang.smart.refresh.layout.util.SmartUtil
import com.zz.doctors.R
import com.zz.doctors.http.ktrequest.getApiService
import com.zz.doctors.http.ktrequest.request
import com.zz.doctors.http.okhttp.response.navhome.AlternativeExercise
import com.zz.doctors.http.okhttp.response.navhome.StandardExercise
import com.zz.widget.view.CommonShapeButton
import kotlinx.android.synthetic.main.activity_high_motion_list.*

class HighMotionListActivity : AppCompatActivity() {
    // Backs mAdapter; initData clears and refills this same list instead of assigning a new one.
    private val mData = ArrayList<StandardExercise>()
    private val mData2 = ArrayList<AlternativeExercise>()
    // Lazily built, first touched when initViews assigns it to rv2. It uses the same row layout as
    // mAdapter, and its binding code is the same apart from the item type.
    private val mAdapter2: CommonAdapter<AlternativeExercise> by lazy {
        object : CommonAdapter<AlternativeExercise>(
            this,
            mData2,
            R.layout.layout_middle_motion
        ) {
            override fun convert(holder: ViewHolder?, item: AlternativeExercise?) {
                // The duration label is exerciseLength divided by 60 and shown as minutes, e.g.
                // 300 gives "5分钟". A null length prints "null分钟".
                holder?.setText(R.id.tvName, item?.name)?.setText(
                    R.id.tvDuration,
                    "${item?.exerciseLength?.div(60)}分钟"
                )
                // Opens MotionPreviewActivity with this row's id under "id". Selection is not
                // touched here.
                holder?.getView<CommonShapeButton>(R.id.csbPreview)?.setOnClickListener {
                    val intent =
                        Intent(
                            it?.context,
                            MotionPreviewActivity::class.java
                        ).apply {
                            putExtra("id", item?.id)
                        }
                    startActivity(intent)
                }
                // Loads the cover centre-cropped with 7dp rounded corners. The !! throws if holder
                // is null.
                Glide.with(mContext)
                    .load(item?.coverUrl)
                    .apply(
                        RequestOptions()
                            .transforms(CenterCrop(), RoundedCorners(SmartUtil.dp2px(7f)))
                    )
                    .into(holder?.getView<ImageView>(R.id.ivCover)!!)
                // The tick icon is derived only from isSelected, so flipping the flag and calling
                // notifyDataSetChanged is enough to update it.
                holder.setImageResource(
                    R.id.ivSelect,
                    if (item?.isSelected == true) R.mipmap.icon_select else R.mipmap.icon_unselect
                )
            }
        }
    }
    // Backs rv with mData and is also created lazily, on first use in initViews.
    private val mAdapter: CommonAdapter<StandardExercise> by lazy {
        object : CommonAdapter<StandardExercise>(
            this,
            mData,
            R.layout.layout_middle_motion
        ) {
            override fun convert(holder: ViewHolder?, item: StandardExercise?) {
                holder?.setText(R.id.tvName, item?.name)?.setText(
                    R.id.tvDuration,
                    "${item?.exerciseLength?.div(60)}分钟"
                )
                holder?.getView<CommonShapeButton>(R.id.csbPreview)?.setOnClickListener {
                    val intent =
                        Intent(
                            it?.context,
                            MotionPreviewActivity::class.java
                        ).apply {
                            putExtra("id", item?.id)
                        }
                    startActivity(intent)
                }
                Glide.with(mContext)
                    .load(item?.coverUrl)
                    .apply(
                        RequestOptions()
                            .transforms(CenterCrop(), RoundedCorners(SmartUtil.dp2px(7f)))
                    )
                    .into(holder?.getView<ImageView>(R.id.ivCover)!!)
                holder?.setImageResource(
                    R.id.ivSelect,
                    if (item?.isSelected == true) R.mipmap.icon_select else R.mipmap.icon_unselect
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_high_motion_list)
        initViews()
        initData()
    }

    private fun initData() {
        // Semicolon-separated ids that start out selected. A missing extra leaves every item
        // unselected.
        val highIntensity = intent.getStringExtra("highIntensity")
        request(
            lifecycleScope,
            {
                // The "intensityType" extra is required; the !! throws if the caller did not
                // supply it.
                getApiService().weeklyHealthPlanExerciseListSuspend(
                    intent.getStringExtra("intensityType")!!,
                    "2"
                )
            },
            {
                // The old contents are cleared first, so a repeated load does not append
                // duplicates.
                mData.clear()
                // Throws if the response has no standardExercise list.
                mData.addAll(it.standardExercise!!)
                // Ids are matched as strings against every item, e.g. "3;7" marks the items with
                // id 3 and 7. The same id string is checked against both lists.
                highIntensity?.split(";")?.forEach { id ->
                    mData.forEach { bean ->
                        if (bean.id.toString() == id) {
                            bean.isSelected = true
                        }
                    }
                }
                mAdapter.notifyDataSetChanged()
                mData2.clear()
                // Throws if the response has no alternativeExercise list.
                mData2.addAll(it.alternativeExercise!!)
                highIntensity?.split(";")?.forEach { id ->
                    mData2.forEach { bean ->
                        if (bean.id.toString() == id) {
                            bean.isSelected = true
                        }
                    }
                }
                // Only after this notify does rv2 show the pre-selected state.
                mAdapter2.notifyDataSetChanged()
            },
            {})
    }

    private fun initViews() {
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mAdapter
        mAdapter.setOnItemClickListener(object : OnItemClickListener<StandardExercise> {
            override fun onItemClick(
                parent: ViewGroup?,
                view: View?,
                item: StandardExercise?,
                position: Int
            ) {
                // The flag is toggled through position in mData rather than the item argument, so
                // mData must match the adapter's rows.
                mData[position].isSelected = !mData[position].isSelected
                mAdapter.notifyDataSetChanged()
            }

            override fun onItemLongClick(
                parent: ViewGroup?,
                view: View?,
                item: StandardExercise?,
                position: Int
            ): Boolean {
                // Returning false leaves the long press unconsumed.
                return false
            }
        })
        rv2.layoutManager = LinearLayoutManager(this)
        rv2.adapter = mAdapter2
        mAdapter2.setOnItemClickListener(object : OnItemClickListener<AlternativeExercise> {
            override fun onItemClick(
                parent: ViewGroup?,
                view: View?,
                item: AlternativeExercise?,
                position: Int
            ) {
                mData2[position].isSelected = !mData2[position].isSelected
                mAdapter2.notifyDataSetChanged()
            }

            override fun onItemLongClick(
                parent: ViewGroup?,
                view: View?,
                item: AlternativeExercise?,
                position: Int
            ): Boolean {
                return false
            }

        })
        titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(v: View?) {
                // Finishing here sets no result, so the caller receives RESULT_CANCELED.
                finish()
            }

            override fun onTitleClick(v: View?) {
            }

            override fun onRightClick(v: View?) {
            }
        })
        csbConfirm.setOnClickListener {
            // "video" carries the selected standard exercises and "text" the selected
            // alternatives, each as a JSON array. With nothing selected, each is "[]".
            val intent = Intent().putExtra("video", Gson().toJson(mData.filter { it.isSelected }))
                .putExtra("text", Gson().toJson(mData2.filter { it.isSelected }))
            setResult(RESULT_OK, intent)
            finish()
        }
    }
}
