/*
 * Loads the patient-manager screen's data and hands each result to the attached ManagerView.
 * groupList runs three requests together: two dictionary lookups by code, and the label group
 * list. It delivers them in one labelGroupList call, or reports one showError if any request
 * fails. patientPage turns a page number and the filter selections, keyed by ManagerFragment's
 * GROUP, TYPE and TIME constants, into a request map. The result goes back to the view with the
 * same page number. homePatientPages and messageBoxCount use BaseDataObservers. Most callbacks use
 * mView?, so a detached view is skipped, but messageBoxCount's success uses mView!!.
 */
package com.zz.doctors.fragment

import com.allen.library.RxHttpUtils
import com.allen.library.bean.BaseData
import com.allen.library.exception.ApiException
import com.allen.library.interceptor.Transformer
import com.hjq.http.listener.OnHttpListener
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.model.DataBaseList
import com.zz.doctors.http.model.DataLabelGroupList
import com.zz.doctors.http.model.PatientData
import com.zz.doctors.http.okhttp.MyCommonObserver
import com.zz.doctors.http.okhttp.api.ApiService
import com.zz.doctors.http.okhttp.api.DictionaryApi
import com.zz.doctors.http.okhttp.api.UserApi
import com.zz.doctors.http.okhttp.observer.BaseDataObservers
import com.zz.doctors.http.okhttp.request.navhome.RequestHomePatientPages
import com.zz.doctors.http.okhttp.response.ResponseValue
import com.zz.doctors.http.okhttp.response.ResponseValueItem
import com.zz.doctors.http.okhttp.response.navhome.ResposneHomePatientPages
import com.zz.doctors.http.okhttp.widget.LoadingDialog
import com.zz.doctors.other.Constants
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedList

class ManagerPatientPresenter: BasePresenter<ManagerView>() {


    fun groupList(){   //合并三个接口的结果
        // zip emits only after all three requests have each emitted once; an error from any of
        // them goes straight to the error callback.
        Observable.zip(
            RxHttpUtils.createApi(DictionaryApi::class.java).dictionaryValueByCode("illness_lable"),
            RxHttpUtils.createApi(DictionaryApi::class.java)
                .dictionaryValueByCode("lasttime_treatment_date"),
            RxHttpUtils.createApi(ApiService::class.java).labelGroupList()
        ){illnessLabels: BaseData<ResponseValue>, treatmentDates: BaseData<ResponseValue>, groups:BaseData<List<DataLabelGroupList>>->
            val map = HashMap<String, Any>()
            // The keys o1, o2 and o3 are how the subscriber below finds each result; its unchecked
            // casts assume exactly this mapping.
            map["o1"] = illnessLabels
            map["o2"] = treatmentDates
            map["o3"] = groups
            map
        }

            .compose(Transformer.switchSchedulers()) //compose简化线程
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {map->
                    val result = (map["o3"] as BaseData<MutableList<DataLabelGroupList>>).data
                    val illnessLabels = (map["o1"] as BaseData<ResponseValue>).data
                    val treatmentDates = (map["o2"] as BaseData<ResponseValue>).data

                    mView?.labelGroupList(result,illnessLabels,treatmentDates)


                }, {
                    // ApiException.handleException turns the throwable into a displayable message.
                    mView?.showError(ApiException.handleException(it).message)

                }
            )
    }

    /**
     * Precondition: if select is non-empty, it must hold all three keys GROUP, TYPE and TIME
     * (lists may be empty), or the !! below throws. GROUP must hold DataLabelGroupList items; TYPE
     * and TIME must hold ResponseValueItem items.
     */
    fun patientPage(page: Int , select:HashMap<String,LinkedList<Any>>, resultAlarm:Boolean){
        val map= HashMap<String, Any>()
        map["doctorId"] = Constants.getUserId()
        map["pageNum"]= page.toString()
        // Page size is fixed at 20, and numbers go out as strings; page 2 sends pageNum "2" and
        // pageSize "20".
        map["pageSize"]="20"

        if (select.size>0){
            if ((select[ManagerFragment.GROUP])!!.size>0) {
                // A set drops repeated ids, so two selected groups with the same id add one entry
                // to labelGroupId.
                val  array = HashSet<Any?>()
                val data=select[ManagerFragment.GROUP] as  LinkedList<DataLabelGroupList>
                for (group in data){
                    array.add(group.id)

                }
                map["labelGroupId"]=array
            }
            if ((select[ManagerFragment.TYPE])!!.size>0) {
                val  array = HashSet<Any?>()
                val data=select[ManagerFragment.TYPE] as  LinkedList<ResponseValueItem>
                for (illness in data){
                    array.add(illness.id)

                }
                map["dictionaryIllnessId"]=array
            }
            if ((select[ManagerFragment.TIME])!!.size>0) {
                val data=select[ManagerFragment.TIME] as  LinkedList<ResponseValueItem>
                // Only the first selected time option is sent, and its value field is used rather
                // than its id.
                map["lastTimeTreatmentDate"]= data[0].value
            }
        }
        // Sent as the string "true" or "false".
        map["resultAlarm"]= resultAlarm.toString()
        RxHttpUtils.createApi(ApiService::class.java).DoctorPatientPage(map)
            .compose(Transformer.switchSchedulers())
            .subscribe(object : MyCommonObserver<DataBaseList<PatientData>>(){
                override fun onError(errorMsg: String) {
                    mView?.showError(errorMsg)
                }

                override fun onSuccess(t: DataBaseList<PatientData>) {
                    // The requested page is passed back with the result, so the view knows which
                    // page arrived.
                    mView?.patientPage(t,page)
                }

            })

    }
    fun patientDetail(patientId: String, httpListener: OnHttpListener<*>) {
    }

    fun homePatientPages(requestHomePatientPages: RequestHomePatientPages){
        // The scheduler transformer shows a LoadingDialog with the given text while the request
        // runs; failures reach the view through showError.
        RxHttpUtils.createApi(ApiService::class.java).homePatientPages(requestHomePatientPages)
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext, "正在加载中...")))
            .subscribe(object : BaseDataObservers<ResposneHomePatientPages>(){
                override fun onSuccess(t: ResposneHomePatientPages) {
                }
                override fun onError(errorMsg: String) {
                    mView?.showError(errorMsg)
                }

            })
    }

    fun messageBoxCount(){
        RxHttpUtils.createApi(UserApi::class.java).messageBoxCount()
            .compose(Transformer.switchSchedulers())
            .subscribe(object :BaseDataObservers<String>(){
                override fun onSuccess(data: String?) {
                    // A null count becomes an empty string; mView!! throws if no view is attached.
                    mView!!.messageBoxCountSuccess(data ?: "")
                }

                override fun onError(errorMsg: String) {
                }

            })


    }
}
