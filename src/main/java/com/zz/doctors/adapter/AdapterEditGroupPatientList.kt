/*
 * Shows the patients of a group as swipeable rows with a photo, name, sex and age line and illness
 * label. The swipe menu's dismiss text reports the patient to an optional listener and then closes
 * the menu.
 */
package com.zz.doctors.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.zz.doctors.R
import com.zz.doctors.adapter.base.BaseRecyclerViewAdapter
import com.zz.doctors.http.glide.GlideApp
import com.zz.doctors.http.model.PatientData

/**
 * Dismissals go through AdapterEditGroupList.OnDismissClickListener, the type the group rows use,
 * but here the id passed is the patient's patientId.
 */
class AdapterEditGroupPatientList(context:Context, private val dismissClickListener: AdapterEditGroupList.OnDismissClickListener?) : BaseRecyclerViewAdapter<PatientData>(context) {
    override fun getLayoutId(viewType: Int): Int = R.layout.adapter_edit_group_patient
    override fun bindData(holder: BaseViewHolder?, position: Int) {
        val tvName:TextView=holder?.getView(R.id.tvName, false) as TextView

        val tvDismiss: TextView = holder?.getView(R.id.tvDismiss, true) as TextView
        val iv:ImageView=holder?.getView(R.id.iv, false) as ImageView
        val sml:SwipeMenuLayout=holder?.getView(R.id.sml, true) as SwipeMenuLayout
        val tvInfo:TextView=holder.getView(R.id.tvInfo) as TextView
        val tvIllness:TextView=holder.getView(R.id.tvIllness) as TextView

        // Only "1" maps to 男; every other value shows 女, so a row reads for example " | 男 | 45岁".
        val sex=if (datas[position].sex=="1") "男" else "女"
        tvInfo.text=" | ${sex} | ${datas[position].age}岁"
        tvName.text= datas[position].name

        // The default image shows while the photo loads and again if loading fails.
        GlideApp.with(context).load(datas[position].photo)
            .placeholder(R.drawable.hz_def_img_ic)
            .error(R.drawable.hz_def_img_ic)
            .transform(CircleCrop())
            .into(iv)

        // The listener runs before quickClose, so the swipe menu closes right after the dismissal
        // is reported.
        tvDismiss.setOnClickListener {
             dismissClickListener?.onDismiss(it,datas[position].patientId,position)
            sml.quickClose()
        }

        tvIllness.text = datas[position].illnessName
        // INVISIBLE rather than GONE keeps the row height the same when the illness name is null
        // or empty.
        tvIllness.visibility = if (datas[position].illnessName.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
    }


    interface OnDismissClickListener {
        fun onDismiss(v: View,id:String,position:Int)
    }
}
