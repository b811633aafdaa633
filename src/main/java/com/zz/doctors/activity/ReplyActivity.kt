/*
 * Builds a reply from a vertical list in llConList that mixes text boxes, recorded voice clips and
 * single-image tiles, then sends it through the presenter's doctorReply. Each voice or image view
 * carries its file path in a tag. updateData walks the children in screen order and rebuilds data
 * from them, and isReply uses that list to enable or disable tvSend. addView keeps an empty
 * EditText as the last child, so the user can always type after the newest item. Voice is recorded
 * while rlCon is held, using AudioManage; clips play through the shared PlayerAudio while a
 * handler loop animates the clip's icon.
 */
package com.zz.doctors.activity

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.toast.ToastUtils
import com.zz.audior.AudioManage
import com.zz.base.mvp.CreatePresenter
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpActivity
import com.zz.doctors.fragment.MessagePresenter
import com.zz.doctors.fragment.MessageView
import com.zz.doctors.http.glide.GlideApp
import com.zz.doctors.http.model.Content
import com.zz.doctors.ui.activity.ImagePreviewActivity
import com.zz.doctors.ui.activity.ImageSelectActivity
import com.zz.doctors.utils.DensityUtil
import com.zz.doctors.utils.PlayerAudio

import java.io.File

import kotlin.math.ceil

import kotlinx.android.synthetic.main.activity_reply.*

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

