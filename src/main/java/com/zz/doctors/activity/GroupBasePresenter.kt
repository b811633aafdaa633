/*
 * Sends the doctor's label-group and patient-list requests through RxHttpUtils and hands each
 * result to a GroupView. Every method builds one ApiService call, composes it with
 * Transformer.switchSchedulers and a LoadingDialog on mContext, and subscribes with an observer
 * that forwards success to one view callback and every error string to showError. Adding, renaming
 * and deleting a group all report through labelGroupAddOrUpdateOrDelete, so the groupName argument
 * is what tells them apart. The first four patientPage overloads all end in the five-argument
 * version, which builds the query map. The fifth takes a map that the caller has already built.
 */
package com.zz.doctors.activity

import android.text.TextUtils
import com.allen.library.RxHttpUtils
import com.allen.library.bean.BaseData
import com.allen.library.interceptor.Transformer
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.model.DataBaseList
import com.zz.doctors.http.model.DataLabelGroupList
import com.zz.doctors.http.model.PatientData
import com.zz.doctors.http.model.UpdatePatientRequest
import com.zz.doctors.http.okhttp.MyCommonAllObserver
import com.zz.doctors.http.okhttp.MyCommonObserver
import com.zz.doctors.http.okhttp.api.ApiService
import com.zz.doctors.http.okhttp.widget.LoadingDialog
import com.zz.doctors.other.Constants
import com.zz.doctors.utils.SharedPre
import java.util.LinkedList

/**
 * Holds no fields of its own, so it shares only mView and mContext from BasePresenter, and its
 * methods can be called in any order.
 */
class GroupBasePresenter : BasePresenter<GroupView>() {
    /**
     * Reports through the same labelGroupList callback as groupListSub, so the view cannot tell
     * which of the two requests produced a list.
     */
    fun groupList() {
        RxHttpUtils.createApi(ApiService::class.java).labelGroupList()
            .compose(
                Transformer.switchSchedulers(
                    LoadingDialog(
                        mContext,
                        "正在加载中..."
                    )
                )
            )
            .subscribe(object : MyCommonObserver<List<DataLabelGroupList>>() {
                override fun onSuccess(t: List<DataLabelGroupList>) {
                    // The safe call drops the result when mView is null.
                    mView?.labelGroupList(t)
                }

                override fun onError(errorMsg: String) {
                    mView?.showError(errorMsg)
                }
            })
    }

    fun groupListSub() {
        RxHttpUtils.createApi(ApiService::class.java).labelGroupListSub()
            .compose(
                Transformer.switchSchedulers(
                    LoadingDialog(
                        mContext,
                        "正在加载中..."
                    )
                )
            )
            .subscribe(object : MyCommonObserver<List<DataLabelGroupList>>() {
                override fun onSuccess(t: List<DataLabelGroupList>) {
                    mView?.labelGroupList(t)
                }

                override fun onError(errorMsg: String) {
                    mView?.showError(errorMsg)
                }
            })
    }

    /**
     * Sends the new group's name with the doctor id, then passes groupName back to the view
     * together with the server result.
     */
    fun add(groupName: String) {
        val map = HashMap<String, String>()
        // doctorId comes from SharedPre here, while patientPage reads Constants.getUserId().
        map["doctorId"] = SharedPre.getString("userId")
        map["groupName"] = groupName
        RxHttpUtils.createApi(ApiService::class.java).labelGroupAdd(map)
            .compose(
                Transformer.switchSchedulers(
                    LoadingDialog(
                        mContext,
                        "正在加载中..."
                    )
                )
            )
            .subscribe(object : MyCommonAllObserver<BaseData<String>>() {
                override fun onSuccess(result: BaseData<String>) {
                    mView?.labelGroupAddOrUpdateOrDelete(result, groupName)
                }

                override fun onError(errorMsg: String) {
                    mView?.showError(errorMsg)
                }
            })
    }

    /**
     * Builds one entry per patient, each with an empty id, the group's id and sort "0". An empty
     * patients list still sends the request, with an empty array.
     */
    fun addSub(data: DataLabelGroupList, patients: LinkedList<PatientData>) {
        val array = LinkedList<LabelGroupSubDTO>()
        patients.forEach {
            // A patient listed twice yields two identical entries, because nothing here removes
            // duplicates.
            array.add(
                LabelGroupSubDTO(
                    "",
                    data.id,
                    it.patientId,
                    "0"
                )
            )
        }
        RxHttpUtils.createApi(ApiService::class.java).labelGroupAddSub(array)
            .compose(
                Transformer.switchSchedulers(
                    LoadingDialog(
                        mContext,
                        "正在加载中..."
                    )
                )
            )
            .subscribe(object : MyCommonAllObserver<BaseData<String>>() {
                override fun onSuccess(result: BaseData<String>) {
                    mView.labelGroupAddSub(result)
                }

                override fun onError(errorMsg: String) {
                    mView?.showError(errorMsg)
                }
            })
    }

    /**
     * A nested type used only by addSub. It is separate from
     * com.zz.doctors.http.model.LabelGroupSubDTO, which update takes, so a change to one does not
     * reach the other.
     */
    data class LabelGroupSubDTO(
        var id: String = "",
        var labelGroupId: String,
        var patientUserId: String,
        var sort: String
    )

