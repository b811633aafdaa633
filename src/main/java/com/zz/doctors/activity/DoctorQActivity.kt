/*
 * Hosts a DoctorQFragment that is built from this activity's extras and placed in the frame
 * container. start() opens the activity with a tips text. On API 23 and later, initData asks for
 * microphone and storage access when the microphone is not yet granted, and the result handler
 * shows a toast while it is still denied.
 */
package com.zz.doctors.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.zz.doctors.MainPresenter
import com.zz.doctors.R
import com.zz.doctors.aop.Permissions
import com.zz.doctors.app.AppMvpActivity

class DoctorQActivity : AppMvpActivity<MainPresenter>() {

    companion object {
        /**
         * Extra key under which start() stores the tips text and initView reads it back.
         */
        val TIPSTEXT = "tipsText"

        @Permissions(
            Manifest.permission.MANAGE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
        )
        /**
         * Only the tips text goes into the intent, so the "patientId" and "id" extras read in
         * initView are null when the activity is opened this way.
         */
        fun start(context: Context, tipsText: String) {
            val intent = Intent(context, DoctorQActivity::class.java)
            intent.putExtra(TIPSTEXT, tipsText)
            context.startActivity(intent)
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_doctor_qactivity
    }

    override fun initData() {
        // Runtime permission requests exist only from API 23; older versions grant permissions at
        // install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showConfirmAppPermissions()
        }
    }

    override fun initView() {
        // A missing tips extra becomes an empty string, while a missing patientId or id is passed
        // on as null.
        val replyFragment = DoctorQFragment.newInstance(1, tipsText = intent.getStringExtra(TIPSTEXT) ?: "", patientId = intent.getStringExtra("patientId"), consultationId = intent.getStringExtra("id"))
        supportFragmentManager.beginTransaction().add(R.id.frame_container_layout, replyFragment).commit()
    }

    /**
     * 申请权限
     */
    fun showConfirmAppPermissions() {
        //判断是否存在麦克风权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // When a rationale is due (denied before), it is shown and the request is sent again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                Toast.makeText(this, "请开启音频权限", Toast.LENGTH_SHORT).show()
            }
            // Storage read and write are requested together with the microphone, but only when the
            // microphone is missing; request code 1 ties the answer to onRequestPermissionsResult.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO
                ),
                1
            )
        }
    }

    /**
     * The handler checks the microphone again instead of reading grantResults, so the toast
     * depends only on recording access, whatever the storage answers were.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "请开启音频权限", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
