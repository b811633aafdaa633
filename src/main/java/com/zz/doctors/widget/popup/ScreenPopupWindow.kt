/*
 * A full-screen dialog that lets the user filter a ManagerFragment's patient list by group, type
 * and time labels. setData fills the adapter with three sections in GROUP, TYPE, TIME order.
 * Tapping a label toggles its look and adds it to, or removes it from, the matching list in the
 * shared ManagerFragment.selectMap. OK reloads the patients from page 1 with whatever selectMap
 * holds. Reset empties selectMap and clears every item's isSelect flag. The three selectMap lists
 * must exist before any label is tapped, because the click handler reads them with !!.
 */
package com.zz.doctors.widget.popup

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.growingio.android.sdk.autoburry.VdsAgent
import com.zz.doctors.R
import com.zz.doctors.activity.EditGroupActivity
import com.zz.doctors.adapter.AdapterScreenPopupItem
import com.zz.doctors.adapter.AdapterScreenPopupItem.DataItem
import com.zz.doctors.app.AppMvpActivity
import com.zz.doctors.fragment.ManagerFragment
import com.zz.doctors.fragment.ManagerFragment.Companion.GROUP
import com.zz.doctors.fragment.ManagerFragment.Companion.TIME
import com.zz.doctors.fragment.ManagerFragment.Companion.TYPE
import com.zz.doctors.fragment.ManagerFragment.Companion.selectMap
import com.zz.doctors.http.model.DataLabelGroupList
import com.zz.doctors.http.okhttp.response.ResponseValue
import com.zz.doctors.http.okhttp.response.ResponseValueItem
import java.util.LinkedList

