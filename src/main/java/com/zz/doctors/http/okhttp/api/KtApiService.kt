/*
 * Declares the coroutine side of the doctor API. Each method is a Retrofit suspend function that
 * returns the decoded BaseData directly, so callers run it inside a coroutine and receive failures
 * as thrown exceptions, such as HttpException for non-2xx statuses, rather than onError callbacks.
 * It covers patient pages and lists, the home overview, doctor info, suggestions, risk levels,
 * label groups, home measurement data, treatment records, weekly reports and plans, exercise
 * plans, index descriptions and one app config value. Several of these paths are also declared
 * with Observable returns in the other interfaces.
 */
package com.zz.doctors.http.okhttp.api

import com.allen.library.bean.BaseData
import com.zz.doctors.http.model.AddPatientRequest
import com.zz.doctors.http.model.DataBaseList
import com.zz.doctors.http.model.PatientData
import com.zz.doctors.http.okhttp.response.navhome.Exercise
import com.zz.doctors.http.okhttp.response.navhome.ResponseGetRiskLevels
import com.zz.doctors.http.okhttp.response.navhome.ResponseHospVisitsGetDetail
import com.zz.doctors.http.okhttp.response.navhome.ResponseHospVisitsList
import com.zz.doctors.http.okhttp.response.navhome.ResponseReportHealthWeeklyInfo
import com.zz.doctors.http.okhttp.response.navhome.ResponseTargetList
import com.zz.doctors.http.okhttp.response.navhome.ResponseWeeReturn
import com.zz.doctors.http.okhttp.response.navhome.ResponseWeeklyHealthPlan
import com.zz.doctors.http.okhttp.response.navhome.ResponseWeeklyHealthPlanPreview
import com.zz.doctors.http.okhttp.response.navhome.ResponseWeenExist
import com.zz.doctors.http.okhttp.response.navuser.ResponseDoctorInfo
import com.zz.doctors.ui.navhome.navdata.ResponseAdvice
import com.zz.doctors.ui.navhome.navdata.ResponseOverview

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

@JvmSuppressWildcards
interface KtApiService {
    //    医生端：筛选患者列表接口（分页）
    @POST("api/doctor/patientPage")
    suspend fun doctorPatientPageSuspend(@Body params: Map<String, Any>): BaseData<DataBaseList<PatientData>>

    //    医生首页概览
    @GET("api/doctor/overview")
    suspend fun doctorOverviewSuspend(): BaseData<ResponseOverview>

    // 患者列表接口
    @GET("api/doctor/patientList")
    suspend fun doctorPatientListSuspend(@Query("labelGroupId") labelGroupId: String): BaseData<List<PatientData>>

    // 获取我的信息
    @GET("api/doctorInfo/getDoctorInfo")
    suspend fun getDoctorInfoSuspend(): BaseData<ResponseDoctorInfo>

    // 医生建议分页
    @POST("api/doctorSuggest/page")
    suspend fun doctorSuggestPageSuspend(@Body params: Map<String, Any>): BaseData<ResponseAdvice>

    //    获取用户风险等级
    @GET("api/doctor/my/getRiskLevels")
    suspend fun doctorMyGetRiskLevelsSuspend(@Query("userId") userId: String): BaseData<ResponseGetRiskLevels>

    // 添加标签分组及下级标签信息
    @POST("api/labelGroup/addGroupJoinSub")
    suspend fun labelGroupAddGroupJoinSubSuspend(@Body params: AddPatientRequest): BaseData<String>

    // 获取首页测量数据
    @GET("api/measure/data/home")
    suspend fun measureDataHomeSuspend(@Query("patientId") patientId: String): BaseData<ResponseTargetList>

    // 就诊记录详情
    @POST("api/treatment/record/get")
    suspend fun treatmentRecordGetSuspend(@Body params: Map<String, Any>): BaseData<ResponseHospVisitsGetDetail>

    // 就诊记录列表
    @POST("api/treatment/record/list")
    suspend fun treatmentRecordListSuspend(@Body params: Map<String, Any>): BaseData<ResponseHospVisitsList>

    // 添加建议
    @POST("api/doctorSuggest/add")
    suspend fun addDoctorSuggestSuspend(@Body params: Map<String, Any>): BaseData<String>

    // 更新医生建议
    @POST("api/doctorSuggest/update")
    suspend fun upDatedoctorSuggestSuspend(@Body params: Map<String, Any>): BaseData<String>

    // 查看周报
    @GET("api/health/weekly/report/info")
    suspend fun healthWeeklyReportInfoSuspend(
        @Query("id") id: String
        , @Query("patientId") patientId: String
    ): BaseData<ResponseReportHealthWeeklyInfo>

    // 周报首页
    @GET("api/health/weekly/report/home")
    suspend fun healthWeeklyReportInfo(@Query("patientId") patientId: String): BaseData<ResponseReportHealthWeeklyInfo>

    // 保存或更新周计划
    @POST("api/weeklyHealthPlan/saveOrUpdate")
    suspend fun weeklyHealthPlanSaveOrUpdateSuspend(@Body params: Map<String, Any?>): BaseData<ResponseWeeReturn>

    // 获取周计划
    @GET("api/weeklyHealthPlan/get")
    suspend fun weeklyHealthPlanGetSuspend(@Query("patientId") patientId: String): BaseData<ResponseWeeklyHealthPlan>

    // 查看是否存在周计划
    @GET("api/weeklyHealthPlan/isExisted")
    suspend fun weeklyHealthPlanIsExistedSuspend(@Query("patientId") patientId: String): BaseData<ResponseWeenExist>

    // 运动方案预览
    @GET("api/weeklyHealthPlan/exercise/preview")
    suspend fun weeklyHealthPlanExercisePreviewSuspend(@Query("id") id: String, @Query("type") type: String): BaseData<ResponseWeeklyHealthPlanPreview>

    // 运动方案列表
    @GET("api/weeklyHealthPlan/exercise/list")
    suspend fun weeklyHealthPlanExerciseListSuspend(@Query("intensityType") intensityType: String, @Query("type") type: String): BaseData<Exercise>

    // 获取测量指标描述
    @POST("api/measure/data/index/desc")
    suspend fun measureIndexDesc(@Body params: Map<String, Any>): BaseData<String>

    // 获取问诊须知配置
    @GET("api/common/getAppConfig?paramKey=consult_guidelines")
    suspend fun getAppConfig(): BaseData<String>


    /**
     * Holds the server address as a compile-time constant, which is inlined wherever it is read.
     */
    companion object {
        // When this is the base URL, the trailing slash makes a relative path such as
        // api/doctor/overview resolve beneath the doctor/ segment. Retrofit refuses a base URL
        // that does not end in a slash.
        const val SERVER_URL = "https://api.clinic.example/doctor/"
    }
}
