/*
 * Runs the reply screen's network calls on RxHttpUtils, each behind a LoadingDialog via
 * Transformer.switchSchedulers, and hands results back to the view only on success. Image and
 * voice uploads share upload, which parses the returned URL list, while deleteOssFile and
 * consultAdd go through API interfaces created by RxHttpUtils. mView is null-checked at every
 * callback.
 */
package com.zz.doctors.activity.mvp

import com.allen.library.RxHttpUtils
import com.allen.library.bean.BaseData
import com.allen.library.interceptor.Transformer
import com.allen.library.observer.CommonObserver
import com.allen.library.utils.GsonUtils
import com.allen.library.utils.ToastUtils
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.okhttp.api.ApiService
import com.zz.doctors.http.okhttp.api.CommonApi
import com.zz.doctors.http.okhttp.observer.BaseDataObservers
import com.zz.doctors.http.okhttp.widget.LoadingDialog
import com.zz.doctors.other.AppConfig
import com.zz.doctors.other.Constants
import com.zz.doctors.ui.navhome.navdata.RequestConsultAdd
import okhttp3.ResponseBody

/**
 * 医生回复: uploads the picked images and recorded voices, then sends the answer.
 */
class DoctorQPresenter : BasePresenter<DoctorQView>() {

    /**
     * Posts all paths in one multipart request under the form field uploadFile and calls success
     * with the URLs in the reply; errors are only toasted, so success is not called then.
     */
    private fun upload(paths: List<String>, success: (MutableList<String>) -> Unit) {
        RxHttpUtils.uploadImagesWithParams(
            AppConfig.getHostUrl() + Constants.BASE_UPLOAD_IMG_URI, "uploadFile", null, paths
        )
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext, "正在上传...")))
            .subscribe(object : CommonObserver<ResponseBody>() {
                override fun onError(errorMsg: String) {
                    ToastUtils.showToast(errorMsg)
                }

                override fun onSuccess(responseBody: ResponseBody) {
                    // The reply is a BaseData whose data holds the uploaded files' URLs.
                    val fileUrls = GsonUtils.getObject(responseBody.string(), BaseData<List<String>>().javaClass).data
                    success(fileUrls.toMutableList())
                }
            })
    }

    fun uploadImages(paths: List<String>) {
        upload(paths) { mView?.uploadImagesSuccess(it) }
    }

    fun uploadVoices(path: String, audioLength: Int) {
        // A single recording goes up as a one-element list; audioLength is not sent but is passed
        // through to the view.
        upload(listOf(path)) { mView?.uploadVoicesSuccess(it, audioLength) }
    }

    fun deleteOssFile(files: ArrayList<String>, pos: Int) {
        RxHttpUtils.createApi(CommonApi::class.java)
            .deleteOssFile(files)
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext, "正在加载中...")))
            .subscribe(object : BaseDataObservers<String>() {
                override fun onSuccess(data: String) {
                    // pos is echoed back so the view removes the tapped row only after the server
                    // has deleted the file.
                    mView?.deleteOssFileSuccess(data, pos)
                }

                override fun onError(errorMsg: String) {
                }
            })
    }

    fun consultAdd(request: RequestConsultAdd) {
        RxHttpUtils.createApi(ApiService::class.java)
            .doctorReply(request)
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext, "正在提交...")))
            .subscribe(object : BaseDataObservers<String>() {
                override fun onSuccess(data: String) {
                    mView?.consultAddSuccess(data)
                }

                override fun onError(errorMsg: String) {
                }
            })
    }
}
