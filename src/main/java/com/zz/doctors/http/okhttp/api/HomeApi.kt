/*
 * Declares the Retrofit calls behind the doctor's patient views: device control, indicator change
 * status and its detail records, patient detail and base info, visit history lists and details,
 * event reports, patient search, past weekly reports, exercise records, detection reports and
 * doctor suggestions. Each returns an Observable of BaseData holding a typed payload, and nothing
 * here keeps state or depends on call order. Several methods share one path and differ only in the
 * type the response is decoded into, so the caller must pick the method that matches the data it
 * asked for.
 */
package com.zz.doctors.http.okhttp.api

import com.allen.library.bean.BaseData
import com.zz.doctors.http.ktrequest.RequestMyBluetooth
import com.zz.doctors.http.model.ResponseMyBluetooth
import com.zz.doctors.http.okhttp.request.CommonPagePatientId
import com.zz.doctors.http.okhttp.request.navhome.RequestAdddoctorSuggest
import com.zz.doctors.http.okhttp.request.navhome.RequestDetectionReport
import com.zz.doctors.http.okhttp.request.navhome.RequestPatientDetail
import com.zz.doctors.http.okhttp.request.navhome.RequestPatientStatusIndexChangeDetail
import com.zz.doctors.http.okhttp.request.navhome.RequestSearchPatientPage
import com.zz.doctors.http.okhttp.request.navhome.RequestUpdatedoctorSuggest
import com.zz.doctors.http.okhttp.request.navhome.RequestpatientId
import com.zz.doctors.http.okhttp.response.navhome.ResponseDetectionReport
import com.zz.doctors.http.okhttp.response.navhome.ResponseGetDoctorSuggest
import com.zz.doctors.http.okhttp.response.navhome.ResponseHospVisitsGetDetail
import com.zz.doctors.http.okhttp.response.navhome.ResponseHospVisitsList
import com.zz.doctors.http.okhttp.response.navhome.ResponseOPSIChangeDetail
import com.zz.doctors.http.okhttp.response.navhome.ResponsePatientDetail
import com.zz.doctors.http.okhttp.response.navhome.ResponsePatientInfo
import com.zz.doctors.http.okhttp.response.navhome.ResponseQueryMeasureCollection
import com.zz.doctors.http.okhttp.response.navhome.ResponseSearchPatientPage
import com.zz.doctors.http.okhttp.response.navhome.ResponseXueTangPSIChangeDetail
import com.zz.doctors.http.okhttp.response.navhome.ResponseXueYaPSIChangeDetail
import com.zz.doctors.http.okhttp.response.navhome.ResponseXueZPSIChangeDetail
import com.zz.doctors.http.okhttp.response.navhome.ResposePreviousReportList
import com.zz.doctors.ui.navhome.navdata.ResponseExerciseRecordList

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The four indexChangeDetail methods post the same request type to the same path; Retrofit sees no
 * difference between them beyond the declared response type. A mismatch between the request and
 * the chosen method is therefore met only by the converter when it decodes the body. hospVisitsGet
 * sends both Ints as text, so id 7 and type 2 give ?id=7&type=2. searchPatientPage uses the same
 * api/doctor/patientPage path as ApiService, with its own request and response types.
 */
interface HomeApi {
    //  蓝牙设备控制
    @POST("api/common/app/control")
    fun bluetooth(@Body params: RequestMyBluetooth): Observable<BaseData<ResponseMyBluetooth>>

    //医生查询患者指标变化状态
    @POST("api/doctor/indexChange")
    fun patientStatus(@Body params: RequestpatientId): Observable<BaseData<ResponseQueryMeasureCollection>>

    //状态记录入界面    血压相关健康数据接口
    @POST("api/doctor/indexChangeDetail")
    fun patientStatusIndexChangeDetail(@Body params: RequestPatientStatusIndexChangeDetail): Observable<BaseData<ResponseXueYaPSIChangeDetail>>

    //状态记录入界面    体重数据接口
    @POST("api/doctor/indexChangeDetail")
    fun patientXzStatusIndexChangeDetail(@Body params: RequestPatientStatusIndexChangeDetail): Observable<BaseData<ResponseXueZPSIChangeDetail>>

    //状态记录入界面    血糖血脂数据接口
    @POST("api/doctor/indexChangeDetail")
    fun patientXTStatusIndexChangeDetail(@Body params: RequestPatientStatusIndexChangeDetail): Observable<BaseData<ResponseXueTangPSIChangeDetail>>

    //状态记录入界面    其他指标数据接口
    @POST("api/doctor/indexChangeDetail")
    fun patientOStatusIndexChangeDetail(@Body params: RequestPatientStatusIndexChangeDetail): Observable<BaseData<ResponseOPSIChangeDetail>>

    //详细患者信息接口   中间页   数据接口
    @POST("api/doctor/patientDetail")
    fun patientDetail(@Body params: RequestPatientDetail): Observable<BaseData<ResponsePatientDetail>>

    //就诊信息      列表接口
    @POST("api/doctor/medicalHistoryInfo")
    fun medicalHistoryInfo(@Body params: RequestpatientId): Observable<BaseData<ResponseHospVisitsList>>

    //就诊信息      详情接口
    @GET("api/doctor/medicalHistoryInfoDetail")
    fun hospVisitsGet(@Query("id") id: Int, @Query("type") type: Int): Observable<BaseData<ResponseHospVisitsGetDetail>>

    //   就诊记录事件上报
    @GET("api/treatment/record/event/add")
    fun eventRecord(@Query("hisId") hisId: String, @Query("userId") userId: String): Observable<BaseData<String>>

    //   医生登录事件上报
    @GET("api/doctor/event/per_login/add")
    fun eventLoginAdd(): Observable<BaseData<String>>

    //  搜索
    @POST("api/doctor/patientPage")
    fun searchPatientPage(@Body params: RequestSearchPatientPage): Observable<BaseData<ResponseSearchPatientPage>>

    //   获取患者基本信息
    @GET("api/doctor/baseInfo")
    fun getpatientInfo(@Query("patientId") patientId: Int): Observable<BaseData<ResponsePatientInfo>>

    //  查询已上报的上次周报  列表接口
    @POST("api/health/weekly/report/past")
    fun previousReportList(@Body params: CommonPagePatientId): Observable<BaseData<ResposePreviousReportList>>

    //  运动记录列表
    @GET("api/exercise/record/list")
    fun exerciseDateRecordList(@Query("patientId") patientId: Int,@Query("date")date:String): Observable<BaseData<ResponseExerciseRecordList>>

    //  检测报告
    @POST("api/doctor/detectionReport")
    fun detectionReport(@Body params: RequestDetectionReport): Observable<BaseData<ResponseDetectionReport>>

    //    更新医生建议
    @POST("api/doctorSuggest/update")
    fun upDatedoctorSuggest(@Body params: RequestUpdatedoctorSuggest): Observable<BaseData<String>>

    /**
     * The same path is also reached by KtApiService.addDoctorSuggestSuspend, which uses an untyped
     * Map body. A field added to RequestAdddoctorSuggest is therefore not sent by calls made
     * through the Map version, and the reverse also holds.
     */
    @POST("api/doctorSuggest/add")
    fun addDoctorSuggest(@Body params: RequestAdddoctorSuggest): Observable<BaseData<String>>

    //    获取医生建议详情
    @GET("api/doctorSuggest/get")
    fun getDoctorSuggest(@Query("doctorSuggestId") doctorSuggestId: Int): Observable<BaseData<ResponseGetDoctorSuggest>>
}
