/*
 * Loads, edits and saves a patient's weekly health plan for the patient whose id arrives as the
 * "id" Int extra. initData fetches the plan through apiService and fills the day-count controls,
 * the illness label and the two exercise-count labels. Moderate- and high-intensity choices are
 * held as semicolon-joined id strings. These strings go to the picker screens through
 * startActivityForResult and are rebuilt in onActivityResult from the JSON lists the pickers
 * return. On confirm, the control values and both id strings are saved, a refresh event is posted
 * on EventBus and the screen closes.
 */
package com.zz.doctors.ui.navhome.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.bar.OnTitleBarListener
import com.hjq.toast.ToastUtils
import com.zz.doctors.R
import com.zz.doctors.http.ktrequest.apiService
import com.zz.doctors.http.ktrequest.request
import com.zz.doctors.http.okhttp.response.navhome.AlternativeExercise
import com.zz.doctors.http.okhttp.response.navhome.StandardExercise
import com.zz.doctors.other.MessageEvent
import kotlinx.android.synthetic.main.activity_week_plan.*
import org.greenrobot.eventbus.EventBus

class WeekPlanActivity : AppCompatActivity() {
    /**
     * Request codes tell onActivityResult which picker answered; they only need to differ from
     * each other.
     */
    private val REQUEST_MIDDLE = 1
    private val REQUEST_HIGH = 2

