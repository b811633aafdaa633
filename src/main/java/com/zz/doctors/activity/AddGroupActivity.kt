/*
 * A screen for creating a patient group, where the user types a group name, picks patients in
 * AddGroupPatientActivity and then submits. selectedList and the adapter's rows are kept in step.
 * The picker is given selectedList as JSON, its result replaces that selection in the adapter, and
 * a confirmed dismissal removes the patient from both. Submitting sends the typed name with the
 * patientId of each selected patient. On success it posts a "group_refresh" EventBus event and
 * closes.
 */
package com.zz.doctors.activity

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.bean.BaseData
import com.google.gson.Gson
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
import com.zz.doctors.http.model.AddPatientRequest
import com.zz.doctors.http.model.LabelGroupSubDTO
import com.zz.doctors.http.model.PatientData
import com.zz.doctors.other.MessageEvent
import com.zz.doctors.ui.dialog.MessageDialog
import org.greenrobot.eventbus.EventBus

@CreatePresenter(presenter = [GroupBasePresenter::class])
class AddGroupActivity : AppMvpActivity<GroupBasePresenter>(),
    GroupView, View.OnClickListener
    , AdapterEditGroupList.OnDismissClickListener {

    override fun initView() {

        findViewById<TitleBar>(R.id.titleBar).setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(v: View?) {
                finish()
            }

            override fun onTitleClick(v: View?) {
            }

            override fun onRightClick(v: View?) {
                // Passes the current selection as a JSON string under "selectedList" and uses
                // request code 1. The picker's answer is handled in onActivityResult.
                startActivityForResult(Intent(v?.context, AddGroupPatientActivity::class.java).putExtra("selectedList",Gson().toJson(selectedList)), 1)
            }
        })
        findViewById<EditText>(R.id.etCon)
            .addTextChangedListener(object :TextWatcher{
                override fun afterTextChanged(s: Editable?) {
                    // The counter shows the typed length against 16; for example, five characters
                    // read "5/16".
                    findViewById<TextView>(R.id.tvNumber).text="${s?.length}/16"
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

            })

        findViewById<TextView>(R.id.tvSubmit).setOnClickListener(this)
        //这比写一堆TextWatcher方便的多
        // textChanges emits the current text on subscribe, so submit starts disabled while the
        // name is empty and is enabled only for non-empty input.
        RxTextView.textChanges(findViewById<EditText>(R.id.etCon))
            //判断EditText是否有输入
            .map { input: CharSequence -> input.isNotEmpty() }
            .doAfterNext { hasInput: Boolean ->
                findViewById<TextView>(R.id.tvSubmit).isEnabled =
                    hasInput
            }
            .subscribe()


        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
    }

    // Built when the activity object is constructed, with this activity as its dismissal listener,
    // so taps on a row's remove control arrive in onDismiss.
    var adapter = AdapterEditGroupPatientList(context,this)

    // Declared as a read-only List, so changes happen by assigning a new list rather than by
    // editing this one in place.
    var selectedList: List<PatientData> = mutableListOf()

    // Returns true when the "type" extra is missing or empty.
    fun isUpdate(): Boolean {
        return TextUtils.isEmpty(intent.getStringExtra("type"))
    }

    override fun getLayoutId(): Int = R.layout.activity_add_group

    override fun initData() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvSubmit -> {

                // One LabelGroupSubDTO per selected patient. With no patients selected, an empty
                // list is sent alongside the name.
                val arrayList = ArrayList<LabelGroupSubDTO>()
                selectedList.forEach {
                    arrayList.add(LabelGroupSubDTO(it.patientId))
                }
                // The first lambda runs the suspend API call in lifecycleScope, the second handles
                // success and the third shows the failure toast.
                lifecycleScope.request({
                    getApiService().labelGroupAddGroupJoinSubSuspend(
                        AddPatientRequest(
                            findViewById<EditText>(R.id.etCon).text.toString(),
                            arrayList

                        )
                    )
                }, {
                    //通知对方

                    ToastUtils.show("创建成功")
                    // Tells any EventBus subscriber listening for "group_refresh" that a group was
                    // created before this screen closes.
                    EventBus.getDefault().post(MessageEvent("group_refresh"))

                    finish()
                },{
                    ToastUtils.show("创建失败")
                })

            }
        }
    }

    //GroupView
    override fun labelGroupAddOrUpdateOrDelete(result: BaseData<String>, groupName: String) {
        // A code of 0 counts as success and hands groupName back to the caller. Any other code
        // shows result.data as a toast.
        if (result.code == 0) {
            setResult(RESULT_OK,Intent().putExtra("groupName",groupName))
            finish()
        } else {
            toast("${result.data}")
        }
    }

    override fun showError(msg: String?) {
        toast("$msg")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK changes anything, so a picker closed another way leaves the selection as
        // it was.
        if (resultCode == RESULT_OK) {

            // The old selection is taken out first so rows aren't doubled. With A and B selected
            // and the picker returning B and C, A and B are removed, then B and C are added. This
            // relies on PatientData equality.
            adapter.datas.removeAll(selectedList)

            // The picker's returned list fully replaces the selection rather than being merged
            // into it.
            selectedList=data?.getSerializableExtra("selectData") as List<PatientData>
            adapter.addData(selectedList)
        }

    }

    override fun onDismiss(v: View, id: String, position: Int) {

        // Asks for confirmation first; cancelling leaves both the list and the rows untouched.
        MessageDialog.Builder(activity).setMessage("确认移除该患者吗")
            .setConfirm(getString(R.string.common_confirm))
            .setCancel(getString(R.string.common_cancel))
            .setTextColor(R.id.tv_ui_confirm, Color.parseColor("#576B95"))
            .setTextColor(R.id.tv_ui_cancel, ContextCompat.getColor(activity!!, R.color.tv_cancel_color))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog) {
                    // The patient is removed only after the user confirms, from the members sent too.
                    selectedList = selectedList - adapter.getItem(position)
                    // Runs after the lookup above, since removing the row first would shift
                    // position onto the next patient.
                    adapter.removeItem(position)
                }

                override fun onCancel(dialog: BaseDialog) {

                }
            }).show()


    }

}
