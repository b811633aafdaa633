/*
 * A fragment where a doctor composes a reply of text, images and voice clips and submits it.
 * Picking images and finishing a recording both go to the presenter for upload, and its success
 * callbacks feed the returned URLs into imageAdapter and audioAdapter. Deleting an image first
 * removes the file on the server and only then the row. submit joins both adapters' contents into
 * one RequestConsultAdd, and a successful send posts a refresh event and closes the activity.
 */
package com.zz.doctors.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zz.audior.AudioRecorderButton
import com.zz.audior.DeviceBaseInfo
import com.zz.audior.Tb_AudioRecorder
import com.zz.base.BaseMvpActivity
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.R
import com.zz.doctors.activity.mvp.DoctorQPresenter
import com.zz.doctors.activity.mvp.DoctorQView
import com.zz.doctors.adapter.GridImageAdapter
import com.zz.doctors.adapter.QAAudioListAdapter
import com.zz.doctors.app.AppMvpFragment
import com.zz.doctors.http.ktrequest.apiService
import com.zz.doctors.http.ktrequest.request
import com.zz.doctors.other.MessageEvent
import com.zz.doctors.ui.activity.ImageSelectActivity
import com.zz.doctors.ui.navhome.navdata.RequestConsultAdd
import org.greenrobot.eventbus.EventBus

/**
 * 医生回复: text, up to 9 images and recorded voices, sent as one answer to the consultation.
 */
@CreatePresenter(presenter = [DoctorQPresenter::class])
class DoctorQFragment : AppMvpFragment<DoctorQActivity, DoctorQPresenter>(), DoctorQView {

    companion object {
        private const val TYPE = "type"
        private const val TIPSTEXT = "tipsText"
        private const val PATIENTID = "patientId"
        private const val CONSULTATIONID = "consultationId"
        private const val MAX_IMAGES = 9

        /**
         * The arguments are read back with the same keys: tipsText in initView and initData,
         * patientId and consultationId in submit, where null ids are sent as empty strings.
         */
        fun newInstance(type: Int, tipsText: String, patientId: String?, consultationId: String?): Fragment {
            val fragment = DoctorQFragment()
            fragment.arguments = Bundle().apply {
                putInt(TYPE, type)
                putString(TIPSTEXT, tipsText)
                putString(PATIENTID, patientId)
                putString(CONSULTATIONID, consultationId)
            }
            return fragment
        }
    }

    @PresenterVariable
    private var doctorQPresenter: DoctorQPresenter? = null
    private lateinit var imageAdapter: GridImageAdapter
    private lateinit var audioAdapter: QAAudioListAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_doctor_q
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_doctor_q_tips).text = getString(TIPSTEXT)

        // The first callback opens the picker; the second asks the presenter to delete the file at
        // that position, and its row goes only when deleteOssFileSuccess arrives.
        imageAdapter = GridImageAdapter(context, {
            // The picker is limited to the free slots: with 3 images already listed it allows 6
            // more.
            ImageSelectActivity.Basestart(activity as BaseMvpActivity<*>, MAX_IMAGES - imageAdapter.list.size,
                ImageSelectActivity.OnPhotoSelectListener { data -> doctorQPresenter?.uploadImages(data) })
        }, { position ->
            doctorQPresenter?.deleteOssFile(arrayListOf(imageAdapter.list[position]), position)
        }, true)
        imageAdapter.setSelectMax(MAX_IMAGES)
        findViewById<RecyclerView>(R.id.rv_doctor_q_images).layoutManager = GridLayoutManager(context, 4)
        findViewById<RecyclerView>(R.id.rv_doctor_q_images).adapter = imageAdapter

        // The voice bars are scaled to the screen width, which the adapter reads when it is built.
        DeviceBaseInfo.getActivityWidthAndHeight(requireActivity().windowManager)
        audioAdapter = QAAudioListAdapter(requireActivity())
        audioAdapter.data = ArrayList()
        // The long-press menu of a voice takes it out of the answer.
        audioAdapter.setOnItemPromptViewListener { position -> audioAdapter.removeItem(position) }
        findViewById<RecyclerView>(R.id.rv_doctor_q_audios).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_doctor_q_audios).adapter = audioAdapter

        findViewById<AudioRecorderButton>(R.id.btn_doctor_q_record).setAudioFinishRecorderListener(
            object : AudioRecorderButton.AudioFinishRecorderListener {
                override fun onFinish(seconds: Int, filePath: String) {
                    // The recording's length in seconds travels with the upload and comes back to
                    // uploadVoicesSuccess.
                    doctorQPresenter?.uploadVoices(filePath, seconds)
                }
            })

        findViewById<View>(R.id.btn_doctor_q_submit).setOnClickListener { submit() }
    }

    override fun initData() {
        // Without a tips text handed in, the tips line shows the consult guidelines.
        if (getString(TIPSTEXT).isNullOrEmpty()) {
            // This relies on initView having run first, which AppMvpFragment ensures; a failed
            // request does nothing.
            request(lifecycleScope, { apiService.getAppConfig() }, { findViewById<TextView>(R.id.tv_doctor_q_tips).text = it }, {})
        }
    }

    private fun submit() {
        val content = findViewById<EditText>(R.id.et_doctor_q_content).text.toString()
        val audios = audioAdapter.data
        // A reply needs at least one of text, image or voice, and whitespace-only text counts as
        // empty.
        if (content.isBlank() && imageAdapter.list.isEmpty() && audios.isEmpty()) {
            toast("请输入回复内容")
            return
        }
        // Multiple files are joined with ';' in matching order: two voices give answerAudio 'a;b'
        // and answerAudioLength '5;12', index by index.
        doctorQPresenter?.consultAdd(
            RequestConsultAdd(
                answerAudio = TextUtils.join(";", audios.map { it.audioFilePath }),
                answerAudioLength = TextUtils.join(";", audios.map { it.audioLength }),
                answerContent = content,
                answerImages = TextUtils.join(";", imageAdapter.list),
                consultId = getString(CONSULTATIONID) ?: "",
                patientId = getString(PATIENTID) ?: ""
            )
        )
    }

    override fun consultAddSuccess(data: String) {
        // The lists and the home overview reload; the detail reloads when it comes back.
        EventBus.getDefault().post(MessageEvent("answer_refresh"))
        toast("回复成功")
        activity?.finish()
    }

    override fun uploadImagesSuccess(data: MutableList<String>) {
        // The upload result replaces the whole image list.
        imageAdapter.setList(data)
    }

    override fun uploadVoicesSuccess(data: MutableList<String>, audioLength: Int) {
        // Each voice upload sends one file, so only the first URL is used.
        audioAdapter.addItem(Tb_AudioRecorder(data[0], audioLength))
    }

    override fun deleteOssFileSuccess(data: String, pos: Int) {
        // pos is the position captured when delete was tapped.
        imageAdapter.list.removeAt(pos)
        imageAdapter.notifyDataSetChanged()
    }
}