    /**
     * Each field holds exercise ids joined by ";", for example "3;7;12", or "" when nothing is
     * chosen; the confirm map sends these strings unchanged.
     */
    private var moderateIntensity = ""//中运动id组
    private var highIntensity = ""//高运动id组

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews and initData touch the synthetic view
        // references.
        setContentView(R.layout.activity_week_plan)
        initViews()
        initData()
    }


    //初始化数据
    private fun initData() {
        request(lifecycleScope, {
            // A missing "id" extra falls back to -1, so the request is sent with "-1".
            apiService.weeklyHealthPlanGetSuspend(intent.getIntExtra("id", -1).toString())

        }, {
            dcvBg.setValue(it.measureBgsSuggest)
            dcvBp.setValue(it.measureBpsSuggest)
            dcvBd.setValue(it.measureBfsSuggest)
            dcvMotion.setValue(it.exerciseSuggest)
            dcvRecipe.setValue(it.foodSuggest)
            tvFoodSuggest.text = it.illnessLabelText
            // TextUtils.isEmpty covers both null and "", so the !! below only runs on non-empty
            // text; the count is the number of ";"-separated parts, for example "3;7;12" gives 3.
            if (!TextUtils.isEmpty(it.moderateIntensityExercise)) {
                val split = it.moderateIntensityExercise!!.split(";")
                moderateIntensity = it.moderateIntensityExercise
                tvMiddle.text = "已选 基础版 ${split?.size}项"
            } else {
                tvMiddle.text = "已选0项"
            }
            // Caps the body-fat control at 99 each time the plan loads, after its value has
            // already been set above.
            dcvBd.setMaxValue(99)
            if (!TextUtils.isEmpty(it.highIntensityExercise)) {
                val split = it.highIntensityExercise!!.split(";")
                highIntensity = it.highIntensityExercise!!
                tvHigh.text = "已选${split?.size}项"
            } else {
                tvHigh.text = "已选0项"
            }

        }, {
        })
    }

    private fun initViews() {
        titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: View?) {
                finish()
            }

            override fun onTitleClick(titleBar: View?) {
            }

            override fun onRightClick(titleBar: View?) {
                startActivity(Intent(titleBar?.context, WeekPlanDescActivity::class.java))
            }

        })
        // The current moderate id string goes to the picker, and its answer comes back under
        // REQUEST_MIDDLE.
        cslMiddleMotion.setOnClickListener {
            val intent = Intent(it?.context, MiddleMotionListActivity::class.java)
            intent.putExtra("intensityType", "1")
            intent.putExtra("moderateIntensity", moderateIntensity)
            startActivityForResult(intent, REQUEST_MIDDLE)
        }
        cslHighMotion.setOnClickListener {
            val intent = Intent(it?.context, HighMotionListActivity::class.java)
            intent.putExtra("intensityType", "2")
            intent.putExtra("highIntensity", highIntensity)
            startActivityForResult(intent, REQUEST_HIGH)
        }
        // Values are read from the controls at click time, and userId repeats the "id" extra as a
        // string.
        csbConfirm.setOnClickListener {
            val map = mutableMapOf<String, Any>()
            map["exerciseDay"] = dcvMotion.getValue()
            map["foodDay"] = dcvRecipe.getValue()
            map["measureBfs"] = dcvBd.getValue()
            map["measureBgs"] = dcvBg.getValue()
            map["measureBps"] = dcvBp.getValue()
            map["userId"] = intent.getIntExtra("id", -1).toString()
            map["moderateIntensityExercise"] = moderateIntensity
            map["highIntensityExercise"] = highIntensity
            request(lifecycleScope, {
                apiService.weeklyHealthPlanSaveOrUpdateSuspend(map)
            }, {
                // Runs only after a successful save; the "patient_refresh" event lets other
                // EventBus subscribers reload before this screen finishes.
                ToastUtils.show("提交成功")
                EventBus.getDefault().post(MessageEvent("patient_refresh"))
                finish()
            }, {})
        }
        csbRecipe.setOnClickListener {
            val intent = Intent(it.context, NewFoodRecommendActivity::class.java)
            // The qualifier is needed because inside this listener a bare `intent` would mean the
            // local Intent declared just above.
            intent.putExtra("id", this@WeekPlanActivity.intent.getIntExtra("id", -1))
            startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker, or any result other than RESULT_OK, leaves both selections and
        // labels as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_MIDDLE) {
                //中运动选择
                val video = data?.getStringExtra("video")
                val text = data?.getStringExtra("text")
                // The picker returns two JSON arrays, standard exercises under "video" and
                // alternative ones under "text"; ids from both are merged into one string.
                val standardList = Gson().fromJson<List<StandardExercise>>(
                        video,
                        object : TypeToken<List<StandardExercise>>() {}.type
                )
                val alternativeList = Gson().fromJson<List<AlternativeExercise>>(
                        text,
                        object : TypeToken<List<AlternativeExercise>>() {}.type
                )
                // The label shows the combined count, for example 2 standard plus 1 alternative
                // gives 3.
                tvMiddle.text = "已选" + (standardList.size + alternativeList.size) + "项"
                moderateIntensity = ""
                // Builds "id;id;" and then drops the trailing separator, so ids 4 and 9 give
                // "4;9;" and then "4;9"; with both lists empty the string stays "".
                for (standard in standardList) {
                    moderateIntensity += standard.id.toString() + ";"
                }
                for (alternative in alternativeList) {
                    moderateIntensity += alternative.id.toString() + ";"
                }
                if (moderateIntensity.endsWith(";")) {
                    moderateIntensity = moderateIntensity.substring(0, moderateIntensity.length - 1)
                }
                Log.d("qwer", moderateIntensity)
            } else if (requestCode == REQUEST_HIGH) {
                //高运动选择
                val video = data?.getStringExtra("video")
                val text = data?.getStringExtra("text")
                val standardList = Gson().fromJson<List<StandardExercise>>(
                        video,
                        object : TypeToken<List<StandardExercise>>() {}.type
                )
                val alternativeList = Gson().fromJson<List<AlternativeExercise>>(
                        text,
                        object : TypeToken<List<AlternativeExercise>>() {}.type
                )
                // Rebuilds the high-intensity id string in the same way as the moderate one,
                // replacing the previous selection entirely.
                highIntensity = ""
                for (standard in standardList) {
                    highIntensity += standard.id.toString() + ";"
                }
                for (alternative in alternativeList) {
                    highIntensity += alternative.id.toString() + ";"
                }
                if (highIntensity.endsWith(";")) {
                    highIntensity = highIntensity.substring(0, highIntensity.length - 1)
                }
                Log.d("qwer", "$highIntensity" + "high")
                tvHigh.text = "已选" + (standardList.size + alternativeList.size) + "项"
            }
        }
    }
}
