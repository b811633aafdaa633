package com.zz.doctors.ui.navme.mvp

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnDownloadListener
import com.hjq.http.model.HttpMethod
import com.zz.base.mvp.BasePresenter
import com.zz.doctors.http.okhttp.api.UserApi
import com.zz.doctors.http.okhttp.observer.BaseDataObservers
import com.zz.doctors.http.okhttp.widget.LoadingDialog
import com.zz.doctors.utils.CommonUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.util.Date

/**
 * Presenter that fetches the doctor's QR code and saves its image to the public Downloads folder
 * and the media store.
 */
class UserQRCodePresenter : BasePresenter<UserQRCodeView>() {

    /**
     * 获取二维码
     */
    fun getQrcode() {
        RxHttpUtils.createApi(UserApi::class.java)
            .getQrcode()
            .compose(Transformer.switchSchedulers(LoadingDialog(mContext, "正在加载中...")))
            .subscribe(object : BaseDataObservers<String>() {
                // A null result is dropped, so getQrcodeSuccess only ever receives a non-null
                // string.
                override fun onSuccess(data: String?) {
                    data?.let { mView!!.getQrcodeSuccess(data) }
                }

                override fun onError(errorMsg: String) {
                }
            })
    }


    /**
     * 下载二维码图片
     *
     * @param qrcodeImgUrl 二维码图片的网络地址
     */
    fun downloadQrCodeImg(qrcodeImgUrl: String) {
        // The file name carries a time from CommonUtils.getTime4, so downloads made at different
        // times get separate files. mContext must be an AppCompatActivity, because the download is
        // bound to it by the cast below.
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "3HDTx_doctor_qrcode_${CommonUtils.getTime4(Date())}.png")
        EasyHttp.download((mContext as AppCompatActivity))
            .method(HttpMethod.GET)
            .file(file)
            .url(qrcodeImgUrl)
            .listener(object : OnDownloadListener {
                // The view gets the absolute path first, and only then is the file added to the
                // gallery.
                override fun onComplete(file: File) {
                    mView!!.downloadQrCodeImgSuccess(file.absolutePath)

                    insertImage(file.absolutePath)
                }

                override fun onError(file: File, e: Exception) {
                }

                override fun onStart(file: File) {
                }

                override fun onEnd(file: File) {
                }

                override fun onProgress(file: File, progress: Int) {
                }

            })
            .start()
    }

    /**
     * Adds the saved file to the media store, then asks the scanner to index the same path.
     */
    fun insertImage(fileName: String) {
        try {
            insertImageFile(mContext.contentResolver, fileName, File(fileName).name, File(fileName).name)
            // 最后通知图库更新
            mContext.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(fileName))))
            // Both scanner callbacks are empty, so nothing waits for the scan to finish.
            MediaScannerConnection.scanFile(
                mContext, arrayOf(fileName),
                arrayOf("image/jpeg"),
                object : MediaScannerConnection.MediaScannerConnectionClient {
                    override fun onMediaScannerConnected() {
                    }

                    override fun onScanCompleted(path: String, uri: Uri) {
                    }
                }
            )
        } catch (e: FileNotFoundException) {
            // If insertImageFile throws, the broadcast and the scan above are skipped.
            e.printStackTrace()
        }
    }


    /**
     * 把图片插入到系统图库
     *
     * @param cr          内容解析器
     * @param imagePath   图片路径
     * @param name        图片的名字
     * @param description 图片描述信息
     * @return 插入后的图片uri，失败时为null
     */
    @Throws(FileNotFoundException::class)
    fun insertImageFile(cr: ContentResolver, imagePath: String?, name: String?, description: String?): String? {
        // 解码图片成为bitmap
        val inputStream = FileInputStream(imagePath)
        return try {
            // Null when the file is no image (e.g. an error page or a cut-off download);
            // insertBitmap then leaves no row.
            val bitmap: Bitmap? = BitmapFactory.decodeFile(imagePath)
            // 把bitmap插入到系统图库
            val url = insertBitmap(cr, bitmap, name, description)
            //释放bitmap
            bitmap?.recycle()
            url
        } finally {
            // A failure to close is ignored, so it cannot replace the returned value or an
            // exception already thrown.
            try {
                inputStream.close()
            } catch (e: IOException) {
                // Ignore
            }
        }
    }


    /**
     * 把bitmap插入到系统图库
     *
     * @param cr          内容解析器
     * @param source      图片对象
     * @param title       图片名字
     * @param description 图片描述
     * @return 插入后的图片uri，失败时为null
     */
    fun insertBitmap(cr: ContentResolver, source: Bitmap?, title: String?, description: String?): String? {

        // 图片参数
        val values = ContentValues()
        // When called from insertImage, title and description are both the file name.
        values.put(MediaStore.Images.Media.TITLE, title)
        values.put(MediaStore.Images.Media.DESCRIPTION, description)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        var uri: Uri? = null
        try {
            // Returns null when insert returns null or throws, or when the bitmap can't be written
            // into the new row, which is then removed. Otherwise it returns the row's URI as a string.
            uri = cr.insert(Uri.parse("content://media/" + "external/images/media"), values)
            cr.openOutputStream(uri!!)!!.use { source!!.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        } catch (e: Exception) {
            uri?.let { cr.delete(it, null, null) }
            uri = null
        }
        return uri?.toString()
    }
}
