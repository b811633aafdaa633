/*
 * Feedback form with a text box capped at 1000 characters, up to four attached images in a
 * three-column grid, and a customer service number fetched from the server. The add cell opens the
 * picker for the remaining slots. Images then pass a size check, are compressed and uploaded, and
 * uploadImagesSuccess appends the returned URLs to the adapter. The delete cell asks the presenter
 * to delete that URL, and deleteOssFileSuccess removes the same position. Submit joins the
 * adapter's URLs with ";" and sends them with the text, then shows a toast and closes when
 * addFeedbackSuccess arrives.
 */
package com.zz.doctors.ui.navme.activity

import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.toast.ToastUtils
import com.zz.base.BaseAdapter
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.MainPresenter
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpActivity
import com.zz.doctors.http.okhttp.request.navuser.RequestAddFeedback
import com.zz.doctors.other.AppConfig
import com.zz.doctors.ui.activity.ImageSelectActivity
import com.zz.doctors.ui.navme.mvp.QuestionBackPresenter
import com.zz.doctors.ui.navme.mvp.QuestionBackView
import com.zz.doctors.utils.IMGCompressUtils
import com.zz.doctors.widget.img.FullyGridLayoutManager
import com.zz.doctors.widget.img.GridImageAdapters

import kotlinx.android.synthetic.main.activity_question_back.*

import java.util.ArrayList

@CreatePresenter(presenter = [QuestionBackPresenter::class])
class QuestionBackActivity : AppMvpActivity<MainPresenter>(), BaseAdapter.OnChildClickListener, QuestionBackView {

