/*
 * Shows two exercise lists (standard and alternative) fetched for the intensity type passed in by
 * the caller, lets the user toggle rows, and returns the chosen items to the caller. onCreate sets
 * the layout, then initViews attaches the adapters and click handlers, then initData fetches
 * difficulty "1". Each fetched response clears and refills mData and mData2 in place, re-marks the
 * ids listed in the moderateIntensity extra, and notifies both adapters. The Basic and Advance
 * buttons set the type field and fetch again. Confirm packs the type and the selected items of
 * both lists into the result.
 */
package com.zz.doctors.ui.navhome.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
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

class MiddleMotionListActivity : AppCompatActivity() {
    /**
     * Passed to mAdapter when it is built and only changed in place through clear, addAll and
     * isSelected flips. It is never reassigned.
     */
    private val mData: MutableList<StandardExercise> = mutableListOf()
    /**
     * Passed to mAdapter2 and handled the same way as mData.
     */
    private val mData2: MutableList<AlternativeExercise> = mutableListOf()

    /** 当前选中难度：1-基础训练，2-进阶训练 */
    private var type: Int = 1

    /**
     * Built lazily on first access, which happens in initViews. The duration text is
     * exerciseLength divided by 60 with the 分钟 suffix. If the exercise or its length is null, the
     * template prints "null分钟".
     */
    private val mAdapter2 by lazy {
        object :
            CommonAdapter<AlternativeExercise>(this, mData2, R.layout.layout_middle_motion) {
            override fun convert(viewHolder: ViewHolder?, exercise: AlternativeExercise?) {
                viewHolder?.setText(R.id.tvName, exercise?.name)?.setText(
                    R.id.tvDuration,
                    "${exercise?.exerciseLength?.div(60)}分钟"
                )
                // Glide applies the transforms in order, so the image is center-cropped first and
                // the 7dp rounded corners are cut on the cropped result. The !! throws if the
                // holder or the ivCover view is null.
                Glide.with(this.mContext).load(exercise?.coverUrl).apply(
                    RequestOptions().transforms(
                        CenterCrop(), RoundedCorners(SmartUtil.dp2px(7f))
                    )
                ).into(viewHolder?.getView(R.id.ivCover)!!)
                // A null exercise, or one with isSelected false, shows the unselected icon.
                viewHolder.setImageResource(
                    R.id.ivSelect,
                    if (exercise?.isSelected == true) R.mipmap.icon_select else R.mipmap.icon_unselect
                )
                // Opens MotionPreviewActivity with this row's exercise id under the key "id". It
                // does not change the selection.
                viewHolder.getView<CommonShapeButton>(R.id.csbPreview)?.setOnClickListener {
                    startActivity(
                        Intent(
                            it?.context,
                            MotionPreviewActivity::class.java
                        ).putExtra("id", exercise?.id)
                    )
                }
            }
        }
    }