class ScreenPopupWindow() : DialogFragment() {
    /** The home tab that shows this popup; a popup the system restores finds it as its parent. */
    lateinit var fragment: ManagerFragment
    /**
     * Used when the popup is created in code; the system recreates it through the no-arg
     * constructor, and onCreateView then fills in fragment.
     */
    constructor(fragment: ManagerFragment) : this() {
        this.fragment = fragment
    }
    /**
     * Only assigned by show; nothing in this class reads it back.
     */
    lateinit var list: List<DataLabelGroupList>
    /**
     * Root of the inflated layout; initView reads it, so onCreateView must assign it before
     * calling initView.
     */
    lateinit var v: View
    /**
     * The adapter is built on first use, so fragment.context must be available by then.
     */
    val adapter: AdapterScreenPopupItem by lazy { AdapterScreenPopupItem(fragment.requireContext()) }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // When the dialog was recreated without the secondary constructor, the host is taken from
        // the parent fragment, and the cast throws if that parent is not a ManagerFragment.
        if (!this::fragment.isInitialized) fragment = requireParentFragment() as ManagerFragment
        // Inflated with no parent, so the root's layout params are not applied; onStart sizes the
        // window instead.
        v = inflater.inflate(R.layout.popup_screen, null)
        initView()
        return v
    }

    override fun onStart() {
        super.onStart()
        // In onStart the dialog already exists for a DialogFragment that shows as a dialog, which
        // the !! relies on.
        val window = dialog!!.window
        // The padding is cleared and the layout is set to MATCH_PARENT so the popup fills the
        // whole screen. A transparent ColorDrawable makes the window background transparent.
        window!!.decorView.setPadding(0, 0, 0, 0)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Restarts paging at 1 before calling patientPage, so the list is reloaded from the first page
     * rather than appended to.
     */
    fun ManagerFragment.screen() {
        page = 1
        patientPage()
    }

    /**
     * The three lists are put back as new empty LinkedLists rather than left missing, because the
     * label click handler dereferences them with !!.
     */
    fun ManagerFragment.reset() {
        selectMap.clear()
        selectMap[GROUP] = LinkedList<Any>()
        selectMap[TYPE] = LinkedList<Any>()
        selectMap[TIME] = LinkedList<Any>()
        page = 1
        patientPage()
    }

    /**
     * The cast requires the host activity to be an AppMvpActivity, which supplies the callback
     * form of startActivityForResult.
     */
    fun ManagerFragment.edit() {
        val intent = Intent(activity, EditGroupActivity::class.java)
        // Reload the groups when returning from the editor
        (activity as AppMvpActivity<*>).startActivityForResult(intent) { resultCode, data ->
            groupList()
        }
    }

    fun initView() {
        // The filters were already written into selectMap as labels were tapped, so confirming
        // only reloads the patients and closes the dialog.
        v.findViewById<View>(R.id.tvOk).setOnClickListener {
            fragment.screen()
            dismissAllowingStateLoss()
        }
        // fragment.reset empties selectMap, and this class's reset clears the isSelect flags, so
        // that the labels redraw unselected.
        v.findViewById<View>(R.id.tvReset).setOnClickListener {
            fragment.reset()
            reset()
            dismissAllowingStateLoss()
        }

        // The root fills the screen, so a tap on it outside the content closes the dialog.
        v.setOnClickListener {
            dismissAllowingStateLoss()
        }
        v.findViewById<RecyclerView>(R.id.rvGroup).setOnClickListener {

        }


        val rvGroup = v.findViewById<RecyclerView>(R.id.rvGroup)
        rvGroup.layoutManager = LinearLayoutManager(fragment.context)
        // position is the section index set by setData: 0 for groups, 1 for types and 2 for time.
        adapter.setOnItemClickListener { view, position ->
            when (view.id) {
                R.id.tvEdit -> {
                    fragment.edit()
                }

                R.id.tvLabel -> {
                    val tvLabel = view as TextView
                    val tag = tvLabel.tag
                    // The tag is the data item bound to the label, and its class decides which
                    // selectMap list is updated.
                    if (tag is DataLabelGroupList) {
                        var isSelect = !tag.isSelect
                        if (isSelect) {
                            tvLabel.setBackgroundResource(R.drawable.bg_screen_item_popup_label_select)
                            tvLabel.setTextColor(Color.parseColor("#FFFFFF"))
                            selectMap[GROUP]!!.add(tag)
                        } else {
                            tvLabel.setBackgroundResource(R.drawable.bg_screen_item_popup_label)
                            tvLabel.setTextColor(Color.parseColor("#333333"))
                            // Fall back to matching by id when the stored instance differs
                            if (!selectMap[GROUP]!!.remove(tag)) {
                                for (selected in selectMap[GROUP]!!) {
                                    if ((selected as DataLabelGroupList).id == tag.id) {
                                        selectMap[GROUP]!!.remove(selected)
                                        break
                                    }
                                }
                            }
                        }
                        tag.isSelect = isSelect
                    } else if (tag is ResponseValueItem) {
                        // The time filter (third section) allows only one selection
                        if (position == 2) {
                            // Example: if time item A is stored and A is tapped again, the ids
                            // match and A is removed; if B is tapped instead, the else branch
                            // replaces A with B.
                            if (selectMap[TIME]!!.size > 0 && tag.id == (selectMap[TIME]!![0] as ResponseValueItem).id) {
                                tvLabel.setBackgroundResource(R.drawable.bg_screen_item_popup_label)
                                tvLabel.setTextColor(Color.parseColor("#333333"))
                                if (!selectMap[TIME]!!.remove(tag)) {
                                    // The loop returns right after removing, because continuing to
                                    // iterate a LinkedList after changing it would throw
                                    // ConcurrentModificationException; the break statements in the
                                    // other branches do the same job.
                                    selectMap[TIME]!!.forEach {
                                        if ((it as ResponseValueItem).id == tag.id) {
                                            selectMap[TIME]!!.remove(it)
                                            adapter.notifyItemChanged(2)
                                            return@setOnItemClickListener
                                        }
                                    }
                                }
                                // The whole time section is redrawn because this branch never
                                // changes isSelect, so the previously selected label would
                                // otherwise keep its look.
                                adapter.notifyItemChanged(2)
                            } else {
                                tvLabel.setBackgroundResource(R.drawable.bg_screen_item_popup_label_select)
                                tvLabel.setTextColor(Color.parseColor("#FFFFFF"))
                                selectMap[TIME]!!.clear()
                                selectMap[TIME]!!.add(tag)
                                adapter.notifyItemChanged(2)
                            }
                        } else {
                            // Types allow several selections and are toggled through isSelect, as
                            // groups are.
                            var isSelect = !tag.isSelect
                            if (isSelect) {
                                tvLabel.setBackgroundResource(R.drawable.bg_screen_item_popup_label_select)
                                tvLabel.setTextColor(Color.parseColor("#FFFFFF"))
                                selectMap[TYPE]!!.add(tag)
                            } else {
                                tvLabel.setBackgroundResource(R.drawable.bg_screen_item_popup_label)
                                tvLabel.setTextColor(Color.parseColor("#333333"))
                                if (!selectMap[TYPE]!!.remove(tag)) {
                                    for (selected in selectMap[TYPE]!!) {
                                        if ((selected as ResponseValueItem).id == tag.id) {
                                            selectMap[TYPE]!!.remove(selected)
                                            break
                                        }
                                    }
                                }
                            }
                            tag.isSelect = isSelect
                        }
                    }
                }
            }
        }
        rvGroup.adapter = adapter
    }

    /**
     * Only stores the list and fills the adapter; the view argument is not used, and the dialog is
     * displayed by show(FragmentManager, String).
     */
    fun show(view: View, list: List<DataLabelGroupList>, data: ResponseValue, dataTime: ResponseValue) {
        this.list = list
        setData(list, data, dataTime)
    }

    fun setData(list: List<DataLabelGroupList>, data: ResponseValue, dataTime: ResponseValue) {
        // Clearing first keeps repeated calls from stacking sections; the insertion order fixes
        // the positions 0, 1 and 2 that the click handler checks.
        adapter.clear()
        adapter.addData(DataItem(GROUP, list))
        // The casts throw ClassCastException if a ResponseValue is not a List.
        adapter.addData(DataItem(TYPE, data as List<Any>))
        adapter.addData(DataItem(TIME, dataTime as List<Any>))
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        // Reports the displayed dialog to the GrowingIO SDK after the normal show.
        VdsAgent.showDialogFragment(this, manager, tag)
    }
    fun reset() {
        // Clears the flag on every item in all three sections and then redraws everything;
        // selectMap is left to ManagerFragment.reset.
        for (item in adapter.datas) {
            item.list.forEach {
                if (it is DataLabelGroupList) {
                    it.isSelect = false
                } else if (it is ResponseValueItem) {
                    it.isSelect = false
                }
            }
        }
        adapter.notifyDataSetChanged()
    }
}