    /**
     * Holds the uploaded image URLs, which supply both the imgUrl sent on submit and the positions
     * used for deletion.
     */
    private var adapter: GridImageAdapters? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_question_back
    }

    @PresenterVariable
    private var questionBackPresenter: QuestionBackPresenter? = null

    /**
     * Default number, replaced by getPhoneSuccess once the server answers.
     */
    private var phone = "400-000-0000"


    override fun initView() {
        // Vertical grid of three columns per row.
        rcv_add_image.layoutManager = FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        adapter = GridImageAdapters(this)
        adapter!!.setOnChildClickListener(R.id.img_add_pic, this)
        adapter!!.setOnChildClickListener(R.id.ll_del, this)
        // The limit of 4 matches the 4 used for the picker count and the "/4" counters below.
        adapter!!.setSelectMax(4)
        rcv_add_image.adapter = adapter


        btn_add_q_back.setOnClickListener {
            // Each URL is followed by ";", so URLs a and b give "a;b;", the trailing separator is
            // cut in imgUrl to give "a;b", and no images give "".
            val stringBuffer = StringBuffer()
            if (adapter!!.data != null) {
                if (adapter!!.data!!.size > 0) {
                    for (item in adapter!!.data!!) {
                        stringBuffer.append(item)
                        stringBuffer.append(";")
                    }
                }
            }
            questionBackPresenter!!.addFeedback(
                RequestAddFeedback(
                    appType = 2,
                    appVersion = AppConfig.getVersionName(),
                    content = et_content.text.toString(),
                    imgUrl = if (stringBuffer.length > 0) stringBuffer.toString()
                        .substring(0, stringBuffer.toString().length - 1) else "",
                    type = 0,
                    userAgent = ""
                )
            )
        }
    }

    override fun initData() {
        // Skipped when the presenter is null; the number arrives in getPhoneSuccess.
        questionBackPresenter?.getPhone()

        et_content.addTextChangedListener(object : TextWatcher {
            private var selectionStart = 0
            private var selectionEnd = 0
            private var enterWords: CharSequence? = null
            private var enteredWords = 0 //已经输入的字数

            // Keeps the whole new text so afterTextChanged can compare its length with the limit.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                enterWords = s
            }

            override fun afterTextChanged(s: Editable) {
                enteredWords = wordLimitNum - s.length
                // The shown count is wordLimitNum minus enteredWords, which equals the current
                // length, so 12 characters show "12/1000".
                sb_title_count_text.setRightText((wordLimitNum - enteredWords).toString() + "/$wordLimitNum")
                selectionStart = et_content.getSelectionStart()
                selectionEnd = et_content.getSelectionEnd()
                // When the text exceeds the limit, the character before the cursor up to the
                // selection end is removed, then the text is set again and the cursor restored to
                // its saved end position.
                if (enterWords!!.length > wordLimitNum) {
                    s.delete(
                        selectionStart - 1, selectionEnd
                    ) //删除多出字数的地方
                    val tempSelection = selectionEnd //保存当前的setSelection位置
                    et_content.setText(s)
                    et_content.setSelection(tempSelection) //设置光标出现的位置
                }
            }


            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

        })
    }

    /**
     * Although declared after initData, a property initializer runs during construction, so the
     * limit is set before the watcher uses it.
     */
    private val wordLimitNum = 1000 //限制输入的字数

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and places no call itself.
     */
    fun callPhone(phoneNum: String) {
        val intent = Intent(Intent.ACTION_DIAL) // 用于打开手机自带的拨打电话清单
        intent.data = Uri.parse("tel:$phoneNum")
        startActivity(intent)
    }

    override fun onChildClick(recyclerView: RecyclerView?, childView: View?, position: Int) {
        when (childView!!.id) {
            R.id.img_add_pic -> {
                // Allows only the free slots, so with one image already added the picker accepts
                // three.
                ImageSelectActivity.Basestart(
                    this,
                    4 - adapter!!.count,
                    object : ImageSelectActivity.OnPhotoSelectListener {
                        override fun onSelected(data: List<String>) {
                            for (i in data.indices) {
                                // One oversized image aborts the whole batch before compression,
                                // so nothing from that selection is uploaded.
                                if (IMGCompressUtils.isUpComputeSize(data[i])) {
                                    ToastUtils.show(getString(R.string.img_check_size_tips))
                                    return
                                }
                            }
                            // The absolute paths of the compressed files are uploaded, and the
                            // resulting URLs come back in uploadImagesSuccess.
                            IMGCompressUtils.compressorImage(
                                data.size,
                                this@QuestionBackActivity.context,
                                data
                            ) { files ->
                                val list: MutableList<String> = ArrayList()
                                for (file in files) {
                                    list.add(file.absolutePath)
                                }
                                questionBackPresenter!!.uploadImgs(
                                    list
                                )
                            }
                        }

                        override fun onCancel() {
                        }
                    })

            }
            R.id.ll_del -> {
                val listDel: ArrayList<String> = ArrayList()
                // Only the URL at the clicked position is sent, and the position is passed along
                // so deleteOssFileSuccess can remove the same cell.
                listDel.add(adapter!!.data!![position])
                questionBackPresenter!!.deleteOssFile(listDel, position)
            }
        }
    }

    override fun addFeedbackSuccess(data: String) {
        // The screen closes only after the server confirms, so a failed submit keeps the entered
        // text and images.
        toast("提交成功")
        finish()
    }

    override fun getPhoneSuccess(data: String) {
        this.phone = data
        tv_customer_service_tel.text = data
    }

    override fun uploadImagesSuccess(data: List<String>) {
        // New URLs are appended after the existing ones, and the counter updates, for example to
        // "3/4".
        adapter!!.addData(data)
        sb_imgs_count.setRightText(adapter!!.count.toString() + "/" + "4")
    }

    override fun deleteOssFileSuccess(data: String, pos: Int) {
        // The item is removed at the position given with the delete request, and later items shift
        // down one position.
        adapter!!.removeItem(pos)
        adapter!!.notifyItemRemoved(pos)
        sb_imgs_count.setRightText(adapter!!.count.toString() + "/" + "4")
    }

}