    /**
     * Binds StandardExercise rows to the same layout and ids that mAdapter2 uses.
     */
    private val mAdapter by lazy {
        object : CommonAdapter<StandardExercise>(this, mData, R.layout.layout_middle_motion) {
            override fun convert(viewHolder: ViewHolder?, exercise: StandardExercise?) {
                viewHolder?.setText(R.id.tvName, exercise?.name)?.setText(
                    R.id.tvDuration,
                    "${exercise?.exerciseLength?.div(60)}分钟"
                )
                viewHolder?.getView<CommonShapeButton>(R.id.csbPreview)?.setOnClickListener {
                    startActivity(
                        Intent(
                            it?.context,
                            MotionPreviewActivity::class.java
                        ).putExtra("id", exercise?.id)
                    )
                }
                Glide.with(this.mContext).load(exercise?.coverUrl).apply(
                    RequestOptions().transforms(
                        CenterCrop(), RoundedCorners(SmartUtil.dp2px(7f))
                    )
                ).into(viewHolder?.getView(R.id.ivCover)!!)
                viewHolder?.setImageResource(
                    R.id.ivSelect,
                    if (exercise?.isSelected == true) R.mipmap.icon_select else R.mipmap.icon_unselect
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_middle_motion_list)
        initViews()
        initData()
    }

    /**
     * The String parameter shadows the Int field type and does not change it. The callers set the
     * field themselves. The cast on intensityType throws if the extra is missing.
     */
    private fun initData(type: String = "1") {
        val moderateIntensity = intent.getStringExtra("moderateIntensity")
        // The lambda after the API call receives the response as it. The trailing lambda is empty,
        // so this class does nothing on failure.
        request(lifecycleScope, {
            getApiService().weeklyHealthPlanExerciseListSuspend(
                intent.getStringExtra("intensityType") as String,
                type
            )
        }, {
            mData.clear()
            // Throws if the response has no standardExercise list. Because the list is cleared and
            // refilled, any rows the user toggled before switching difficulty are dropped.
            mData.addAll(it.standardExercise!!)
            // moderateIntensity holds ids joined by ';'. For example, "3;7" marks the items whose
            // id prints as "3" or "7". The match compares strings exactly, so " 3" would not
            // match. If the extra is null, nothing is pre-marked.
            moderateIntensity?.split(";")?.forEach { id ->
                mData.forEach {
                    if ("${it.id}" == id) {
                        it.isSelected = true
                    }
                }
            }
            mAdapter.notifyDataSetChanged()

            mData2.clear()
            // Throws if the response has no alternativeExercise list. The same id string is then
            // applied to this list.
            mData2.addAll(it.alternativeExercise!!)
            moderateIntensity?.split(";")?.forEach { id ->
                mData2.forEach {
                    if ("${it.id}" == id) {
                        it.isSelected = true
                    }
                }
            }
            mAdapter2.notifyDataSetChanged()
        }) {}
    }

    private fun initViews() {
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        mAdapter.setOnItemClickListener(object : OnItemClickListener<StandardExercise> {
            override fun onItemClick(
                parent: ViewGroup?,
                view: View?,
                item: StandardExercise?,
                position: Int
            ) {
                // Toggles by position in mData and ignores the item argument, then redraws the
                // whole list.
                mData.get(position).isSelected = !mData.get(position).isSelected
                mAdapter.notifyDataSetChanged()
            }

            override fun onItemLongClick(
                parent: ViewGroup?,
                view: View?,
                item: StandardExercise?,
                position: Int
            ): Boolean {
                return false
            }

        })
        findViewById<RecyclerView>(R.id.rv2).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv2).adapter = mAdapter2
        mAdapter2.setOnItemClickListener(object : OnItemClickListener<AlternativeExercise> {
            override fun onItemClick(
                parent: ViewGroup?,
                view: View?,
                item: AlternativeExercise?,
                position: Int
            ) {
                // Same toggle for the alternative list.
                mData2.get(position).isSelected = !mData2.get(position).isSelected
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
        // Fetches basic exercises, then highlights Basic in #AB236E with white text and resets
        // Advance to white with #454545 text.
        findViewById<CommonShapeButton>(R.id.csbBasic).setOnClickListener {
            type = 1
            initData("1")
            findViewById<CommonShapeButton>(R.id.csbBasic).setFillColor(
                Color.parseColor("#AB236E"),
                Color.parseColor("#AB236E")
            )
            findViewById<CommonShapeButton>(R.id.csbAdvance).setFillColor(
                Color.WHITE, Color.WHITE
            )
            findViewById<CommonShapeButton>(R.id.csbBasic).setTextColor(Color.WHITE)

            findViewById<CommonShapeButton>(R.id.csbAdvance).setTextColor(
                Color.parseColor("#454545")
            )
            findViewById<CommonShapeButton>(R.id.csbBasic).redraw()
            findViewById<CommonShapeButton>(R.id.csbAdvance).redraw()
        }
        // Sets type after initData, where the Basic handler sets it before. Both happen
        // synchronously before any response arrives, so the field is the same either way when
        // Confirm is pressed.
        findViewById<CommonShapeButton>(R.id.csbAdvance).setOnClickListener {
            initData("2")
            type = 2
            findViewById<CommonShapeButton>(R.id.csbAdvance).setFillColor(
                Color.parseColor("#AB236E"),
                Color.parseColor("#AB236E")
            )
            findViewById<CommonShapeButton>(R.id.csbBasic).setFillColor(
                Color.WHITE, Color.WHITE
            )
            findViewById<CommonShapeButton>(R.id.csbAdvance).setTextColor(Color.WHITE)

            findViewById<CommonShapeButton>(R.id.csbBasic).setTextColor(
                Color.parseColor("#454545")
            )
            findViewById<CommonShapeButton>(R.id.csbBasic).redraw()
            findViewById<CommonShapeButton>(R.id.csbAdvance).redraw()
        }
        // The left click finishes without calling setResult, so the caller receives
        // RESULT_CANCELED and no data.
        findViewById<TitleBar>(R.id.titleBar).setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(v: View?) {
                finish()
            }

            override fun onRightClick(v: View?) {
            }

            override fun onTitleClick(v: View?) {
            }

        })
        // The result carries "type" (1 or 2, the last difficulty tapped, default 1), plus "video"
        // and "text", which are Gson JSON arrays of the selected standard and alternative
        // exercises. An empty selection gives "[]".
        findViewById<CommonShapeButton>(R.id.csbConfirm).setOnClickListener {
            val intent = Intent()
            intent.putExtra("type", type)
            val gson = Gson()

            intent.putExtra("video", gson.toJson(mData.filter { it.isSelected }))
            intent.putExtra("text", gson.toJson(mData2.filter { it.isSelected }))
            setResult(RESULT_OK, intent)
            finish()
        }
    }
}
