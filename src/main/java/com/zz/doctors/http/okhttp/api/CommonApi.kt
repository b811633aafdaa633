/*
 * Declares two shared Retrofit POST calls, an app check and a deletion of stored object files
 * whose keys are posted as a list.
 */
package com.zz.doctors.http.okhttp.api

import com.allen.library.bean.BaseData
import com.zz.doctors.http.okhttp.request.CheckApp
import com.zz.doctors.http.okhttp.response.ResponseCheckApp

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.POST

interface CommonApi {

    /**
     * The whole CheckApp object is the request body.
     */
    @POST("api/common/checkApp")
    fun checkApp(@Body checkApp: CheckApp): Observable<BaseData<ResponseCheckApp>>

    // 删除OSS文件
    @POST("api/aliyun/oss/delete")
    fun deleteOssFile(@Body params: ArrayList<String>): Observable<BaseData<String>>
}
