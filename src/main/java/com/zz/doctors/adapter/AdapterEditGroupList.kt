/*
 * Shows label groups as rows with the group name and member count. Clicking the row or its dismiss
 * text reports the group id and adapter position to an optional listener.
 */
package com.zz.doctors.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zz.doctors.R
import com.zz.doctors.adapter.base.BaseRecyclerViewAdapter
import com.zz.doctors.http.model.DataLabelGroupList

class AdapterEditGroupList(context:Context,
                           private val dismissClickListener: OnDismissClickListener?,
                           private val clickListener: OnItemClickListener?) : BaseRecyclerViewAdapter<DataLabelGroupList>(context) {
    override fun getLayoutId(viewType: Int): Int = R.layout.adapter_edit_group

    override fun bindData(holder: BaseViewHolder?, position: Int) {
        val tv: TextView = holder?.getView(R.id.tv, true) as TextView
        val cstMain: ConstraintLayout = holder?.getView(R.id.cstMain, true) as ConstraintLayout
        val tvDismiss: TextView = holder?.getView(R.id.tvDismiss, true) as TextView


        // The count is the size of labelGroupSubVO; for example, group "家人" with 3 entries reads
        // "家人（3）人".
        tv.text = datas[position].groupName + "（${datas[position].labelGroupSubVO.size}）人"
        // Both handlers use the position captured at bind time, and a null listener makes the
        // click do nothing.
        tvDismiss.setOnClickListener {
             dismissClickListener?.onDismiss(it,datas[position].id,position)
        }
        cstMain.setOnClickListener {
             clickListener?.onItemClick(it,datas[position].id,position)
        }
    }

    /**
     * AdapterEditGroupPatientList also takes this type for its own dismiss callback.
     */
    interface OnDismissClickListener {
        fun onDismiss(v: View,id:String,position:Int)
    }
    interface OnItemClickListener {
        fun onItemClick(v: View,id:String,position:Int)
    }
}
