/*
 * Shows the doctor's label groups in a list and lets them add a group, open one to edit its
 * members, or dissolve one after confirmation. The presenter's groupListSub fills the list through
 * labelGroupList. It runs on start, on restart, and whenever the add or edit screens return OK.
 * Dissolving takes two steps: the confirmed dialog calls deleteGroup and records the row in
 * deletePosition, and the later labelGroupAddOrUpdateOrDelete callback removes that row.
 */
package com.zz.doctors.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.allen.library.bean.BaseData
import com.google.gson.Gson
import com.growingio.android.sdk.autoburry.VdsAgent
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.zz.base.BaseDialog
import com.zz.base.mvp.CreatePresenter
import com.zz.doctors.R
import com.zz.doctors.adapter.AdapterEditGroupList
import com.zz.doctors.app.AppMvpActivity
import com.zz.doctors.http.model.DataLabelGroupList
import com.zz.doctors.ui.dialog.MessageDialog
import com.zz.widget.view.CommonShapeButton

/**
 * Implements GroupView so the presenter can send group lists and mutation results back here, and
 * the adapter's two listener interfaces so row dismiss and tap events reach this screen.
 */
@CreatePresenter(presenter = [GroupBasePresenter::class])
class EditGroupActivity : AppMvpActivity<GroupBasePresenter>(), View.OnClickListener, GroupView, AdapterEditGroupList.OnDismissClickListener, AdapterEditGroupList.OnItemClickListener {
    override fun getLayoutId() = R.layout.activity_edit_group

    lateinit var adapter: AdapterEditGroupList
    /**
     * Holds a copy of the latest list from labelGroupList and is replaced as a whole on every
     * refresh.
     */
    private val groupList: MutableList<DataLabelGroupList> = ArrayList()
    /**
     * Row index waiting for a delete result; -1 means nothing is pending, so other add, update or
     * delete callbacks leave the list alone.
     */
    private var deletePosition = -1
    override fun initView() {
        findViewById<TitleBar>(R.id.titleBar).setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(v: View?) {
                finish()
            }

            override fun onTitleClick(v: View?) {
            }

            override fun onRightClick(v: View?) {
            }

        })
        findViewById<CommonShapeButton>(R.id.tvAdd).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        // The activity is passed as the context and as both row listeners.
        adapter = AdapterEditGroupList(this, this, this)
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads groups on return from any other screen, on top of the explicit result callbacks
        // below.
        presenter?.groupListSub()
    }

    override fun showError(msg: String?) {
        toast(msg)
    }

    override fun labelGroupList(t: List<DataLabelGroupList>) {
        groupList.clear()
        groupList.addAll(t)
        // Clearing first makes a refresh replace the rows instead of appending them; 3 groups
        // followed by a reload of 4 shows 4, not 7.
        adapter.clear()
        adapter.addData(t)
    }

    override fun initData() {
        presenter?.groupListSub()
    }


    override fun onClick(v: View?) {
        // Reports the click to the GrowingIO SDK before handling it.
        VdsAgent.onClick(this,v)
        super.onClick(v)

        if (v?.id == R.id.tvAdd) {
            startActivityForResult(Intent(this, AddGroupActivity::class.java)){ resultCode, data ->
                if (resultCode == Activity.RESULT_OK) {
                    presenter?.groupListSub()
                }
            }

        }
    }

    override fun finish() {
        // Set here so every exit, including the title-bar back button, tells the caller to
        // refresh.
        setResult(Activity.RESULT_OK)
        super.finish()
    }


    override fun onDismiss(v: View, id: String, position: Int) {
        MessageDialog.Builder(getActivity()).setMessage("分组解散后将无法恢复").setConfirm(getString(R.string.common_confirm)).setCancel(getString(R.string.common_cancel))
                .setTextColor(R.id.tv_ui_confirm, Color.parseColor("#576B95"))
                .setTextColor(R.id.tv_ui_cancel, ContextCompat.getColor(getActivity()!!, R.color.tv_cancel_color))
                .setListener(object : MessageDialog.OnListener {
                    override fun onCancel(dialog: BaseDialog) {
                    }

                    override fun onConfirm(dialog: BaseDialog) {
                        presenter.deleteGroup(id)
                        // The row is recorded so the result callback can drop it without reloading
                        // the whole list.
                        deletePosition = position
                    }

                }).show()
    }

    override fun labelGroupAddOrUpdateOrDelete(result: BaseData<String>, groupName: String) {
        // Only a pending deletion changes the list, and the marker is reset so a later callback
        // cannot remove the same index again.
        if (deletePosition != -1) {
            adapter.removeItem(deletePosition)
            deletePosition = -1
        }
    }

    override fun onItemClick(v: View, id: String, position: Int) {
        val intent = Intent(context, EditGroupPatientActivity::class.java)
        // The group is passed as JSON, which EditGroupPatientActivity parses back into a
        // DataLabelGroupList.
        intent.putExtra("data", Gson().toJson(adapter.getItem(position)))
        startActivityForResult(intent){resultCode, data ->
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The editor returns code "1" after saving; both handled codes trigger a full
                // reload.
                val code = data.getStringExtra("code")
                if ("-1" == code) {
                    presenter?.groupListSub()
                } else if ("1" == code) {
                    presenter?.groupListSub()
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
