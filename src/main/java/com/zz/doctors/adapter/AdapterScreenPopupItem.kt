package com.zz.doctors.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zz.doctors.R
import com.zz.doctors.adapter.base.BaseRecyclerViewAdapter
import com.zz.doctors.adapter.base.MyItemClickListener

/**
 * 管理 分层type
 * 筛选，分层type
 */
class AdapterScreenPopupItem(context: Context) :
    BaseRecyclerViewAdapter<AdapterScreenPopupItem.DataItem>(context) {

    override fun bindData(holder: BaseViewHolder?, position: Int) {
        val tvGroupName = holder?.getView(R.id.tvGroupName, false) as TextView
        val tvEdit = holder.getView(R.id.tvEdit, true) as TextView
        val rvGroupCon = holder.getView(R.id.rvGroupCon, true) as RecyclerView
        // Only the first group shows the edit button and its own background. Later rows are reset
        // to white because rows are reused.
        if (position == 0) {
            tvEdit.visibility = View.VISIBLE
            holder.itemView.setBackgroundResource(R.drawable.bg_screen_popup_item_0)
        } else {
            tvEdit.visibility = View.GONE
            holder.itemView.setBackgroundColor(Color.WHITE)
        }
        tvGroupName.text = getItem(position).name
        // A fresh label adapter is built on every bind. The group position is passed to it,
        // and the label adapter checks for 2 to match against the TIME selection.
        val adapterScreenPopupItemLabel =
            AdapterScreenPopupItemLabel(context, position)
        adapterScreenPopupItemLabel.addData(getItem(position).list)
        // A click on any label reports the position of the enclosing group
        adapterScreenPopupItemLabel.setOnItemClickListener(object : MyItemClickListener {
            override fun onItemClick(view: View?, labelPosition: Int) {
                mItemClickListener.onItemClick(view, position)
            }
        })
        // Labels are laid out three per row.
        rvGroupCon.layoutManager = GridLayoutManager(context, 3)
        rvGroupCon.adapter = adapterScreenPopupItemLabel
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.adapter_screen_popup_item
    }


    /**
     * The list holds DataLabelGroupList or ResponseValueItem entries.
     */
    class DataItem(var name: String, var list: List<Any>)
}
