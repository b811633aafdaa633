/*
 * Runs a request block in GlobalScope from any presenter; runCatching swallows failures and the
 * result is discarded, so callers only get the Job.
 */
@file:JvmName("PresenterKt")

package com.zz.doctors.http.ktrequest

import com.allen.library.bean.BaseData
import com.zz.base.mvp.BasePresenter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun <T: Any> BasePresenter<*>.request(
    block: suspend () -> BaseData<T>,
): Job {
    return GlobalScope.launch{
        runCatching {
            block()
        }
    }
}
