/*
 * Plays one exercise video in landscape with the Jzvd player, taking the video URL, title and
 * cover image from an ExercisePreview passed as the "data" extra.
 */
package com.zz.doctors.ui.navhome.activity

import android.content.pm.ActivityInfo
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.scwang.smart.refresh.layout.util.SmartUtil
import com.zz.doctors.R
import com.zz.doctors.http.okhttp.response.navhome.ExercisePreview

class ExoPlayerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exo_player)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        initVideoView()
    }

    private fun initVideoView() {
        // The cast throws if the "data" extra is absent or of another type.
        val preview = intent.getSerializableExtra("data") as ExercisePreview
        findViewById<JzvdStd>(R.id.videoView).setUp(preview.actionUrl,preview.actionName)
        // The cover is center-cropped with 7 dp rounded corners and set as the player's poster
        // image.
        Glide.with(this)
            .load(preview.coverUrl)
            .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(SmartUtil.dp2px(7f))))
            .into(findViewById<JzvdStd>(R.id.videoView).posterImageView)
        // Preloading is started first so that the following call can begin playback from it.
        findViewById<JzvdStd>(R.id.videoView).startPreloading()
        findViewById<JzvdStd>(R.id.videoView).startVideoAfterPreloading()
    }


    override fun onBackPressed() {
       // Jzvd.backPress returns true when the player handled back itself, such as leaving full
       // screen, so the activity stays open.
       if (Jzvd.backPress()){
           return
       }
       super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Releasing all players on pause stops playback when the screen goes to the background.
        Jzvd.releaseAllVideos()
    }
}
