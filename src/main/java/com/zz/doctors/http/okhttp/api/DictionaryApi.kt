/*
 * Declares one Retrofit GET that looks up dictionary values for the code passed as a query
 * parameter.
 */
package com.zz.doctors.http.okhttp.api

import com.allen.library.bean.BaseData
import com.zz.doctors.http.okhttp.response.ResponseValue

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface DictionaryApi {
    @GET("api/dictionary/dictionaryValueByCode")
    fun dictionaryValueByCode(@Query("code") code: String): Observable<BaseData<ResponseValue>>
}
