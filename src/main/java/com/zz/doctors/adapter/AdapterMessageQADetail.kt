/*
 * Binds one question-and-reply record into a single list row: the question's time, text, voice
 * clips and image grid, plus an answer section shown only when the record has one. Clip paths,
 * clip lengths and image URLs arrive as semicolon-separated strings that are split into parallel
 * lists. Tapping a clip pill calls playClick, which checks the URL on a background thread with
 * OkHttp and then starts the shared PlayerAudio on the main thread. startAnimator and stopAnimator
 * share handler, index and oldTextView, so only one pill's icon animates at a time.
 */
package com.zz.doctors.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.allen.library.config.OkHttpConfig
import com.hjq.toast.ToastUtils
import com.zz.doctors.R
import com.zz.doctors.adapter.base.BaseRecyclerViewAdapter
import com.zz.doctors.http.glide.GlideApp
import com.zz.doctors.http.model.DataHealthReplyDetails
import com.zz.doctors.ui.activity.ImagePreviewActivity
import com.zz.doctors.utils.DensityUtil
import com.zz.doctors.utils.MessageTextQAUtil
import com.zz.doctors.utils.PlayerAudio

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.Request

import timber.log.Timber

/**
 * Fills rows of adapter_message_q_a_detail and takes setTextQ and setTextA from MessageTextQAUtil
 * to style the question and answer labels.
 */
