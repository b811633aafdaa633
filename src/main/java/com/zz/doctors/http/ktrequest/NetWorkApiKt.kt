@file:JvmName("NetWorkApiKt")

package com.zz.doctors.http.ktrequest

import com.zz.doctors.http.okhttp.api.KtApiService

/**
 * Built on first use and reused for all later calls.
 */
val apiService: KtApiService by lazy {
   NetWorkApi.INSTANCE.getApi(KtApiService::class.java, "https://doctor-api.example/doctor/")
}