    /**
     * Wraps id, groupName and the member list in one UpdatePatientRequest. It reports through the
     * same callback as add, passing the new name.
     */
    fun update(
        id: String,
        data: List<com.zz.doctors.http.model.LabelGroupSubDTO>,
        groupName: String
    ) {
        RxHttpUtils.createApi(ApiService::class.java)
            .labelGroupUpdate(UpdatePatientRequest(id, groupName, data))
            .compose(
                Transformer.switchSchedulers(
                    LoadingDialog(
                        mContext,
                        "正在加载中..."
                    )
                )
            )
            .subscribe(object : MyCommonAllObserver<BaseData<String>>() {
                override fun onSuccess(result: BaseData<String>) {
                    mView?.labelGroupAddOrUpdateOrDelete(result, groupName)
                }

                override fun onError(errorMsg: String) {
                    mView?.showError(errorMsg)
                }
            })
    }

    /**
     * Passes an empty group name to the callback, which is how a delete differs here from add and
     * update, since both of those pass a name.
     */
    fun deleteGroup(id: String) {
        RxHttpUtils.createApi(ApiService::class.java).labelGroupDelete(id)
            .compose(
                Transformer.switchSchedulers(
                    LoadingDialog(
                        mContext,
                        "正在解散..."
                    )
                )
            )
            .subscribe(object : MyCommonAllObserver<BaseData<String>>() {
                override fun onSuccess(result: BaseData<String>) {
                    mView?.labelGroupAddOrUpdateOrDelete(result,"")
                }

                override fun onError(errorMsg: String) {
                    mView?.showError(errorMsg)
                }
            })
    }

    /**
     * position is never sent to the server. It is only handed back to the view with the result, so
     * the matching row can be found.
     */
    fun deleteSubGroup(patientUserId: String, labelGroupId: String, position: Int) {
        RxHttpUtils.createApi(ApiService::class.java).labelGroupDeleteSub(patientUserId, labelGroupId)
            .compose(
                Transformer.switchSchedulers(
                    LoadingDialog(
                        mContext,
                        "正在删除..."
                    )
                )
            )
            .subscribe(object : MyCommonAllObserver<BaseData<String>>() {
                override fun onSuccess(result: BaseData<String>) {
                    mView?.labelGroupDeleteSub(result, position)
                }

                override fun onError(errorMsg: String) {
                    mView?.showError(errorMsg)
                }
            })
    }

    /**
     * Searches outside a group. It has no group filter and sends resultAlarm as false.
     */
    fun patientPage(page: Int, notLabelGroupId: String, patientName: String) {
        patientPage(page, "", false, notLabelGroupId, patientName)
    }

    /**
     * Lists one group's patients with no exclusion and no name filter.
     */
    fun patientPage(page: Int, labelGroupId: String, resultAlarm: Boolean) {
        patientPage(page, labelGroupId, resultAlarm, "", "")
    }

    fun patientPage(page: Int, labelGroupId: String, resultAlarm: Boolean, notLabelGroupId: String) {
        patientPage(page, labelGroupId, resultAlarm, notLabelGroupId, "")
    }

    /**
     * For example, page 2, labelGroupId "", resultAlarm true, notLabelGroupId "g1" and patientName
     * "" give doctorId, pageNum "2", pageSize "20", notLabelGroupId "g1" and resultAlarm "true".
     * The map is typed Any, but every value put into it here is a String.
     */
    fun patientPage(
        page: Int,
        labelGroupId: String,
        resultAlarm: Boolean,
        notLabelGroupId: String,
        patientName: String
    ) {
        val map = HashMap<String, Any>()
        map["doctorId"] = Constants.getUserId()
        map["pageNum"] = page.toString()
        map["pageSize"] = "20"
        // Empty filters are left out of the map instead of being sent as empty values.
        if (!TextUtils.isEmpty(labelGroupId)) map["labelGroupId"] = labelGroupId
        if (!TextUtils.isEmpty(notLabelGroupId)) map["notLabelGroupId"] = notLabelGroupId
        if (!TextUtils.isEmpty(patientName)) map["patientName"] = patientName
        // Unlike the text filters, resultAlarm is always sent, even when false.
        map["resultAlarm"] = resultAlarm.toString()
        RxHttpUtils.createApi(ApiService::class.java).DoctorPatientPage(map)
            .compose(
                Transformer.switchSchedulers(
                    LoadingDialog(
                        mContext,
                        "正在加载中..."
                    )
                )
            )
            .subscribe(object : MyCommonObserver<DataBaseList<PatientData>>() {
                override fun onSuccess(t: DataBaseList<PatientData>) {
                    // page is passed back so the view knows which page the list belongs to.
                    mView?.patientPage(t, page)
                }

                override fun onError(errorMsg: String) {
                    mView?.showError(errorMsg)
                }
            })
    }

    /**
     * The map is sent exactly as given. page goes only to the callback, so the caller must put
     * doctorId, pageNum and any filters into the map itself.
     */
    fun patientPage(page: Int, map: HashMap<String, Any>) {
        RxHttpUtils.createApi(ApiService::class.java).DoctorPatientPage(map)
            .compose(
                Transformer.switchSchedulers(
                    LoadingDialog(
                        mContext,
                        "正在加载中..."
                    )
                )
            )
            .subscribe(object : MyCommonObserver<DataBaseList<PatientData>>() {
                override fun onSuccess(t: DataBaseList<PatientData>) {
                    mView?.patientPage(t, page)
                }

                override fun onError(errorMsg: String) {
                    mView?.showError(errorMsg)
                }
            })
    }
}
