/*
 * Runs a request block on the IO dispatcher within a lifecycle scope and hands the outcome to
 * callbacks on the main thread. Code 0 passes data to success; any other code shows msg as a toast
 * and passes it to error.
 */
@file:JvmName("RequestExtKt")

package com.zz.doctors.http.ktrequest

import android.util.Log
import androidx.lifecycle.LifecycleCoroutineScope
import com.allen.library.bean.BaseData
import com.hjq.toast.ToastUtils
import com.zz.doctors.http.okhttp.api.KtApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun getApiService(): KtApiService = apiService

/**
 * Gives Java callers a distinct name for this overload, which forwards to the scope extension
 * below.
 */
@JvmName("requestInScope")
fun <T> request(
    scope: LifecycleCoroutineScope,
    block: suspend () -> BaseData<T>,
    success: (T) -> Unit,
    error: (String?) -> Unit
): Job = scope.request(block, success, error)

fun <T> LifecycleCoroutineScope.request(
    block: suspend () -> BaseData<T>,
    success: (T) -> Unit,
    error: (String?) -> Unit
): Job {
    return this.launch(Dispatchers.IO) {
        runCatching {
            block()
        }.onSuccess { data ->
            if (data.code == 0) {
                withContext(Dispatchers.Main) {
                    Log.d("request","${data.data}")
                    success(data.data)
                }
            } else {
                withContext(Dispatchers.Main) {
                    ToastUtils.show(data.msg)
                    error(data.msg)
                }
            }
        }.onFailure {
            // Reached when block throws, for example on a timeout; error gets the exception
            // message, which may be null.
            withContext(Dispatchers.Main) {
                ToastUtils.show("网络连接异常，请稍后再试")
                error(it.message)
            }
        }
    }
}
