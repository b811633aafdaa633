/*
 * Sends the requests of the doctor profile screen and passes each result to the attached
 * UserInfoView. Every method builds its request with RxHttpUtils, wraps it in
 * Transformer.switchSchedulers with a new LoadingDialog on mContext, and subscribes an observer
 * whose success branch calls one view method. The three image uploads post local paths to the
 * host's OSS upload endpoint and parse the raw body themselves. The dictionary, profile and delete
 * calls get a typed payload through BaseDataObservers. Extra arguments such as position or pos are
 * not sent; they are captured and handed back with the matching callback.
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
import com.zz.doctors.http.okhttp.api.DictionaryApi
import com.zz.doctors.http.okhttp.api.UserApi
import com.zz.doctors.http.okhttp.observer.BaseDataObservers
import com.zz.doctors.http.okhttp.request.navuser.RequestDoctorInfo
import com.zz.doctors.http.okhttp.response.ResponseValue
import com.zz.doctors.http.okhttp.response.navuser.ResponseDoctorInfo
import com.zz.doctors.http.okhttp.widget.LoadingDialog
import okhttp3.ResponseBody
import java.io.IOException

class UserInfoPresenter : BasePresenter<UserInfoView>() {
    /**
     * 职称页面
     *
     * @param code 代码
     */
    fun dictionaryValueByCode(code: String) {
        // Looks up the dictionary values for the given code and passes the ResponseValue unchanged
        // to dictionaryValueDoctorTitleSuccess.
        RxHttpUtils.createApi(DictionaryApi::class.java)
            .dictionaryValueByCode(code)
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext, "正在加载中...")))
            .subscribe(object : BaseDataObservers<ResponseValue>() {
                override fun onSuccess(data: ResponseValue) {
                    mView!!.dictionaryValueDoctorTitleSuccess(data)
                }

                override fun onError(errorMsg: String) {
                }
            })
    }

    /**
     * 添加医生信息
     *
     * @param requestDoctorInfo 请求参数 param
     */
    fun doctorInfoAdd(requestDoctorInfo: RequestDoctorInfo) {
        // Posts the filled RequestDoctorInfo through UserApi, and the ResponseDoctorInfo that
        // comes back goes to doctorInfoAddSuccess.
        RxHttpUtils.createApi(UserApi::class.java)
            .doctorInfoAdd(requestDoctorInfo)
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext, "正在加载中...")))
            .subscribe(object : BaseDataObservers<ResponseDoctorInfo>() {
                override fun onSuccess(data: ResponseDoctorInfo) {
                    mView!!.doctorInfoAddSuccess(data)
                }

                override fun onError(errorMsg: String) {
                }
            })
    }

    /**
     * 上传图片
     */
    fun uploadImgs(uploadPaths: List<String>) {
        // The path is joined to the host with no separator, so the string from
        // AppConfig.getHostUrl must end in '/' for the URL to be well formed. The three upload
        // methods send this same request.
        RxHttpUtils.uploadImagesWithParams("${AppConfig.getHostUrl()}api/aliyun/oss/uploadFile", "uploadFile", null, uploadPaths)
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext, "正在加载中...")))
            .subscribe(object : CommonObserver<ResponseBody>() {
                // A failed upload is logged and shown as a toast, and the view is not called, so
                // it gets no failure callback.
                override fun onError(errorMsg: String) {
                    Log.e("allen", "上传失败: $errorMsg")
                    ToastUtils.showToast(errorMsg)
                }

                override fun onSuccess(responseBody: ResponseBody) {
                    try {
                        // The raw body is read as text. string() can throw IOException, which is
                        // caught below and only printed, so in that case the view is not called
                        // either.
                        val responseJson = responseBody.string()
                        Log.e("allen", "上传完毕: $responseJson")
                        // The JSON is parsed into BaseData, and only its data list reaches the
                        // view.
                        mView!!.uploadImagesSuccess(GsonUtils.getObject(responseJson, BaseData<List<String>>()::class.java).data)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                // All three upload observers in this class return the same tag, uploadImg.
                override fun setTag(): String {
                    return "uploadImg"
                }

            })
    }


    /**
     * 上传证件图片
     */
    fun uploadCerImgs(uploadPaths: List<String>, position: Int) {
        // The request is the same as in uploadImgs. position is not sent; the observer captures it
        // and returns it with the result, so the view can tell which slot the images belong to.
        RxHttpUtils.uploadImagesWithParams("${AppConfig.getHostUrl()}api/aliyun/oss/uploadFile", "uploadFile", null, uploadPaths)
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext, "正在加载中...")))
            .subscribe(object : CommonObserver<ResponseBody>() {
                override fun onError(errorMsg: String) {
                    Log.e("allen", "上传失败: $errorMsg")
                    ToastUtils.showToast(errorMsg)
                }

                override fun onSuccess(responseBody: ResponseBody) {
                    try {
                        val responseJson = responseBody.string()
                        Log.e("allen", "上传完毕: $responseJson")
                        // The position from the call is returned unchanged next to the parsed data
                        // list.
                        mView!!.uploadCerSuccess(GsonUtils.getObject(responseJson, BaseData<List<String>>()::class.java).data, position)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                override fun setTag(): String {
                    return "uploadImg"
                }

            })
    }

    /**
     * 上传执业证书图片
     */
    fun uploadPracticeCertificateImgs(uploadPaths: List<String>) {
        // Same upload as uploadImgs. Only the view callback differs:
        // uploadPracticeCertificateSuccess.
        RxHttpUtils.uploadImagesWithParams("${AppConfig.getHostUrl()}api/aliyun/oss/uploadFile", "uploadFile", null, uploadPaths)
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext, "正在加载中...")))
            .subscribe(object : CommonObserver<ResponseBody>() {
                override fun onError(errorMsg: String) {
                    Log.e("allen", "上传失败: $errorMsg")
                    ToastUtils.showToast(errorMsg)
                }

                override fun onSuccess(responseBody: ResponseBody) {
                    try {
                        val responseJson = responseBody.string()
                        Log.e("allen", "上传完毕: $responseJson")
                        mView!!.uploadPracticeCertificateSuccess(GsonUtils.getObject(responseJson, BaseData<List<String>>()::class.java).data)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                override fun setTag(): String {
                    return "uploadImg"
                }

            })
    }

    /**
     * 删除图片
     */
    fun deleteOssFile(files: ArrayList<String>, pos: Int) {
        // Asks the server through CommonApi to delete the listed stored files.
        RxHttpUtils.createApi(CommonApi::class.java)
            .deleteOssFile(files)
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext, "正在加载中...")))
            .subscribe(object : BaseDataObservers<String>() {
                override fun onSuccess(data: String) {
                    // The server's string reply is passed on together with the pos the caller
                    // gave, which is not sent with the request.
                    mView!!.deleteOssFileSuccess(data, pos)
                }

                override fun onError(errorMsg: String) {
                }
            })
    }

}
