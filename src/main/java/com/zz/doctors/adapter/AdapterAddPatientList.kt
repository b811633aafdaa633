/*
 * Binds PatientData items into a selectable patient row. Each row shows a circle-cropped photo
 * loaded through GlideApp, the name, a sex and age line, an illness label and a selection icon
 * chosen from the item's isSelect flag.
 */
package com.zz.doctors.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.zz.doctors.R
import com.zz.doctors.adapter.base.BaseRecyclerViewAdapter
import com.zz.doctors.http.glide.GlideApp
import com.zz.doctors.http.model.PatientData

class AdapterAddPatientList(context: Context):BaseRecyclerViewAdapter<PatientData>(context) {
    override fun getLayoutId(viewType: Int): Int = R.layout.adapter_add_patient_list
    override fun bindData(holder: BaseViewHolder?, position: Int) {
        val ivSelect:ImageView=holder?.getView(R.id.ivSelect) as ImageView
        val iv:ImageView=holder.getView(R.id.iv) as ImageView
        val tvName:TextView=holder.getView(R.id.tvName) as TextView
        val tvInfo:TextView=holder.getView(R.id.tvInfo) as TextView
        val tvIllness:TextView=holder.getView(R.id.tvIllness) as TextView

        // An item missing at this position returns early and leaves the row's views as they are.
        if(getItem(position) == null) return
        getItem(position)!!.also { item->
            GlideApp.with(context).load(item.photo)
                .error(R.drawable.hz_def_img_ic)
                .transform(CircleCrop())
                .into(iv)
            // Only the exact string "1" maps to 男; any other value, including null, shows 女.
            val sex=if(item.sex == "1") "男" else "女"
            tvName.text=item.name
            // For example, a woman aged 30 reads " | 女 | 30岁".
            tvInfo.text=" | $sex | ${item.age}岁"
            tvIllness.text=item.illnessName
            // INVISIBLE keeps the label's space, so rows without an illness keep the same layout.
            tvIllness.visibility=if(item.illnessName.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE

            // Every bind sets one of the two icons, so a recycled row never keeps another item's
            // mark.
            if(item.isSelect){
                ivSelect.setImageResource(R.mipmap.icon_select)
            }else{
                ivSelect.setImageResource(R.mipmap.icon_unselect)
            }
        }
    }
}