class AdapterMessageQADetail(context: Context) :
    BaseRecyclerViewAdapter<DataHealthReplyDetails>(context), MessageTextQAUtil {
    @SuppressLint("SetTextI18n")
    override fun bindData(holder: BaseViewHolder?, position: Int) {
        val item = getItem(position)
        val tvTitleQ = holder?.getView<TextView>(R.id.tvTitleQ) as TextView//标题
        val tvQTime = holder.getView<TextView>(R.id.tvQTime) as TextView//问题提问时间
        val tvQCon = holder.getView<TextView>(R.id.tvQCon) as TextView//问题提问内容
        val llAudio = holder.getView<LinearLayout>(R.id.llAudio) as LinearLayout //音频内容
        val rvImageQ = holder.getView<RecyclerView>(R.id.rvImageQ) as RecyclerView//图片容器
        val tvIconA = holder?.getView<TextView>(R.id.tvIconA) as TextView
        val tvTitleA = holder.getView<TextView>(R.id.tvTitleA) as TextView//标题
        val tvATime = holder.getView<TextView>(R.id.tvATime) as TextView//回复提问时间
        val llA = holder.getView<LinearLayout>(R.id.llA) as LinearLayout //回复内容
        tvQTime.text = "提问时间：${item.consultTime}"
        tvTitleQ.text = "问题详情"
        tvQCon.text = setTextQ(context, "问", item.content as String)
        // Row views are recycled, so the clips and answer views added in an earlier bind must be
        // cleared first, or they pile up in the row.
        llAudio.removeAllViews()
        // A null audio field throws here, while an empty string only hides the container.
        val audio = item.audio!!
        if (audio.isNotEmpty()) {
            llAudio.visibility = View.VISIBLE
            // Clips and lengths are matched by index, and a clip without a length shows 0. For
            // example, audio "a.mp3;b.mp3" with audioLength "12" gives two pills labelled "12 s"
            // and "0 s".
            val audios = audio.split(";")
            val audioLength = item.audioLength!!
            val lengths = audioLength.split(";")

            for (i in audios.indices) {
                var length = 0
                if (lengths.size > i) {
                    length = lengths[i].toInt()
                }
                llAudio.addView(addAudioText(length, audios[i]))
            }
        } else {
            llAudio.visibility = View.GONE
        }
        val images = item.images!!
        if (images.isNotEmpty()) {
            rvImageQ.visibility = View.VISIBLE
            val imagesList = images.split(";")
            // Each bind creates a new 3-column grid and a new image adapter. A tap passes that
            // adapter's whole URL list and the tapped position to the preview screen.
            rvImageQ.layoutManager = GridLayoutManager(context, 3)
            val adapterMessageQADetailImage = AdapterMessageQADetailImage(context)
            adapterMessageQADetailImage.setOnItemClickListener { _, imagePosition ->
                ImagePreviewActivity.start(context, adapterMessageQADetailImage.datas, imagePosition)
            }
            adapterMessageQADetailImage.addData(imagesList)
            rvImageQ.adapter = adapterMessageQADetailImage
        } else {
            rvImageQ.visibility = View.GONE
        }
        // Clears the answer views for the same recycling reason as the audio container above.
        llA.removeAllViews()
        val ca = item.consultAnswerVOS
        if (ca != null) {
            tvIconA.visibility = View.VISIBLE
            tvTitleA.visibility = View.VISIBLE
            tvATime.visibility = View.VISIBLE
            llA.visibility = View.VISIBLE
            //回复详情
            tvIconA.text = setTextA(context, "答", "")
            tvTitleA.text = "回复详情"
            tvATime.text = "回复时间：${ca.consultAnswerTime}"
            // A null answerContent or answerImages throws here once an answer object exists.
            val answerContent = ca.answerContent!!
            if (answerContent.isNotEmpty()) {
                llA.addView(addText(answerContent))
            }
            val answerImages = ca.answerImages!!
            if (answerImages.isNotEmpty()) {
                val answerImage = answerImages.split(";")
                for (i in answerImage.indices) {
                    llA.addView(addImages(answerImage[i]))
                }
            }
            // Answer clips appear only when both answerAudio and answerAudioLength are non-empty.
            // Lengths are indexed directly here, so each clip needs a matching length entry.
            val answerAudio = ca.answerAudio
            if (answerAudio != null) {
                if (answerAudio.isNotEmpty()) {
                    if (!TextUtils.isEmpty(ca.answerAudioLength)) {
                        val audios = answerAudio.split(";")
                        val audioLength = ca.answerAudioLength!!

                        val lengths = audioLength.split(";")
                        for (i in audios.indices) {
                            llA.addView(addAudioText(lengths[i].toInt(), audios[i]))
                        }
                    }
                }
            }
        } else {
            tvIconA.visibility = View.GONE
            tvTitleA.visibility = View.GONE
            tvATime.visibility = View.GONE
            llA.visibility = View.GONE
        }
    }

    /**
     * Builds a full-width text view with a 5dp top margin and dark text for the answer's written
     * content.
     */
    fun addText(text: String): TextView {
        val textView = TextView(context)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.topMargin = DensityUtil.dip2px(context, 5f)
        textView.layoutParams = layoutParams
        textView.text = text
        textView.setTextColor(ActivityCompat.getColor(context, R.color.tv_333333))
        textView.setBackgroundColor(Color.TRANSPARENT)
        return textView
    }


    //图片文字展示
    fun addImages(url: String): View {
        val view = View.inflate(context, R.layout.layout_reply_image, null)
        val replyImage = view.findViewById<ImageView>(R.id.reply_image)
        val ivDelete = view.findViewById<ImageView>(R.id.ivDelete)
        ivDelete.visibility = View.GONE
        replyImage?.tag = url
        GlideApp.with(context)
            .load(url)
            .into(replyImage!!)
        replyImage?.setOnClickListener {
            ImagePreviewActivity.start(context, url)
        }
        return view
    }

    //音频
    fun addAudioText(time: Int, path: String): TextView {
        val textView = TextView(context)
        val layoutParams = LinearLayout.LayoutParams(
            DensityUtil.dip2px(context, 122f),
            DensityUtil.dip2px(context, 36f)
        )
        layoutParams.topMargin = DensityUtil.dip2px(context, 5f)
        textView.layoutParams = layoutParams
        textView.text = "$time s"
        textView.setTextColor(Color.WHITE)
        textView.setBackgroundResource(R.drawable.bg_sound_)
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.setPadding(DensityUtil.dip2px(context, 10f), 0, DensityUtil.dip2px(context, 10f), 0)
        val imageSize = DensityUtil.dip2px(context, 20f)// 图片大小
        val bitmapVoice = BitmapFactory.decodeResource(context.resources, R.mipmap.icon_shengbo)
        val bitmap = Bitmap.createScaledBitmap(bitmapVoice, imageSize, imageSize, true)
        val drawable = BitmapDrawable(context.resources, bitmap)
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
        textView.compoundDrawablePadding = DensityUtil.dip2px(context, 3f)
        textView.tag = path
        textView.setOnClickListener {
            playClick(textView)
        }
        return textView
    }


    /**
     * A single shared player instance. Its isPlayingPath is compared with a pill's tag to tell
     * whether that pill is the clip now playing.
     */
    var player = PlayerAudio.getInstance()

    /**
     * Works as a toggle. Tapping the pill that is playing stops it. Any other tap starts the
     * animation at once, before the network check finishes.
     */
    fun playClick(textView: TextView) {
        if (player.isPlaying && textView.tag.toString() == player.isPlayingPath) {
            player.stopPlayer()
            stopAnimator(context, textView)
        } else {
            startAnimator(context, textView)
            // The blocking execute() call cannot run on the main thread, so the check runs on a
            // plain worker thread.
            Thread {
                // 网络请求在子线程执行，避免阻塞主线程
                val path = textView.tag.toString()
                Timber.i("audio url :$path")
                val uri = Uri.parse(path)
                try {
                    // Stops any clip that is playing before the new one is checked, so only one
                    // clip plays at a time.
                    player.stopPlayer()
                    // Uses a 3-second connect timeout and a 10-second read timeout. Only the
                    // status code is used later, so the response is closed at once without reading
                    // the body.
                    val okHttpClient = OkHttpConfig.Builder(context)
                        .setReadTimeout(10)
                        .setConnectTimeout(3)
                        .build()

                    val request = Request.Builder()
                        .url(path)
                        .build()

                    val response = okHttpClient.newCall(request).execute()
                    response.close()
                    //在UI线程执行:
                    val handler = Handler(Looper.getMainLooper())
                    // The player and the views are touched on the main looper, so the result is
                    // posted back there.
                    handler.post {
                        if (response.code() == 200) {
                            player.startPlayer(context, uri, false) {
                                // The callback reports -1 for a failure and 1 for normal
                                // completion. Any other value is ignored.
                                when (it) {
                                    -1 -> {
                                        Timber.i("播放失败 ")
                                        ToastUtils.show("播放失败")
                                        stopAnimator(context, textView)
                                        player.stopPlayer()
                                    }
                                    1 -> {
                                        Timber.i("播放完成")
                                        stopAnimator(context, textView)
                                    }
                                }

                            }
                            // Restarts the frame loop on this pill after playback starts. Because
                            // index is not reset, the loop continues from whatever frame was last
                            // shown.
                            startAnimator(context, textView)

                            // If the player is not playing right after startPlayer, this is
                            // treated as a failed playback.
                            if (!player.isPlaying) {
                                ToastUtils.show("播放失败")
                                stopAnimator(context, textView)
                                player.stopPlayer()
                            }
                        } else {
                            ToastUtils.show("播放失败")
                            stopAnimator(context, textView)
                        }
                    }
                } catch (e: Exception) {
                    // Any exception, such as a timeout or a malformed URL, ends with the failure
                    // toast and a reset icon on the main thread.
                    e.printStackTrace()
                    //在UI线程执行:
                    val handler = Handler(Looper.getMainLooper())
                    handler.post {
                        ToastUtils.show("播放失败")
                        stopAnimator(context, textView)
                    }
                }
            }.start()
        }
    }

    /**
     * Removing every pending callback ends the frame loop, and the static icon is put back. The
     * icon is set through a Main-dispatcher coroutine, so this method can be called from any
     * thread.
     */
    fun stopAnimator(context: Context, textView: TextView) {
        handler.removeCallbacksAndMessages(null)
        val imageSize = DensityUtil.dip2px(context, 20f)
        val bitmapVoice = BitmapFactory.decodeResource(context.resources, R.mipmap.icon_shengbo)
        val bitmap = Bitmap.createScaledBitmap(bitmapVoice, imageSize, imageSize, true)
        val drawable = BitmapDrawable(context.resources, bitmap)
        GlobalScope.launch(Dispatchers.Main) {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
        }
    }

    /**
     * Holds the pill animated last. It is lateinit, so it is checked with isInitialized before the
     * first use.
     */
    lateinit var oldTextView: TextView
    /**
     * A frame counter that cycles 0, 1, 2 and is shared by all pills.
     */
    var index = 0
    /**
     * Cancels any running loop and resets the previous pill to the static icon. It then decodes
     * the three frames once and starts a loop on the new pill.
     */
    fun startAnimator(context: Context, textView: TextView) {
        handler.removeCallbacksAndMessages(null)
        if (this::oldTextView.isInitialized) {
            val imageSize = DensityUtil.dip2px(context, 20f)
            val bitmapVoice = BitmapFactory.decodeResource(context.resources, R.mipmap.icon_shengbo)
            val bitmap = Bitmap.createScaledBitmap(bitmapVoice, imageSize, imageSize, true)
            val drawable = BitmapDrawable(context.resources, bitmap)
            oldTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                drawable, null, null, null
            )
        }
        oldTextView = textView
        val imageSize = DensityUtil.dip2px(context, 20f)
        var bitmapVoice = BitmapFactory.decodeResource(context.resources, R.mipmap.icon_shengbo)
        var bitmap = Bitmap.createScaledBitmap(bitmapVoice, imageSize, imageSize, true)
        var drawable = BitmapDrawable(context.resources, bitmap)

        bitmapVoice = BitmapFactory.decodeResource(context.resources, R.mipmap.icon_shengbo1)
        bitmap = Bitmap.createScaledBitmap(bitmapVoice, imageSize, imageSize, true)
        val drawable1 = BitmapDrawable(context.resources, bitmap)

        bitmapVoice = BitmapFactory.decodeResource(context.resources, R.mipmap.icon_shengbo2)
        bitmap = Bitmap.createScaledBitmap(bitmapVoice, imageSize, imageSize, true)
        val drawable2 = BitmapDrawable(context.resources, bitmap)

        // Shows the frame at index, advances the counter and reposts itself every 300ms, so one
        // full cycle takes 900ms. Only removeCallbacksAndMessages in either animator method ends
        // the loop.
        handler.post(object : Runnable {
            override fun run() {
                when (index) {
                    0 -> {
                        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            drawable,
                            null,
                            null,
                            null
                        )
                        index++
                    }
                    1 -> {
                        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            drawable1,
                            null,
                            null,
                            null
                        )
                        index++
                    }

                    2 -> {
                        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            drawable2,
                            null,
                            null,
                            null
                        )
                        index = 0
                    }

                }
                handler.postDelayed(this, 300)
            }

        })

    }

    /**
     * A main-looper handler shared by both animator methods. Clearing it with a null token drops
     * every pending animation frame.
     */
    val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Every row uses the same layout, whatever its view type.
     */
    override fun getLayoutId(viewType: Int): Int = R.layout.adapter_message_q_a_detail
}