@CreatePresenter(presenter = [MessagePresenter::class])
class ReplyActivity:AppMvpActivity<MessagePresenter>(), View.OnClickListener,
    MessageView {

    /**
     * Returns false to turn off the base activity's status bar option for this screen.
     */
    override fun isStatusBarEnabled(): Boolean {
        return false
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_reply
    }
    override fun initData() {

    }
    /**
     * Wires recording, image picking and sending. It reads the target id first, because tvSend's
     * handler passes it to doctorReply.
     */
    override fun initView() {
        // toString on the possibly missing extra means an absent "id" becomes the text "null"
        // rather than an exception.
        id =intent.getStringExtra("id").toString()
        ivSoundOrEdit.setOnClickListener{
            ivScrollView.scrollY = 0
        }
        // If getExternalFilesDir returns null, the template inserts "null" at the start of the
        // cache path.
        var path ="${getExternalFilesDir(Environment.DIRECTORY_MUSIC)?.path}/deepreality/VoiceCache"
        audioManage = AudioManage.getInstance(path)
        // rlSound becomes visible only once recording has actually started. ACTION_UP finishes a
        // clip only when rlSound is visible, so a release before this point is ignored.
        audioManage.setOnAudioStateListener {
            rlSound.visibility = View.VISIBLE
        }
        // time holds whole seconds. It is shown live in tvMsg and later checked against the
        // two-second minimum on release.
        audioManage.setOnAudioStatusUpdateListener { _, millis ->
            time = ceil( (millis  / 1000).toDouble()).toInt()
            tvMsg.text = "松开按钮录音完成\n（时长${time}s）"
        }
        // The handler returns true for every event so that rlCon keeps receiving the ACTION_UP
        // that follows ACTION_DOWN.
        rlCon.setOnTouchListener{ v, event ->
            if (event.action == MotionEvent.ACTION_DOWN){
                val permission = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO)
                // When the app targets Android 11 or later, MANAGE_EXTERNAL_STORAGE replaces the
                // read/write pair; RECORD_AUDIO is requested in both cases.
                val permission30 = arrayOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO)
                XXPermissions.with(context) // 适配 Android 11 分区存储特性
                    .permission(if (context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.R) permission30 else permission)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                            // Recording starts only when all permissions are granted. time is
                            // reset first so a value left from the previous clip cannot pass the
                            // length check.
                            if (all) {
                                Timber.i("setOnTouchListener ACTION_DOWN")
                                time = 0
                                audioManage.prepareAudio()
                            } else {
                                toast("没有权限")
                            }
                        }

                        override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                            super.onDenied(permissions, never)
                            toast("权限拒绝 设置中开启存储权限")

                        }
                    })
            }else if (event.action == MotionEvent.ACTION_UP&&rlSound.visibility ==View.VISIBLE){
                Timber.i("setOnTouchListener ACTION_UP")
                // Hides the indicator before anything else, so a second ACTION_UP cannot finish
                // the same clip twice.
                rlSound.visibility = View.GONE
                audioManage.release()
                // Clips shorter than two seconds are dropped and their file is deleted. For
                // example, time 1 is rejected and time 2 is added as a clip.
                if(time<2){
                    toast("说话时间太短")
                    File(audioManage.currentFilePath).delete()
                    return@setOnTouchListener true}
                addSound(time,audioManage.currentFilePath)
            }
            true
        }
        // Starts the list with one empty text box, which every later addView keeps as the last
        // child.
        addEditText()
        ivImage.setOnClickListener{
            XXPermissions.with(context)
                .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                        if (all) {
                            // Requests a single image; the listener receives the chosen paths and
                            // passes them to addImages.
                            ImageSelectActivity.Basestart(
                                this@ReplyActivity,1,
                                ImageSelectActivity.OnPhotoSelectListener { paths->
                                    addImages(paths)
                                } 
                            )

                        } else {
                            toast("没有权限")
                        }
                    }

                    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                        super.onDenied(permissions, never)
                        toast("权限拒绝 设置中开启存储权限")

                    }
                })
        }

        tvSend.setOnClickListener {
            // The list is rebuilt just before sending, so the request reflects the current
            // children in their on-screen order.
            updateData()
            Timber.i("data=  $data")
            presenter?.doctorReply(id,data)
        }
    }
    /**
     * Created in initView and used by the touch handler; touching rlCon before initView would fail
     * on this lateinit.
     */
    lateinit var audioManage :AudioManage
    var time: Int =0

    /**
     * Posts the string "reply" on the default EventBus for other screens, shows the server
     * message, then closes this screen.
     */
    override fun replySuccess(string: String) {
        EventBus.getDefault().post("reply")
        toast(string)
        finish()
    }

    /**
     * Turns the picker result into an image tile. paths[0] throws if the list is empty, and any
     * further paths are ignored.
     */
    fun addImages(paths: MutableList<String>) {
        var view = View.inflate(this,R.layout.layout_reply_image,null)
        var ivCon =view.findViewById<ImageView>(R.id.ivCon)
        var delete = view.findViewById<ImageView>(R.id.ivDelete)
        // Only the first selected path is used; the tag carries it to updateData.
        ivCon.tag = paths[0]
        GlideApp.with(context).load(paths[0]).into(ivCon)
        // Removing the tile only drops the view. Unlike the voice delete handler, it leaves the
        // file on disk.
        delete.setOnClickListener{
            llConList.removeView(view)
        }
        ivCon.setOnClickListener {
            // Tapping the thumbnail previews the same path that the tag will send.
            ImagePreviewActivity.start(context, paths[0])
        }
        addView(view)
    }

    /**
     * Drops a trailing empty box, appends the new view, then adds a fresh box, so the input field
     * always sits below the newest item. isReply then refreshes the send button.
     */
    fun addView(view: View) {
        removeEditText()
        llConList.addView(view)
        addEditText()
        isReply()
    }

    /**
     * Only the last child is considered, and only if it is an empty EditText. A box that holds
     * text stays and is sent as its own text entry.
     */
    fun removeEditText() {
        var childCount = llConList.childCount
        var childAt = llConList.getChildAt(childCount-1)
        if (childAt is EditText){
            if(childAt.text.isEmpty())
                llConList.removeView(childAt)
        }
    }
    /**
     * Each new box gets its own watcher, so typing or clearing any box re-runs isReply.
     * requestFocus moves the cursor to this newest box.
     */
    fun addEditText(){
        var mEditText = EditText(context)
        var params =LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.topMargin = DensityUtil.dip2px(context,5f)
        mEditText.layoutParams = params
        mEditText.hint = "请输入消息"
        mEditText.setTextColor(ActivityCompat.getColor(this,R.color.tv_333333))
        mEditText.setBackgroundColor(Color.TRANSPARENT)
        mEditText.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                isReply()
            }

        } )

        llConList.addView(mEditText)
        mEditText.isFocusable = true;
        mEditText.isFocusableInTouchMode = true;
        mEditText.requestFocus(); //获取焦点

    }

    /**
     * Builds a voice row: a horizontal LinearLayout holding a duration label and a delete icon.
     * updateData recognizes rows by the LinearLayout type and reads every TextView inside them.
     */
    fun addSound(time: Int, path: String) {
        var lineView = LinearLayout(context)
        var params =LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.topMargin = DensityUtil.dip2px(context,5f)
        lineView.layoutParams = params
        lineView.orientation = LinearLayout.HORIZONTAL
        lineView.gravity = Gravity.CENTER_VERTICAL
        var textView = TextView(context)
        textView.layoutParams = ViewGroup.LayoutParams(DensityUtil.dip2px(context,122f),
            DensityUtil.dip2px(context,36f))
        // The "s" suffix is relied on by updateData, which strips it to read the seconds back.
        textView.setText("${time}s")
        textView.setTextColor(Color.WHITE)
        textView.setBackgroundResource(R.drawable.bg_sound_)

        val iconSize =  DensityUtil.dip2px(context, 20f)
        // The icon is decoded and scaled to 20dp, the same static frame that stopAnimator
        // restores.
        val bmpIcon = BitmapFactory.decodeResource(context.resources, R.mipmap.icon_shengbo)
        val output = Bitmap.createScaledBitmap(bmpIcon, iconSize, iconSize, true)
        val statusDrawable= BitmapDrawable(context.resources, output)
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(statusDrawable, null, null, null)
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.setPadding(DensityUtil.dip2px(context,15f),0,
            DensityUtil.dip2px(context,15f),0)
        textView.setTextColor(Color.WHITE)
        // The tag holds the file path; updateData sends it and the delete handler removes that file.
        textView.tag = path
        lineView.addView(textView)

        var deleteView = ImageView(context)
        var del = LinearLayout.LayoutParams(DensityUtil.dip2px(context,24f),
            DensityUtil.dip2px(context,24f))
        del.leftMargin = DensityUtil.dip2px(context,5f)
        deleteView.layoutParams = del
        deleteView.setImageResource(R.drawable.delete_ic)
        lineView.addView(deleteView)
        // If this clip is the one playing, playback stops first. Then the recorded file is
        // deleted, the row is removed and the send button is re-evaluated.
        deleteView.setOnClickListener {
            if (player.isPlaying()&&textView.tag.toString() == player.isPlayingPath()) {
                player.stopPlayer()
            }
            File(textView.tag.toString()).delete()
            llConList.removeView(lineView)
            isReply()
        }
        textView.setOnClickListener{
            // Tapping the label toggles playback of this clip through playClick.
            playClick(textView,path)
        }
        addView(lineView)
    }



    /**
     * Send is enabled only when the list has a text or voice entry (types 1 or 3). For example, a
     * list holding only an image tile leaves tvSend at alpha 0.7 and disabled.
     */
    fun isReply(){
        updateData()
        for (content in data){
            if(content.type==1||content.type==3){
                tvSend.alpha = 1f
                tvSend.isEnabled = true
                return
            }
        }
        tvSend.alpha = 0.7f
        tvSend.isEnabled = false
    }

    /**
     * Set at the start of initView from the intent and passed to doctorReply on send.
     */
    lateinit var id: String
    /**
     * Clears data and appends one entry per filled text box, voice label or image tile, in child
     * order. Empty boxes are skipped.
     */
    fun updateData(){
        data.clear()
        var count = llConList.childCount
        if (count>0)
        for (i in 0 until count){
            var item = llConList.getChildAt(i)
            if (item is EditText) {
                if (item.text.isNotEmpty()){
                    data.add(Content(0,1,item.text.toString()))
                }
            } else if (item is LinearLayout) {
                var count =item.childCount
                if (count>0)
                for (i in 0 until count){
                    var view = item.getChildAt(i)
                    if (view is TextView){
                        val string =view.text.toString();
                        // Strips the trailing "s" written by addSound; "12s" becomes "12" and is
                        // parsed to 12 seconds. Any other label format would make toInt throw.
                        val substring = string.substring(0, string.length - 1)
                        data.add(Content(substring.toInt(),3,view.tag.toString()))
                    }
                }
            } else if (item is ConstraintLayout) {
                val count = item.childCount
                if (count>0)
                for (i in 0 until count){
                    val view = item.getChildAt(i)
                    if (view is ImageView){
                        if (view.id == R.id.ivCon){
                            data.add(Content(0,2,view.tag.toString()))
                        }
                    }
                }
            }

        }
    }

    /**
     * Remembers the label last animated, so startAnimator can reset its icon before animating a
     * different clip.
     */
    lateinit var oldTextView:TextView
    /**
     * Frame counter shared by every animation. It is not reset when a new clip starts, so a new
     * animation can begin on any of the three frames.
     */
    var index:Int= 0
    /**
     * Rebuilt by updateData on every isReply and send. It is never edited directly.
     */
    val data = ArrayList<Content>()
    /**
     * Stops and releases the shared player before the activity goes away, so playback does not
     * outlive the screen.
     */
    override fun onDestroy() {
        player.stopPlayer()
        player.release()
        super.onDestroy()
    }

    /**
     * Tapping the clip that is playing stops it. Otherwise the animation starts and a worker
     * thread posts startPlayer back to the main thread. Player calls therefore run on the main
     * thread, and the catch only covers the posting itself.
     */
    fun playClick(text: TextView, url: String) {
        val context2 = context
        if (player.isPlaying() && url == player.isPlayingPath()) {
            player.stopPlayer()
            stopAnimator(context2, text)
            return
        }
        startAnimator(context2, text)
        Thread {
            Timber.i("audio url :%s", url)
            try {
                Handler(Looper.getMainLooper()).post {
                    // The state callback is posted to the main thread too. State 1 means playback
                    // finished and only stops the animation; -1 also shows an error and stops the
                    // player.
                    player.startPlayer(context2, url, false) { state: Int  ->
                        Handler(Looper.getMainLooper()).post {
                           when(state){
                                1 -> {Timber.i("播放完成")
                                    stopAnimator(context2, text)}
                                -1 -> {
                                    Timber.i("播放失败 ")
                                    ToastUtils.show("播放失败")
                                    stopAnimator(context2, text)
                                    player.stopPlayer()
                                }
                            }
                        }
                    }

                    startAnimator(context2, text)
                    // Checks right after starting; if the player did not begin, the failure toast
                    // is shown at once instead of waiting for a callback.
                    if (!player.isPlaying) {
                        ToastUtils.show("播放失败")
                        stopAnimator(context2, text)
                        player.stopPlayer()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Handler(Looper.getMainLooper()).post {
                    ToastUtils.show("播放失败")
                    stopAnimator(context2, text)
                }
            }
        }.start()
    }

    /**
     * removeCallbacksAndMessages(null) clears every pending task on this handler, not only the
     * animation loop, before the static icon is restored.
     */
    fun stopAnimator(context: Context, text: TextView) {
        handler.removeCallbacksAndMessages(null)
        val iconSize =  DensityUtil.dip2px(context, 20f)
        val bmpIcon =
            BitmapFactory.decodeResource(
                context.resources,
                R.mipmap.icon_shengbo
            )
        val output = Bitmap.createScaledBitmap(bmpIcon, iconSize, iconSize, true)
        val statusDrawable = BitmapDrawable(context.resources, output)
        text.setCompoundDrawablesRelativeWithIntrinsicBounds(statusDrawable, null, null, null)
    }
    /**
     * Shared player instance. It is stopped and released in onDestroy.
     */
    var player: PlayerAudio = PlayerAudio.getInstance()

    /**
     * Cancels any running loop, restores the previous label's static icon, then decodes three
     * frames and loops over them on this label.
     */
    fun startAnimator(context: Context, text: TextView) {
        handler.removeCallbacksAndMessages(null)
        if (this::oldTextView.isInitialized) {
            val iconSize =
                DensityUtil.dip2px(context, 20f)
            val bmpIcon =
                BitmapFactory.decodeResource(context.resources, R.mipmap.icon_shengbo)
            val output = Bitmap.createScaledBitmap(bmpIcon, iconSize, iconSize, true)
            val statusDrawable = BitmapDrawable(context.resources, output)
            oldTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                statusDrawable,
                null,
                null,
                null
            )
        }
        oldTextView = text
        val iconSize = DensityUtil.dip2px(context, 20f)
        val bmpIcon =BitmapFactory.decodeResource(context.resources, R.mipmap.icon_shengbo)
        val output = Bitmap.createScaledBitmap(bmpIcon, iconSize, iconSize, true)
        val statusDrawable = BitmapDrawable(context.resources, output)
        val bmpIcon1 =BitmapFactory.decodeResource(context.resources, R.mipmap.icon_shengbo1)
        val output1 = Bitmap.createScaledBitmap(bmpIcon1, iconSize, iconSize, true)
        val statusDrawable1 = BitmapDrawable(context.resources, output1)
        val bmpIcon2 =BitmapFactory.decodeResource(context.resources, R.mipmap.icon_shengbo2)
        val output2 = Bitmap.createScaledBitmap(bmpIcon2, iconSize, iconSize, true)
        val statusDrawable2 = BitmapDrawable(context.resources, output2)
        // Cycles the three wave icons every 300 ms while playing
        val runnable: Runnable = object : Runnable {
            override fun run() {
                when (index) {
                    0 -> {
                        text.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            statusDrawable,
                            null,
                            null,
                            null
                        )
                        index++
                    }
                    1 -> {
                        text.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            statusDrawable1,
                            null,
                            null,
                            null
                        )
                        index++
                    }
                    2 -> {
                        text.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            statusDrawable2,
                            null,
                            null,
                            null
                        )
                        index = 0
                    }
                }
                // The runnable re-posts itself, so the loop runs until a later
                // removeCallbacksAndMessages call clears the handler.
                handler.postDelayed(this, 300)
            }
        }
        // The first frame is drawn immediately, and later frames follow every 300 ms.
        handler.post(runnable)
    }

    /**
     * Passes the error straight to the base activity's handling.
     */
    override fun showError(msg: String) {
        super.showError(msg)
    }

}
