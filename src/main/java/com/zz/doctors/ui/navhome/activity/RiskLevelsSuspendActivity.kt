/*
 * Shows one patient's risk assessment, fetched by doctorMyGetRiskLevelsSuspend. initData starts
 * the request in lifecycleScope, so it is cancelled when the activity is destroyed. On success,
 * getRiskLevelsSuccess writes the level label, the optional percentage row, an illness-name grid
 * and the text results and advice into the layout. A failed request leaves the layout as it was
 * inflated.
 */
package com.zz.doctors.ui.navhome.activity

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.progressbar.BGAProgressBar
import com.zz.doctors.R
import com.zz.doctors.app.AppActivity
import com.zz.doctors.http.ktrequest.getApiService
import com.zz.doctors.http.ktrequest.request
import com.zz.doctors.http.okhttp.response.navhome.ResponseGetRiskLevels
import com.zz.doctors.ui.navhome.fragment.adapter.IllnessNameAdapter
import com.zz.doctors.utils.CommonUtils
import com.zz.widget.view.SmartTextView

class RiskLevelsSuspendActivity : AppActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_risk_levels_suspend
    }

    override fun initView() {
    }

    override fun initData() {
        // The third lambda is the failure handler and it is empty. A missing patientId extra is
        // sent as the text "null", because toString is called on the nullable result of
        // getStringExtra.
        request(lifecycleScope, {
            getApiService().doctorMyGetRiskLevelsSuspend(
                intent.getStringExtra("patientId")
                    .toString()
            )
        }, {
            getRiskLevelsSuccess(it)
        }, {
        })
    }

    /**
     *  风险等级
     */
    private fun getRiskLevelsSuccess(data: ResponseGetRiskLevels) {
        // Only levels 1 to 4 set a label, ordered from the highest risk to the lowest. Any other
        // value leaves tv_ascvdLevel as the layout defines it.
        when (data.ascvdLevel) {
            1 -> {
                findViewById<AppCompatTextView>(R.id.tv_ascvdLevel).text = "极高危"
            }
            2 -> {
                findViewById<AppCompatTextView>(R.id.tv_ascvdLevel).text = "高危"
            }
            3 -> {
                findViewById<AppCompatTextView>(R.id.tv_ascvdLevel).text = "中危"
            }
            4 -> {
                findViewById<AppCompatTextView>(R.id.tv_ascvdLevel).text = "低危"
            }
        }
        // The percentage row is shown only when riskPercent has text. For example, "12" shows
        // "12%" and sets the bar's progress to 12; "12.5" sets it to 12 as well.
        if (!data.riskPercent.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.ll_refreshRiskLevels).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tv_riskPercent_new).text = "${data.riskPercent}%"

            findViewById<BGAProgressBar>(R.id.bga_riskPercent_bar).progress = data.riskPercent!!.toDouble().toInt()
        }
        // The grid is filled only when the name string is not empty. getSpiltStr turns the string
        // into an array, which is spread into a list and shown three names per row.
        if (data.dictionaryIllnessName != "") {
            val disease = CommonUtils.getSpiltStr(data.dictionaryIllnessName)
            findViewById<RecyclerView>(R.id.rcv_illnessname).layoutManager = GridLayoutManager(getContext(), 3)
            val illnessnameAdapter = IllnessNameAdapter(getContext())
            findViewById<RecyclerView>(R.id.rcv_illnessname).adapter = illnessnameAdapter
            illnessnameAdapter.setData(listOf(*disease))
        }
        //现状与诊断
        findViewById<AppCompatTextView>(R.id.tv_ascvdResult).text = data.ascvdResult
        // 健康管理
        findViewById<SmartTextView>(R.id.tv_measureSuggest).setText(data.measureSuggest)
        findViewById<SmartTextView>(R.id.tv_drugSuggest).text = data.drugSuggest
        findViewById<SmartTextView>(R.id.tv_exerciseSuggest).text = data.exerciseSuggest
        findViewById<SmartTextView>(R.id.tv_foodSuggest).text = data.foodSuggest
    }
}
