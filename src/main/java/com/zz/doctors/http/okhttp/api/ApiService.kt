/*
 * Declares Retrofit endpoints for the doctor side's consultation questions and replies, label
 * groups with their sub-labels, filtered patient pages, and medical report download and info. Each
 * method maps to one relative server path. @Body objects and maps are serialized by the configured
 * converter, @Query values are appended to the URL, and each response is decoded into BaseData
 * around the typed payload. The interface keeps no state, so calls can be made in any order. The
 * path api/doctor/patientPage is declared here three times, with different body and response
 * types.
 */
package com.zz.doctors.http.okhttp.api

import com.allen.library.bean.BaseData
import com.zz.doctors.activity.GroupBasePresenter
import com.zz.doctors.http.model.DataBaseList
import com.zz.doctors.http.model.DataDoctorReportInfo
import com.zz.doctors.http.model.DataHealthPageDoctor
import com.zz.doctors.http.model.DataHealthReplyDetails
import com.zz.doctors.http.model.DataLabelGroupList
import com.zz.doctors.http.model.PatientData
import com.zz.doctors.http.model.UpdatePatientRequest
import com.zz.doctors.http.okhttp.request.navhome.RequestHomePatientPages
import com.zz.doctors.http.okhttp.response.navhome.ResposneHomePatientPages
import com.zz.doctors.ui.navhome.navdata.RequestConsultAdd

import io.reactivex.Observable

import java.util.HashMap
import java.util.LinkedList

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Paths have no leading slash, so Retrofit appends them to the base URL's path rather than to its
 * host. Each call but the suspend one returns an RxJava Observable, and nothing is sent until it
 * is subscribed to.
 */
@JvmSuppressWildcards
interface ApiService {
    /**
     * The id is URL-encoded into the query string, so id "42" requests api/consult/get?id=42
     * relative to the base URL.
     */
    @GET("api/consult/get")
    fun healthReplyDetails(@Query("id") id: String): Observable<BaseData<DataHealthReplyDetails>>

    //获取问题列表
    @POST("api/consult/home")
    fun pageDoctorList(@Body params: HashMap<String, String>): Observable<BaseData<DataBaseList<DataHealthPageDoctor>>>

    //回复问题
    @POST("api/consult/add")
    fun doctorReply(@Body params: RequestConsultAdd): Observable<BaseData<String>>

    //    标签分组列表
    @POST("api/labelGroup/list")
    fun labelGroupList(): Observable<BaseData<List<DataLabelGroupList>>>

    //    下级标签分组列表
    @POST("api/labelGroup/listSub")
    fun labelGroupListSub(): Observable<BaseData<List<DataLabelGroupList>>>

    //    删除标签分组
    @GET("api/labelGroup/delete")
    fun labelGroupDelete(@Query("id") id: String): Observable<BaseData<String>>

    //    修改标签分组
    @POST("api/labelGroup/updateGroupJoinSub")
    fun labelGroupUpdate(@Body params: UpdatePatientRequest): Observable<BaseData<String>>

    //   删除下级标签
    @GET("api/labelGroup/deleteSub")
    fun labelGroupDeleteSub(
        @Query("patientUserId") patientUserId: String
        , @Query("labelGroupId") labelGroupId: String
    ): Observable<BaseData<String>>

    //  添加标签分组
    @POST("api/labelGroup/add")
    fun labelGroupAdd(@Body params: Map<String, String>): Observable<BaseData<String>>

    //  添加下级标签
    @POST("api/labelGroup/addSub")
    fun labelGroupAddSub(@Body params: LinkedList<GroupBasePresenter.LabelGroupSubDTO>): Observable<BaseData<String>>

    //    医生端：筛选患者列表接口（分页）
    @POST("api/doctor/patientPage")
    fun homePatientPages(@Body params: RequestHomePatientPages): Observable<BaseData<ResposneHomePatientPages>>

    //    医学报告下载的接口
    @POST("api/doctorReport/download")
    fun doctorReportDownload(@Body params: HashMap<String, String>): Observable<BaseData<String>>

    //    医学报告信息
    @POST("api/doctorReport/info")
    fun doctorReportInfo(@Body params: HashMap<String, String>): Observable<BaseData<DataDoctorReportInfo>>

    /**
     * Uses the same path as homePatientPages but with an untyped body. With a JSON converter each
     * map entry becomes one field, so values of mixed types, such as a page number and a label id,
     * can travel together. The page is read as DataBaseList<PatientData>.
     */
    @POST("api/doctor/patientPage")
    fun DoctorPatientPage(@Body params: Map<String,Any>): Observable<BaseData<DataBaseList<PatientData>>>
    /**
     * The suspend variant: its result is the BaseData itself, as in
     * KtApiService.doctorPatientPageSuspend.
     */
    @POST("api/doctor/patientPage")
    suspend fun DoctorPatientPageSuspend(@Body params: Map<String,Any>): BaseData<DataBaseList<PatientData>>
}
