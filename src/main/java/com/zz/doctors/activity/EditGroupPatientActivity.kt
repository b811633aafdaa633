/*
 * Edits one label group's name and member patients. The group arrives as JSON in the "data" extra,
 * and initData loads its current patients into the adapter. Rows can be removed locally after
 * confirmation. The title-bar right button opens AddGroupPatientActivity, and onActivityResult
 * merges its selection into the list. Nothing is sent until submit, which sends the name and every
 * member id in one presenter.update call, posts a "group_refresh" event and returns code "1" to
 * the caller.
 */
package com.zz.doctors.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.allen.library.bean.BaseData
import com.google.gson.Gson
import com.growingio.android.sdk.autoburry.VdsAgent
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.hjq.toast.ToastUtils
import com.jakewharton.rxbinding2.widget.RxTextView
import com.zz.base.BaseDialog
import com.zz.base.mvp.CreatePresenter
import com.zz.doctors.R
import com.zz.doctors.adapter.AdapterEditGroupList
import com.zz.doctors.adapter.AdapterEditGroupPatientList
import com.zz.doctors.app.AppMvpActivity
import com.zz.doctors.http.ktrequest.getApiService
import com.zz.doctors.http.ktrequest.request
import com.zz.doctors.http.model.DataLabelGroupList
import com.zz.doctors.http.model.LabelGroupSubDTO
import com.zz.doctors.http.model.PatientData
import com.zz.doctors.other.MessageEvent
import com.zz.doctors.ui.dialog.MessageDialog

import org.greenrobot.eventbus.EventBus

/**
 * Shares the group list screen's presenter and view contract, and overrides only the callbacks
 * this screen uses.
 */
@CreatePresenter(presenter = [GroupBasePresenter::class])
class EditGroupPatientActivity : AppMvpActivity<GroupBasePresenter>(), View.OnClickListener, GroupView, AdapterEditGroupList.OnDismissClickListener {
    override fun getLayoutId() = R.layout.activity_edit_group_patient

    lateinit var data: DataLabelGroupList
    lateinit var id: String


    override fun initView() {
        findViewById<TitleBar>(R.id.titleBar).setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(v: View?) {
                // Code "1" tells EditGroupActivity to reload its list; when isUpdate is false the
                // screen closes with no result set.
                if (isUpdate) {
                    setResult(Activity.RESULT_OK, Intent().putExtra("code", "1"))
                }
                finish()
            }

            override fun onTitleClick(v: View?) {

            }

            override fun onRightClick(v: View?) {
                val intent = Intent(v?.context, AddGroupPatientActivity::class.java)
                        .apply {
                            // Sends the group and the patients picked so far, both as JSON, so the
                            // picker starts from the current state.
                            putExtra("data", Gson().toJson(this@EditGroupPatientActivity.data))
                            putExtra("selectedList", Gson().toJson(selectedList))
                        }
                startActivityForResult(intent, 1)
            }

        })
        // Must run before anything reads data or id; initData uses data.id.
        data = Gson().fromJson<DataLabelGroupList>(intent.getStringExtra("data").toString(), DataLabelGroupList::class.java)
        id = data.id
        findViewById<EditText>(R.id.etTitle).setText(data.groupName)

        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        findViewById<TextView>(R.id.tvMemberCount).text = "分组成员"
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener(this)
        // textChanges emits the current text when subscribed as well as on each edit, so the
        // submit button starts enabled for a named group and turns off whenever the field is
        // empty.
        RxTextView.textChanges(findViewById<EditText>(R.id.etTitle)).map {
            it.isNotEmpty()
        }.doAfterNext {
            findViewById<TextView>(R.id.tvSubmit).isEnabled = it
        }.subscribe()
    }

    /**
     * A result code of 0 means success and removes the row; any other code shows the server
     * message.
     */
    override fun labelGroupDeleteSub(result: BaseData<String>, position: Int) {
        if (result.code == 0) {
            adapter.removeData(position)
        } else {
            toast(result.msg)
        }
    }

    override fun showError(msg: String?) {
        toast(msg)
    }

    override fun initData() {
        lifecycleScope.request({
            getApiService().doctorPatientListSuspend(data.id)
        }, {
            adapter.clear()
            adapter.addData(it)
            // The adapter is attached only after a successful load, so a failed request leaves the
            // list empty and shows just a toast.
            findViewById<RecyclerView>(R.id.rv).adapter = adapter
        }, { ToastUtils.show(it) })
    }
    var page = 1
    var adapter: AdapterEditGroupPatientList = AdapterEditGroupPatientList(context, this)
    /**
     * Patients most recently added through the picker, kept so the next pick replaces them instead
     * of adding duplicates.
     */
    var selectedList : List<PatientData> = ArrayList()
    var isUpdate = false

    override fun onClick(v: View?) {
        VdsAgent.onClick(this,v)
        super.onClick(v)

        if (v?.id == R.id.tvSubmit) {
            val groupName = findViewById<EditText>(R.id.etTitle).text.toString()
            if (TextUtils.isEmpty(groupName)) {
                toast("输入分组名称")
            } else {
                val list: MutableList<LabelGroupSubDTO> = ArrayList()
                // The submitted members are whatever the adapter holds at this moment, including
                // local removals and picker additions.
                adapter.getDatas().forEach {
                    list.add(LabelGroupSubDTO(it.patientId))
                }
                presenter.update(data.id, list, groupName)
                // Lets any screen that listens for "group_refresh" reload its data.
                EventBus.getDefault().post(MessageEvent("group_refresh"))
                setResult(Activity.RESULT_OK, Intent().putExtra("code", "1"))
                finish()
            }
        }
    }

    override fun onDismiss(v: View, id: String, position: Int) {
        MessageDialog.Builder(getActivity()).setMessage("确认移除该患者吗").setConfirm(getString(R.string.common_confirm)).setCancel(getString(R.string.common_cancel))
                .setTextColor(R.id.tv_ui_confirm, Color.parseColor("#576B95"))
                .setTextColor(R.id.tv_ui_cancel, ContextCompat.getColor(getActivity()!!, R.color.tv_cancel_color))
                .setListener(object : MessageDialog.OnListener {
                    override fun onCancel(dialog: BaseDialog) {
                    }

                    override fun onConfirm(dialog: BaseDialog) {
                        // Removal only changes the adapter; the server sees it when the group is
                        // submitted.
                        adapter.removeItem(position)
                    }

                }).show()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // replace the previously picked patients with the new selection
            adapter.getDatas().removeAll(selectedList)
            // Removal depends on PatientData equality. Fetched [P1] with a first pick of [A,B]
            // gives [P1,A,B]. A second pick of [B,C] then removes A and B and adds B and C, giving
            // [P1,B,C].
            selectedList = data?.getSerializableExtra("selectData") as List<PatientData>
            adapter.addData(selectedList)
        }
    }

}
