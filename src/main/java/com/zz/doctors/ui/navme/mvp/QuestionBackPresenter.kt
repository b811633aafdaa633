/*
 * Backs the feedback screen. It submits feedback, uploads images to an OSS upload endpoint,
 * deletes uploaded OSS files and fetches a phone number. The upload goes through RxHttpUtils'
 * multipart helper against a URL built from AppConfig's host, while the other calls use API
 * interfaces. Upload replies arrive as raw JSON and are parsed here; the other calls pass strings
 * straight to the view.
 */
package com.zz.doctors.ui.navme.mvp

import com.zz.doctors.other.AppConfig
import android.util.Log
import com.allen.library.RxHttpUtils
import com.allen.library.bean.BaseData
import com.allen.library.interceptor.Transformer
import com.allen.library.observer.CommonObserver
import com.allen.library.utils.GsonUtils
import com.allen.library.utils.ToastUtils
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.okhttp.api.CommonApi
import com.zz.doctors.http.okhttp.api.UserApi
import com.zz.doctors.http.okhttp.observer.BaseDataObservers
import com.zz.doctors.http.okhttp.request.navuser.RequestAddFeedback
import com.zz.doctors.http.okhttp.widget.LoadingDialog
import okhttp3.ResponseBody
import java.io.IOException

class QuestionBackPresenter : BasePresenter<QuestionBackView>(){
    /**
     * The server's string reply is passed to the view as is.
     */
    fun addFeedback(requestAddFeedback: RequestAddFeedback) {
        RxHttpUtils.createApi(UserApi::class.java)
            .addFeedback(requestAddFeedback)
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext, "正在加载中...")))
            .subscribe(object : BaseDataObservers<String>() {
                override fun onSuccess(data: String) {
                    mView!!.addFeedbackSuccess(data)
                }

                override fun onError(errorMsg: String) {

                }
            })
    }

    /**
     * uploadPaths are file paths sent together in one request under the part name uploadFile, with
     * no extra parameters (null map).
     */
    fun uploadImgs(uploadPaths: List<String>) {
        RxHttpUtils.uploadImagesWithParams(
            "${AppConfig.getHostUrl()}api/aliyun/oss/uploadFile", "uploadFile",
            null, uploadPaths
        )
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext, "正在加载中...")))
            .subscribe(object : CommonObserver<ResponseBody>() {
                // Tags this request as uploadImg within the library's request handling.
                override fun setTag(): String? {
                    return "uploadImg"
                }

                // Handles both network failures and the IOException path below by logging the
                // message and showing it as a toast.
                override fun onError(errorMsg: String) {
                    Log.e("allen", "上传失败: $errorMsg")
                    ToastUtils.showToast(errorMsg)
                }

                override fun onSuccess(responseBody: ResponseBody) {
                    try {
                        // A ResponseBody can be read only once, so the text is kept for both
                        // logging and parsing.
                        val responseJson = responseBody.string()
                        Log.e("allen", "上传完毕: $responseJson")
                        // Takes the data field of the parsed BaseData as the uploaded files' URLs.
                        // For example, a data array of two strings yields a two-element list.
                        val fileUrls =
                            GsonUtils.getObject(responseJson, BaseData<List<String>>().javaClass).data
                        mView!!.uploadImagesSuccess(fileUrls)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        onError(e.toString())
                    }
                }

            })
    }

    /**
     * Only files is sent to the server. pos stays local and is handed back with the result so the
     * view can tell which entry the deletion belonged to.
     */
    fun deleteOssFile(files: ArrayList<String>, pos: Int) {
        RxHttpUtils.createApi(CommonApi::class.java)
            .deleteOssFile(files)
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext, "正在加载中...")))
            .subscribe(object : BaseDataObservers<String>() {
                override fun onSuccess(data: String) {
                    mView!!.deleteOssFileSuccess(data, pos)
                }

                override fun onError(errorMsg: String) {

                }
            })
    }
    fun getPhone() {
        RxHttpUtils.createApi(UserApi::class.java)
            .getPhone()
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext, "正在加载中...")))
            .subscribe(object : BaseDataObservers<String>() {
                override fun onSuccess(data: String) {
                    // Unlike the other callbacks, ?. skips the update when no view is attached.
                    mView?.getPhoneSuccess(data)
                }
                override fun onError(errorMsg: String) {

                }
            })
    }
}
