/*
 * Provides a screen where a doctor writes a suggestion for a patient and attaches up to four
 * images, either as a new entry or as an edit of an existing one. initView sets up the character
 * counter, the three-column image grid and the send button. initData fills in the text and images
 * when a "follow" extra is present, which switches sending from add to update. A picked image is
 * size-checked, compressed and uploaded by the presenter, and uploadImagesSuccess then appends the
 * returned URLs to the grid. The grid adapter's data is the shared state that send joins into
 * pictureUrl.
 */
package com.zz.doctors.ui.navhome.activity

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.toast.ToastUtils
import com.zz.base.BaseAdapter
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.MainPresenter
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpActivity
import com.zz.doctors.http.ktrequest.getApiService
import com.zz.doctors.http.ktrequest.request
import com.zz.doctors.other.MessageEvent
import com.zz.doctors.ui.activity.ImageSelectActivity
import com.zz.doctors.ui.navhome.navdata.Follow
import com.zz.doctors.ui.navme.mvp.QuestionBackPresenter
import com.zz.doctors.ui.navme.mvp.QuestionBackView
import com.zz.doctors.utils.IMGCompressUtils
import com.zz.doctors.utils.SharedPre
import com.zz.doctors.widget.img.FullyGridLayoutManager
import com.zz.doctors.widget.img.GridImageAdapters

import kotlinx.android.synthetic.main.activity_add_suggest.*

import org.greenrobot.eventbus.EventBus

@CreatePresenter(presenter = [QuestionBackPresenter::class])
class AddSuggestActivity : AppMvpActivity<MainPresenter>(),
    BaseAdapter.OnChildClickListener, QuestionBackView {

    /**
     * Holds the attached image entries; its data is what the send button joins into pictureUrl.
     */
    private var adapter: GridImageAdapters? = null

    @PresenterVariable
    private var questionBackPresenter: QuestionBackPresenter? = null
    /**
     * Non-null only after initData reads a "follow" extra, and that puts the send button into
     * update mode.
     */
    private var follow: Follow? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_add_suggest
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        etContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only displays the length, such as "12/1000"; nothing here stops input past 1000.
                tvNum.text = s.toString().length.toString() + "/1000"
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        rcv_add_image.layoutManager =
            FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        adapter = GridImageAdapters(this)
        adapter!!.setOnChildClickListener(R.id.img_add_pic, this)
        adapter!!.setOnChildClickListener(R.id.ll_del, this)
        // The cap of 4 matches the "4 - count" remaining-slot value passed to the image picker in
        // onChildClick.
        adapter!!.selectMax = 4
        rcv_add_image.adapter = adapter
        csbSend.setOnClickListener {
            val userId = SharedPre.getString("userId")
            val map = mutableMapOf<String, Any>()
            // A missing extra sends -1 as patientId.
            map["patientId"] = intent.getIntExtra("patientId", -1)
            map["text"] = etContent.text.toString()
            map["doctorId"] = userId
            val mData: List<String>? = adapter!!.data
            // pictureUrl is set only when images exist; ["a","b"] becomes "a;b;", with the
            // trailing separator that initData strips when it reads the value back.
            if (mData != null && mData.isNotEmpty()) {
                var pictureUrls = ""
                for (item in mData) {
                    pictureUrls = pictureUrls + item + ";"
                }
                map["pictureUrl"] = pictureUrls
            }
            // The failure callbacks are empty, so a failed request shows nothing and the screen
            // stays open.
            if (follow == null) {
                request(lifecycleScope, {
                    getApiService().addDoctorSuggestSuspend(
                        map
                    )
                }, {
                    EventBus.getDefault().post(MessageEvent("suggest_refresh"))
                    ToastUtils.show("添加成功")
                    finish()
                }, {})
            } else {
                // In update mode the record id goes in the same map as a string, beside the edited
                // fields.
                map["id"] = follow!!.id.toString()
                request(lifecycleScope, {
                    getApiService().upDatedoctorSuggestSuspend(map)
                }, {
                    EventBus.getDefault().post(MessageEvent("suggest_refresh"))
                    ToastUtils.show("修改成功")
                    finish()
                }, {})
            }
        }
    }

    override fun initData() {
        val model = intent.getSerializableExtra("follow")
        if (model != null) {
            follow = model as Follow
            // adapter!! here needs initView to have already created the adapter, or it throws.
            etContent.setText(follow!!.text)
            //处理image
            var imgs = follow!!.pictureUrl
            if (!TextUtils.isEmpty(imgs)) {
                // "a;b;" becomes "a;b" and splits into ["a","b"]; without the trim the split would
                // add an empty last entry.
                if (imgs!!.endsWith(";")) {
                    imgs = imgs.substring(0, imgs.length - 1)
                }
                val splits = imgs.split(";")
                val images: MutableList<String> = ArrayList(splits)
                adapter!!.addData(images)
            }
        }
    }

    override fun getPhoneSuccess(data: String) {

    }


    override fun onChildClick(parent: RecyclerView?, view: View?, position: Int) {
        if (view!!.id == R.id.img_add_pic) {
            // Asks only for the free slots: with one image attached, up to three more can be
            // picked.
            ImageSelectActivity.Basestart(this, 4 - adapter!!.count,
                object :
                    ImageSelectActivity.OnPhotoSelectListener {
                    @SuppressLint("CheckResult")
                    override fun onSelected(data: List<String?>) {
                        for (i in data.indices) {
                            // If any picked file is too large, the whole selection is dropped
                            // after the toast and nothing is compressed.
                            if (IMGCompressUtils.isUpComputeSize(data[i])) {
                                ToastUtils.show(getString(R.string.img_check_size_tips))
                                return
                            }
                        }
                        // The grid is not updated here; images appear only once the upload returns
                        // through uploadImagesSuccess.
                        IMGCompressUtils.compressorImage(
                            data.size,
                            getContext(),
                            data
                        ) {
                            val imgUrls = mutableListOf<String>()
                            it.forEach { file ->
                                imgUrls.add(file.absolutePath)
                            }
                            //上传到服务器
                            questionBackPresenter!!.uploadImgs(imgUrls)
                        }
                    }

                    override fun onCancel() {}
                })
        } else if (view.id == R.id.ll_del) {
            // Removes the entry from the local grid only; no server call is made, so a later send
            // simply leaves it out of pictureUrl.
            adapter!!.removeItem(position)
        }
    }

    /**
     * Appends the URLs the server returned, so the stored pictureUrl refers to uploaded files
     * rather than local paths.
     */
    override fun uploadImagesSuccess(data: List<String>) {
        data?.let {
            adapter!!.addData(it)
        }
    }

    override fun deleteOssFileSuccess(data: String, pos: Int) {

    }

    /**
     * Shows the message text from the server, then closes the screen.
     */
    override fun addFeedbackSuccess(data: String) {
        toast(data)
        finish()
    }
}
