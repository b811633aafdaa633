/*
 * Binds the filter-popup labels, which may be DataLabelGroupList or ResponseValueItem, and
 * highlights those already chosen by reading the shared static ManagerFragment.selectMap. Group
 * labels are matched by id against the GROUP list. Value items are matched against the first TIME
 * entry when groupPosition is 2, and otherwise against every TYPE entry. Each label is first set
 * to the unselected background and dark text, then switched to the selected look on a match.
 */
package com.zz.doctors.adapter

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.zz.doctors.R
import com.zz.doctors.adapter.base.BaseRecyclerViewAdapter
import com.zz.doctors.fragment.ManagerFragment
import com.zz.doctors.http.model.DataLabelGroupList
import com.zz.doctors.http.okhttp.response.ResponseValueItem
import java.util.LinkedList

/**
 * groupPosition is the enclosing group's position. For ResponseValueItem labels, 2 compares against the
 * TIME selection and any other value compares against TYPE.
 */
class AdapterScreenPopupItemLabel(context: Context, val groupPosition: Int) :
    BaseRecyclerViewAdapter<Any>(context) {

    /**
     * Items of any other type get no text or styling here, only the tag at the end.
     */
    override fun bindData(holder: BaseViewHolder?, position: Int) {
        val item = getItem(position)
        val tvLabel = holder?.getView(R.id.tvLabel, true) as TextView
        if (item is DataLabelGroupList) {
            tvLabel.text = item.groupName
            tvLabel.setBackgroundResource(R.drawable.bg_screen_item_popup_label)
            tvLabel.setTextColor(Color.parseColor("#333333"))
            // The GROUP entry must be a LinkedList, and each of its elements is cast to
            // DataLabelGroupList. An element of another type throws ClassCastException.
            val list = ManagerFragment.selectMap[ManagerFragment.GROUP] as LinkedList<Any>
            if (list.size > 0) {
                for (selected: Any in list) {
                    if (item.id == (selected as DataLabelGroupList).id) {
                        // The model is marked as well as the view; this method never sets isSelect
                        // back to false.
                        item.isSelect = true
                        tvLabel.setBackgroundResource(R.drawable.bg_screen_item_popup_label_select)
                        tvLabel.setTextColor(Color.parseColor("#FFFFFF"))
                    }
                }
            }
        } else if (item is ResponseValueItem) {
            tvLabel.text = item.name
            // Only index 0 of the TIME list is compared. For example, a TIME list whose first item
            // has id 7 highlights only the label with id 7.
            if (groupPosition == 2) {
                tvLabel.setBackgroundResource(R.drawable.bg_screen_item_popup_label)
                tvLabel.setTextColor(Color.parseColor("#333333"))
                if ((ManagerFragment.selectMap[ManagerFragment.TIME] as LinkedList<Any>).size > 0) {
                    if (item.id == ((ManagerFragment.selectMap[ManagerFragment.TIME] as LinkedList<Any>).get(
                            0
                        ) as ResponseValueItem).id
                    ) {
                        tvLabel.setBackgroundResource(R.drawable.bg_screen_item_popup_label_select)
                        tvLabel.setTextColor(Color.parseColor("#FFFFFF"))
                    }
                }
            } else {
                tvLabel.setBackgroundResource(R.drawable.bg_screen_item_popup_label)
                tvLabel.setTextColor(Color.parseColor("#333333"))
                // Here any entry in the TYPE list can match, so several labels can be highlighted
                // at once.
                val list = ManagerFragment.selectMap[ManagerFragment.TYPE] as LinkedList<Any>
                if (list.size > 0) {
                    for (selected: Any in list) {
                        if (item.id == (selected as ResponseValueItem).id) {
                            item.isSelect = true
                            tvLabel.setBackgroundResource(R.drawable.bg_screen_item_popup_label_select)
                            tvLabel.setTextColor(Color.parseColor("#FFFFFF"))
                        }
                    }
                }
            }
        }
        // The tag is set after every branch, so a reused view always carries its current item.
        tvLabel.tag = item

    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.adapter_screen_popup_item_label
    }
}
