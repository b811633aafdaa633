/*
 * Creates the app-wide service on first access, using the shared NetWorkApi and the configured
 * host URL.
 */
@file:JvmName("NetWorkApiKt")

package com.zz.doctors.http.ktrequest

import com.zz.doctors.http.okhttp.api.KtApiService
import com.zz.doctors.other.AppConfig

val apiService: KtApiService by lazy {
   NetWorkApi.INSTANCE.getApi(KtApiService::class.java, AppConfig.getHostUrl())
}
