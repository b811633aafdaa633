/*
 * Shows a text description for one measure index of one patient. initData sends the patient id and
 * measure type from the launching intent to measureIndexDesc, and writes the returned text into
 * tv_content.
 */
package com.zz.doctors.ui.navhome.activity

import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.zz.doctors.R
import com.zz.doctors.app.AppActivity
import com.zz.doctors.http.ktrequest.apiService
import com.zz.doctors.http.ktrequest.request

class FanweiDetailActivity : AppActivity() {

    /**
     * If the extra is missing this falls back to -1, and initData still sends that value as "-1".
     */
    val patientId: Int by lazy {
        intent.getIntExtra("patientId", -1)
    }
    val measuredType: Int by lazy {
        intent.getIntExtra("measuredType", -1)
    }


    override fun initView() {}

    override fun initData() {
        val params = LinkedHashMap<String, Any>()
        params["measureIndexType"] = measuredType.toString()
        params["patientId"] = patientId.toString()
        lifecycleScope.request({
            apiService.measureIndexDesc(params)
        }, {
            findViewById<TextView>(R.id.tv_content).text = it
        }, {
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fanw_detail
    }

}
