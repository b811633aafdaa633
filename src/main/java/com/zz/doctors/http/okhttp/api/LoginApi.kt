/*
 * Declares the Retrofit calls for doctor sign-in and account handling: sending a verification
 * code, logging in by code or by password, resetting the password, fetching protocol text, logging
 * out and cancelling the account. Both login calls decode into LoginBean. The rest carry a String
 * payload inside BaseData.
 */
package com.zz.doctors.http.okhttp.api

import com.allen.library.bean.BaseData
import com.zz.doctors.http.okhttp.request.navuser.RequestCodeLogin
import com.zz.doctors.http.okhttp.request.navuser.RequestLogin
import com.zz.doctors.http.okhttp.request.navuser.RequestUserCancel
import com.zz.doctors.http.okhttp.request.navuser.RequestUserResetPwd
import com.zz.doctors.http.okhttp.response.navuser.LoginBean

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * getProtocol's Int is sent as text, so type 1 becomes ?type=1. userLogout and the code request
 * are GETs, so they carry no body.
 */
interface LoginApi {
    //   发送验证码
    @GET("api/doctor/sendVerifyCode")
    fun sendVerifyCode(@Query("phoneNum") phoneNum: String): Observable<BaseData<String>>

    //   验证码登录
    @POST("api/doctor/vcLogin")
    fun userVcLogin(@Body params: RequestCodeLogin): Observable<BaseData<LoginBean>>

    //登录
    @POST("api/doctor/login")
    fun login(@Body params: RequestLogin): Observable<BaseData<LoginBean>>

    //   修改密码
    @POST("api/doctor/resetPwd")
    fun userResetPwd(@Body params: RequestUserResetPwd): Observable<BaseData<String>>

    //   获取协议
    @GET("api/home/getProtocol")
    fun getProtocol(@Query("type") type: Int): Observable<BaseData<String>>

    //  退出登录
    @GET("api/doctor/logout")
    fun userLogout(): Observable<BaseData<String>>

    //  注销登录
    @POST("api/doctor/cancel")
    fun userCancel(@Body params: RequestUserCancel): Observable<BaseData<String>>
}
