/*
 * Presenter for the doctor message screens: it fetches one reply's details, pages the doctor's
 * question list by answer status, and submits a doctor's answer. Each request is built through
 * RxHttpUtils on ApiService and passed through Transformer.switchSchedulers with a LoadingDialog
 * on mContext. Its result or error message is then handed to the attached MessageView through
 * mView. An answer with media takes two chained requests: the files are uploaded first, and the
 * returned URL list goes into the same send lambda that text-only answers use.
 */
package com.zz.doctors.fragment

import com.allen.library.RxHttpUtils
import com.allen.library.bean.BaseData
import com.allen.library.interceptor.Transformer
import com.allen.library.observer.CommonObserver
import com.allen.library.utils.GsonUtils
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.model.Content
import com.zz.doctors.http.model.DataBaseList
import com.zz.doctors.http.model.DataHealthPageDoctor
import com.zz.doctors.http.model.DataHealthReplyDetails
import com.zz.doctors.http.okhttp.MyCommonObserver
import com.zz.doctors.http.okhttp.api.ApiService
import com.zz.doctors.http.okhttp.widget.LoadingDialog
import com.zz.doctors.other.AppConfig
import com.zz.doctors.other.Constants
import com.zz.doctors.ui.navhome.navdata.RequestConsultAdd
import okhttp3.ResponseBody

class MessagePresenter : BasePresenter<MessageView>() {

    /**
     * Loads the details for the given id; on success the result, possibly null, goes straight to
     * the view, and on failure the error text goes to showError.
     */
    fun replyDetails(id: String) {
        RxHttpUtils.createApi(ApiService::class.java).healthReplyDetails(id)
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext, "正在加载中...") ))
            .subscribe(object : MyCommonObserver<DataHealthReplyDetails>() {
                override fun onError(errorMsg: String) {
                    // mView is nullable, so if no view is attached the result or error is dropped
                    // silently.
                    mView?.showError(errorMsg)
                }

                override fun onSuccess(result: DataHealthReplyDetails?) {
                    mView?.healthReplyDetails(result)
                }
            })
    }

    /**
     * Pages are fixed at 20 entries. For example, pageDoctorList(2, "0") asks for entries 21 to 40 with
     * answerStatus "0".
     */
    fun pageDoctorList(page: Int, type: String) {
        // All parameters travel as strings, so the page number is formatted into pageNum and
        // pageSize is the literal 20.
        val map = HashMap<String, String>()
        map["answerStatus"] = type
        map["pageNum"] = "$page"
        map["pageSize"] = "20"
        RxHttpUtils.createApi(ApiService::class.java).pageDoctorList(map)
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext, "正在加载中...") ))
            .subscribe(object : MyCommonObserver<DataBaseList<DataHealthPageDoctor>>() {
                override fun onError(errorMsg: String) {
                    mView?.showError(errorMsg)
                }

                override fun onSuccess(result: DataBaseList<DataHealthPageDoctor>?) {
                    mView?.pageDoctorList(result)
                }
            })
    }

    /**
     * The composer's entries are text (type 1), image (2) and voice (3, len seconds) in screen
     * order. The image and voice files are uploaded first, then the answer is sent with their
     * URLs.
     */
    fun doctorReply(
        id: String,
        data: ArrayList<Content>
    ) {
        // Non-text entries keep their screen order; position i here is matched to urls[i] from the
        // upload, so the upload must return exactly one URL per file, in the same order.
        val files = data.filter { it.type != 1 }
        // For example, data = [text a, image p1, voice v1 with len 5, text b, image p2] gives
        // files [p1, v1, p2] and urls [u0, u1, u2], so the images become "u0;u2", the audio URLs
        // "u1", the audio lengths "5" and the text "a\nb".
        val send = { urls: List<String> ->
            val images = files.indices.filter { files[it].type == 2 }.map { urls[it] }
            val audios = files.indices.filter { files[it].type == 3 }
            val request = RequestConsultAdd(
                audios.joinToString(";") { urls[it] }, audios.joinToString(";") { "${files[it].len}" },
                data.filter { it.type == 1 }.joinToString("\n") { it.value }, images.joinToString(";"), id, ""
            )
            RxHttpUtils.createApi(ApiService::class.java).doctorReply(request)
                .compose(Transformer.switchSchedulers(LoadingDialog(mContext, "正在提交...") ))
                .subscribe(object : MyCommonObserver<String>() {
                    override fun onError(errorMsg: String) {
                        mView?.showError(errorMsg)
                    }

                    override fun onSuccess(result: String?) {
                        // A null body from the server is passed on as an empty string.
                        mView?.replySuccess(result ?: "")
                    }
                })
        }
        // Text-only answers skip the upload; with an empty list, the image and audio fields are
        // sent as empty strings.
        if (files.isEmpty()) {
            send(emptyList())
            return
        }
        // Uploads each non-text entry's value as a file path under the form field uploadFile, to
        // the host's upload URI.
        RxHttpUtils.uploadImagesWithParams(
            AppConfig.getHostUrl() + Constants.BASE_UPLOAD_IMG_URI, "uploadFile", null, files.map { it.value }
        )
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext, "正在上传...") ))
            .subscribe(object : CommonObserver<ResponseBody>() {
                override fun onError(errorMsg: String) {
                    mView?.showError(errorMsg)
                }

                override fun onSuccess(responseBody: ResponseBody) {
                    // The response body is read once as text and parsed as a BaseData whose data
                    // is taken as the URL list, which then drives send.
                    send(GsonUtils.getObject(responseBody.string(), BaseData<List<String>>().javaClass).data)
                }
            })
    }

}
