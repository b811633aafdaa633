/*
 * Binds PatientData items to rows of the patient-list layout. Disease, group names and last-visit
 * time are each written to their own text view, and each view is hidden when its value is null or
 * empty. The photo is loaded through GlideApp with a circular crop and a fallback drawable. Sex
 * and age are joined into one info line, and the result code picks whether a colored status label
 * appears.
 */
package com.zz.doctors.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.zz.doctors.R
import com.zz.doctors.adapter.base.BaseRecyclerViewAdapter
import com.zz.doctors.http.glide.GlideApp
import com.zz.doctors.http.model.PatientData

/**
 * 患者列表
 */
class AdapterPatientList(context: Context) : BaseRecyclerViewAdapter<PatientData>(context) {

    override fun bindData(holder: BaseViewHolder?, position: Int) {
        val ivPhoto = holder?.getView(R.id.ivPhoto) as ImageView
        val tvName = holder.getView(R.id.tvName) as TextView
        val tvNew = holder.getView(R.id.tvNew) as TextView
        val tvDisease = holder.getView(R.id.tvDisease) as TextView
        tvDisease.text = getItem(position).illnessName

        if (getItem(position).illnessName.isNullOrEmpty()) {
            tvDisease.visibility = View.GONE
        } else {
            tvDisease.visibility = View.VISIBLE
        }

        val tvTeam = holder.getView(R.id.tvTeam) as TextView
        tvTeam.text = getItem(position).groupNames

        if (getItem(position).groupNames.isNullOrEmpty()) {
            tvTeam.visibility = View.GONE
        } else {
            tvTeam.visibility = View.VISIBLE
        }

        val tvState = holder.getView(R.id.tvState) as TextView
        val tvLastVisit = holder.getView(R.id.tvLastVisit) as TextView
        // The prefix is always added, so a null time would read "就诊时间:null"; the check below hides
        // the view in that case.
        tvLastVisit.text = "就诊时间:${getItem(position).timeOfLastVisit}"

        if (getItem(position).timeOfLastVisit.isNullOrEmpty()) {
            tvLastVisit.visibility = View.GONE
        } else {
            tvLastVisit.visibility = View.VISIBLE
        }

        val tvInfo = holder.getView(R.id.tvInfo) as TextView

        if (getItem(position) != null) {
            val item = getItem(position)
            GlideApp.with(context).load(item.photo)
                .transform(CircleCrop())
                .error(R.drawable.hz_def_img_ic).into(ivPhoto)
            // Only the string "1" gives "男"; any other value, null included, gives "女".
            val sex = if (item.sex == "1") {
                "男"
            } else {
                "女"
            }
            tvName.text = item.name
            // For example, sex "1" and age 45 give "男 | 45岁".
            tvInfo.text = "$sex | ${item.age}岁"
            val state = getItem(position).result
            tvNew.text = getItem(position).tag
            // Only results "2" and "3" show the label, each in its own color; any other value
            // clears and hides it, so a reused row does not keep the state of an earlier patient.
            if (state == "2") {
                tvState.text = "异常"
                tvState.visibility = View.VISIBLE
                tvState.setTextColor(Color.parseColor("#F2A200"))
            } else if (state == "3") {
                tvState.text = "告警"
                tvState.visibility = View.VISIBLE
                tvState.setTextColor(Color.parseColor("#DE3835"))
            } else {
                tvState.text = ""
                tvState.visibility = View.GONE
            }
        }
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.adapter_patient_list
    }
}
