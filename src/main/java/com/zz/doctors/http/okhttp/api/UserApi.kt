/*
 * Declares Retrofit calls for the doctor's own profile and messages: reading and adding doctor
 * info, the contact phone, feedback, a QR code, hospital and department lookups, a hospital
 * keyword search, and the message box list, detail and unread count. Each returns an Observable,
 * and every call except getDoctorInfo2 decodes into BaseData.
 */
package com.zz.doctors.http.okhttp.api

import com.allen.library.bean.BaseData
import com.zz.doctors.http.okhttp.request.CommonPage2
import com.zz.doctors.http.okhttp.request.CommonPageKeyword
import com.zz.doctors.http.okhttp.request.navuser.RequestAddFeedback
import com.zz.doctors.http.okhttp.request.navuser.RequestDoctorInfo
import com.zz.doctors.http.okhttp.response.navuser.ResponseDepartment
import com.zz.doctors.http.okhttp.response.navuser.ResponseDoctorInfo
import com.zz.doctors.http.okhttp.response.navuser.ResponseGetMsgs
import com.zz.doctors.http.okhttp.response.navuser.ResponseHospList
import com.zz.doctors.http.okhttp.response.navuser.ResponseHospPage
import com.zz.doctors.http.okhttp.response.navuser.ResponseMypageMsgs

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface UserApi {

    /**
     * KtApiService.getDoctorInfoSuspend reads the same path as a suspend call with the same
     * payload type.
     */
    @GET("api/doctorInfo/getDoctorInfo")
    fun getDoctorInfo(): Observable<BaseData<ResponseDoctorInfo>>

    /**
     * Uses the same path as getDoctorInfo, but the converter is asked for a String instead of
     * BaseData. The value the subscriber receives is whatever the String-handling converter
     * produces, and any parsing is left to the subscriber.
     */
    @GET("api/doctorInfo/getDoctorInfo")
    fun getDoctorInfo2(): Observable<String>

    //    显示获取电话的接口
    @GET("api/common/getTel")
    fun getPhone(): Observable<BaseData<String>>

    //    我的意见页面反馈
    @POST("api/doctor/my/addConsult")
    fun addFeedback(@Body params: RequestAddFeedback): Observable<BaseData<String>>

    //    获取二维码
    @GET("api/doctor/my/getQrcode")
    fun getQrcode(): Observable<BaseData<String>>

    //    医院列表
    @GET("api/dicHosp/hospList")
    fun hospList(): Observable<BaseData<ResponseHospList>>

    //    科室
    @GET("api/dicHosp/department")
    fun department(@Query("hospId") hospId: Int): Observable<BaseData<ResponseDepartment>>

    //    添加医生信息
    @POST("api/doctorInfo/add")
    fun doctorInfoAdd(@Body params: RequestDoctorInfo): Observable<BaseData<ResponseDoctorInfo>>

    //    搜索医院
    @POST("api/dicHosp/hospPage")
    fun hospPage(@Body params: CommonPageKeyword): Observable<BaseData<ResponseHospPage>>

    //获取消息列表
    @POST("api/doctor/messageBoxPage")
    fun pageMsgs(@Body params: CommonPage2): Observable<BaseData<ResponseMypageMsgs>>

    //消息详情接口
    @GET("api/doctor/messageBoxDetail")
    fun getMsgs(@Query("id") id: Int): Observable<BaseData<ResponseGetMsgs>>

    //消息未读个数
    @POST("api/doctor/messageBoxCount")
    fun messageBoxCount(): Observable<BaseData<String>>
}
