/*
 * Loads one patient's latest measurements and fills a card for each kind: blood pressure, glucose,
 * lipids and five single-value measurements. The fragment must be created through newInstance so
 * that the patient id sits in its arguments under ID. initData sends that id to
 * measureDataHomeSuspend and passes each part of the reply to its show method. Each show method
 * either hides its card or fills it, colours it and makes a tap open TargetActivity for that
 * measurement. Once all eight have run, the empty hint appears if every card ended up hidden.
 */
package com.zz.doctors.ui.navhome.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpFragment
import com.zz.doctors.http.ktrequest.apiService
import com.zz.doctors.http.ktrequest.request
import com.zz.doctors.http.okhttp.response.navhome.MeasureBfsPatientVO
import com.zz.doctors.http.okhttp.response.navhome.MeasureBgsPatientVO
import com.zz.doctors.http.okhttp.response.navhome.MeasureBpPatientResultsVO
import com.zz.doctors.http.okhttp.response.navhome.MeasureBpsPatientVO
import com.zz.doctors.http.okhttp.response.navhome.MeasureOthersPatientBmiVO
import com.zz.doctors.http.okhttp.response.navhome.MeasureOthersPatientEGfrVO
import com.zz.doctors.http.okhttp.response.navhome.MeasureOthersPatientHbalcVO
import com.zz.doctors.http.okhttp.response.navhome.MeasureOthersPatientUaVO
import com.zz.doctors.http.okhttp.response.navhome.MeasureOthersPatientUacrVO
import com.zz.doctors.ui.navhome.PatientDetailActivity
import com.zz.doctors.ui.navhome.activity.TargetActivity
import com.zz.doctors.ui.navhome.fragment.adapter.CaseMHistoryAdapter
import com.zz.doctors.ui.navhome.mvp.MHistoryCasePresenter
import com.zz.doctors.ui.navhome.mvp.MHistoryCaseView
import kotlinx.android.synthetic.main.fragment_case_m_history.*

/**
 * describe：病例资料
 */
@CreatePresenter(presenter = [MHistoryCasePresenter::class])
class MHistoryCaseFragment : AppMvpFragment<PatientDetailActivity, MHistoryCasePresenter>(),
    MHistoryCaseView {


    // Filled by the base MVP machinery through the annotation, matching the presenter class named
    // in @CreatePresenter above the class.
    @PresenterVariable
    private var mHistoryCasePresenter: MHistoryCasePresenter? = null
    private var mcaseMHistoryAdapter: CaseMHistoryAdapter? = null

    // These three colours are parsed once per fragment instance. Every colour helper below returns
    // one of them, with normalColor as the fallback for unknown or null codes.
    private val highColor = Color.parseColor("#DE3835")
    private val lowColor = Color.parseColor("#F2A200")
    private val normalColor = Color.parseColor("#454545")
    // Lipid card. It shows four values that share one unit, and each value gets its own colour
    // from its own result code. The status label uses the overall measuredResult code.
    private fun showBfs(measureBfsPatientVO: MeasureBfsPatientVO?) {
        if (measureBfsPatientVO == null) {
            clBfs.visibility = View.GONE
            return
        }
        // A new listener replaces any earlier one on each call, so a tap always uses the VO from
        // the latest load. The extras are patientId as an int, a fixed type key ("bfs" here) and
        // the display name; each card's listener uses the same three keys.
        clBfs.setOnClickListener {
            startActivity(Intent(context, TargetActivity::class.java).apply {
                putExtra("patientId", getInt(ID))
                putExtra("type", "bfs")
                putExtra("name", measureBfsPatientVO.name)
            })
        }
        tvDateBfs.text = measureBfsPatientVO.measuredAt
        tvTitleBfs.text = measureBfsPatientVO.name
        tvBfsUnit.text = measureBfsPatientVO.measuredUnit
        tvZongUnit.text = measureBfsPatientVO.measuredUnit
        tvGanYouUnit.text = measureBfsPatientVO.measuredUnit
        tvGaoMiDuUnit.text = measureBfsPatientVO.measuredUnit
        tvDiMiDuUnit.text = measureBfsPatientVO.measuredUnit
        // Kotlin's toString on a nullable value gives the text "null" for null. The check below
        // therefore turns a missing value into "/" after it has been written. For example, chol =
        // null shows "/", while chol = 4.2 shows "4.2".
        tvZong.text = measureBfsPatientVO.chol.toString()
        if (measureBfsPatientVO.chol.toString() == "null") {
            tvZong.text = "/"
        }

        tvGanYou.text =measureBfsPatientVO.tg.toString()
        if (measureBfsPatientVO.tg.toString() == "null") {
            tvGanYou.text = "/"
        }

        tvGaoMiDu.text = measureBfsPatientVO.hdlC.toString()
        if (measureBfsPatientVO.hdlC.toString() == "null") {
            tvGaoMiDu.text = "/"
        }

        tvDiMiDu.text = measureBfsPatientVO.ldlC.toString()
        if (measureBfsPatientVO.ldlC.toString() == "null") {
            tvDiMiDu.text = "/"
        }

        // The results object may be null. The safe calls then pass null to the helpers, which give
        // an empty label and normalColor.
        val res = measureBfsPatientVO.measureBfPatientResultsVO
        tvBfsStatus.text = getOtherStatus(res?.measuredResult)
        tvZong.setTextColor(getOtherColor(res?.cholResult))
        tvGanYou.setTextColor(getOtherColor(res?.tgResult))
        tvGaoMiDu.setTextColor(getOtherColor(res?.hdlCResult))
        tvDiMiDu.setTextColor(getOtherColor(res?.ldlCResult))
    }

    // Single-value card. It uses measuredName rather than name, and the same result code colours
    // both the status label and the value. The unit is wrapped in parentheses, so a unit of
    // "kg/m2" shows as "(kg/m2)". showEGfr, showUa, showUacr and showHbalc follow the same steps
    // with their own views and type keys.
    private fun showBmi(measureOthersPatientBmiVO: MeasureOthersPatientBmiVO?) {
        if (measureOthersPatientBmiVO == null) {
            clBmi.visibility = View.GONE
            return
        }
        clBmi.setOnClickListener {
            startActivity(Intent(context, TargetActivity::class.java).apply {
                putExtra("patientId", getInt(ID))
                putExtra("type", "bmi")
                putExtra("name", measureOthersPatientBmiVO.measuredName)
            })
        }
        tvDateBmi.text = measureOthersPatientBmiVO.measuredAt
        tvTitleBmi.text = measureOthersPatientBmiVO.measuredName
        // From here on, the status text and both colours come from a single code. A result of "2"
        // gives the label "异常" and highColor on both the label and the value.
        val res = measureOthersPatientBmiVO.measureOtherPatientResultsVO
        tvBmiStatus.text = getOtherStatus(res?.measuredResult)
        tvBmiStatus.setTextColor(getOtherColor(res?.measuredResult))
        tvBmi.text = measureOthersPatientBmiVO.measuredValue.toString()
        tvBmiUnit.text = "(" + measureOthersPatientBmiVO.measuredUnit + ")"

        tvBmi.setTextColor(getOtherColor(res?.measuredResult))
    }

    private fun showEGfr(measureOthersPatientEGfrVO: MeasureOthersPatientEGfrVO?) {
        if (measureOthersPatientEGfrVO == null) {
            clEGfr.visibility = View.GONE
            return
        }
        clEGfr.setOnClickListener {
            startActivity(Intent(context, TargetActivity::class.java).apply {
                putExtra("patientId", getInt(ID))
                putExtra("type", "egfr")
                putExtra("name", measureOthersPatientEGfrVO.measuredName)
            })
        }
        tvDateEGfr.text = measureOthersPatientEGfrVO.measuredAt
        tvTitleEGfr.text = measureOthersPatientEGfrVO.measuredName
        val res = measureOthersPatientEGfrVO.measureOtherPatientResultsVO
        tvEGfrStatus.text = getOtherStatus(res?.measuredResult)
        tvEGfrStatus.setTextColor(getOtherColor(res?.measuredResult))
        tvEGfr.text = measureOthersPatientEGfrVO.measuredValue.toString()
        tvEGfrUnit.text = "(" + measureOthersPatientEGfrVO.measuredUnit + ")"

        tvEGfr.setTextColor(getOtherColor(res?.measuredResult))
    }

    private fun showUa(measureOthersPatientUaVO: MeasureOthersPatientUaVO?) {
        if (measureOthersPatientUaVO == null) {
            clUa.visibility = View.GONE
            return
        }
        clUa.setOnClickListener {
            startActivity(Intent(context, TargetActivity::class.java).apply {
                putExtra("patientId", getInt(ID))
                putExtra("type", "ua")
                putExtra("name", measureOthersPatientUaVO.measuredName)
            })
        }
        tvDateUa.text = measureOthersPatientUaVO.measuredAt
        tvTitleUa.text = measureOthersPatientUaVO.measuredName
        val res = measureOthersPatientUaVO.measureOtherPatientResultsVO
        tvUaStatus.text = getOtherStatus(res?.measuredResult)
        tvUaStatus.setTextColor(getOtherColor(res?.measuredResult))
        tvUa.text = measureOthersPatientUaVO.measuredValue.toString()
        tvUaUnit.text = "(" + measureOthersPatientUaVO.measuredUnit + ")"

        tvUa.setTextColor(getOtherColor(res?.measuredResult))
    }

    private fun showUacr(measureOthersPatientUacrVO: MeasureOthersPatientUacrVO?) {
        if (measureOthersPatientUacrVO == null) {
            clUacr.visibility = View.GONE
            return
        }
        clUacr.setOnClickListener {
            startActivity(Intent(context, TargetActivity::class.java).apply {
                putExtra("patientId", getInt(ID))
                putExtra("type", "uacr")
                putExtra("name", measureOthersPatientUacrVO.measuredName)
            })
        }
        tvDateUacr.text = measureOthersPatientUacrVO.measuredAt
        tvTitleUacr.text = measureOthersPatientUacrVO.measuredName
        val res = measureOthersPatientUacrVO.measureOtherPatientResultsVO
        // Only this card passes isUacr = true. A code "3" here reads "严重告警", while every other
        // card calling getOtherStatus reads "告警".
        tvUacrStatus.text = getOtherStatus(res?.measuredResult, true)
        tvUacrStatus.setTextColor(getOtherColor(res?.measuredResult))
        tvUacr.text = measureOthersPatientUacrVO.measuredValue.toString()
        tvUacrUnit.text = "(" + measureOthersPatientUacrVO.measuredUnit + ")"

        tvUacr.setTextColor(getOtherColor(res?.measuredResult))
    }

    private fun showHbalc(measureOthersPatientHbalcVO: MeasureOthersPatientHbalcVO?) {
        if (measureOthersPatientHbalcVO == null) {
            clHbalc.visibility = View.GONE
            return
        }
        clHbalc.setOnClickListener {
            startActivity(Intent(context, TargetActivity::class.java).apply {
                putExtra("patientId", getInt(ID))
                putExtra("type", "hbalc")
                putExtra("name", measureOthersPatientHbalcVO.measuredName)
            })
        }
        tvDateHbalc.text = measureOthersPatientHbalcVO.measuredAt
        tvTitleHbalc.text = measureOthersPatientHbalcVO.measuredName
        val res = measureOthersPatientHbalcVO.measureOtherPatientResultsVO
        tvHbalcStatus.text = getOtherStatus(res?.measuredResult)
        tvHbalcStatus.setTextColor(getOtherColor(res?.measuredResult))
        tvHbalc.text = measureOthersPatientHbalcVO.measuredValue.toString()
        tvHbalcUnit.text = "(" + measureOthersPatientHbalcVO.measuredUnit + ")"

        tvHbalc.setTextColor(getOtherColor(res?.measuredResult))

    }

    // Code table for the lipid and other cards. "0" and "1" give normalColor, and "2" and "3" give
    // highColor. Null or any other string falls through to normalColor, so this table never
    // returns lowColor.
    private fun getOtherColor(measuredResult: String?): Int {
        if (measuredResult != null) {
            when (measuredResult) {
                "0" -> return normalColor
                "1" -> return normalColor
                "2" -> return highColor
                "3" -> return highColor
            }
        }
        return normalColor
    }

    // Same codes as getOtherColor. "0", "1", null and unknown codes give an empty label, so normal
    // readings show no status text at all.
    private fun getOtherStatus(measuredResult: String?, isUacr: Boolean = false): String {
        if (measuredResult != null) {
            when (measuredResult) {
                "0" -> return ""
                "1" -> return ""
                "2" -> return "异常"
                "3" -> return if (isUacr) "严重告警" else "告警"
            }
        }
        return ""
    }

    // Glucose card. It has the same layout as the single-value cards but uses the glucose code
    // tables, which know six codes and tell high from low.
    private fun showBg(measureBgsPatientVO: MeasureBgsPatientVO?) {
        if (measureBgsPatientVO == null) {
            clBg.visibility = View.GONE
            return
        }
        clBg.setOnClickListener {
            startActivity(Intent(context, TargetActivity::class.java).apply {
                putExtra("patientId", getInt(ID))
                putExtra("type", "bg")
                putExtra("name", measureBgsPatientVO.name)
            })
        }
        tvDateBg.text = measureBgsPatientVO.measuredAt
        tvTitleBg.text = measureBgsPatientVO.name
        val res = measureBgsPatientVO.measureBgPatientResultsVO
        tvBgStatus.text = getBgStatus(res?.measuredResult)
        tvBgStatus.setTextColor(getBgColor(res?.measuredResult))
        tvBg.text = measureBgsPatientVO.measuredValue.toString()
        tvBgUnit.text = "(" + measureBgsPatientVO.measuredUnit + ")"

        tvBg.setTextColor(getBgColor(res?.measuredResult))
    }

    // Glucose colours: "2" and "4" give highColor, "3" and "5" give lowColor, and "0", "1", null
    // or anything else give normalColor. For example, code "5" paints both the label "很低" and the
    // value in lowColor.
    private fun getBgColor(measuredResult: String?): Int {
        if (measuredResult != null) {
            when (measuredResult) {
                "0" -> return normalColor
                "1" -> return normalColor
                "2" -> return highColor
                "3" -> return lowColor
                "4" -> return highColor
                "5" -> return lowColor
            }
        }
        return normalColor
    }

    // Labels line up with getBgColor code for code: "2" is "偏高", "3" is "偏低", "4" is "很高" and "5"
    // is "很低". Every other value, null included, gives an empty string.
    private fun getBgStatus(measuredResult: String?): String {
        if (measuredResult != null) {
            when (measuredResult) {
                "0" -> return ""
                "1" -> return ""
                "2" -> return "偏高"
                "3" -> return "偏低"
                "4" -> return "很高"
                "5" -> return "很低"
            }
        }
        return ""
    }

    // Blood-pressure card. It has two values, sbp and dbp, each coloured by its own result code
    // (sbpResult and dbpResult), while the status label and its colour use the overall
    // measuredResult.
    private fun showBp(measureBpsPatientVO: MeasureBpsPatientVO?) {
        if (measureBpsPatientVO == null) {
            clBp.visibility = View.GONE
            return
        }
        clBp.setOnClickListener {
            startActivity(Intent(context,TargetActivity::class.java).apply {
                putExtra("patientId",getInt(ID))
                putExtra("type","bp")
                putExtra("name",measureBpsPatientVO.name)
            })
        }
        tvDateBp.text = measureBpsPatientVO.measuredAt
        tvTitleBp.text = measureBpsPatientVO.name
        // This card sets a fixed unit text here instead of reading a unit from the VO.
        tvUnit.text = "(mmHg)"
        // getBpStatus takes the whole results object and does its own null check. The colour
        // helper on the next lines is given the already unwrapped code.
        tvStatus.text = getBpStatus(measureBpsPatientVO.measureBpPatientResultsVO)
        val res = measureBpsPatientVO.measureBpPatientResultsVO
        tvStatus.setTextColor(getBpColor(res?.measuredResult))

        tvSbp.text = measureBpsPatientVO.sbp.toString()
        tvSbp.setTextColor(getBpColor(res?.sbpResult))

        tvDbp.text = measureBpsPatientVO.dbp.toString()
        tvDbp.setTextColor(getBpColor(res?.dbpResult))

    }

    // The blood-pressure table starts at "1". "2" gives lowColor, "3" and "4" give highColor, and
    // "0", null or unknown codes give normalColor. Here "2" means low, whereas in the glucose and
    // other tables "2" is a high colour.
    private fun getBpColor(measuredResult: String?): Int {
        if (measuredResult != null) {
            when (measuredResult) {
                "1" -> return normalColor
                "2" -> return lowColor
                "3" -> return highColor
                "4" -> return highColor
            }
        }
        return normalColor
    }

    // "2" is "偏低", "3" is "偏高" and "4" is "很高". A null results object, a null code, "1" or any
    // unlisted code gives an empty label.
    private fun getBpStatus(measureBpPatientResultsVO: MeasureBpPatientResultsVO?): String {
        val measuredResult = measureBpPatientResultsVO?.measuredResult
        if (measuredResult != null) {
            when (measuredResult) {
                "1" -> return ""
                "2" -> return "偏低"
                "3" -> return "偏高"
                "4" -> return "很高"
            }
        }
        return ""
    }

    // Every card is filled from one request per call. Cards are only set to GONE in this code,
    // never back to VISIBLE.
    override fun initData() {
        // The first lambda runs the suspend API call with the patient id turned into a string. The
        // second receives the reply, and the third, left empty, is passed as the last argument.
        lifecycleScope.request({
            apiService.measureDataHomeSuspend(
                getInt(ID).toString()
            )
        },{
            // All eight show calls must finish before the visibility check below. The check reads
            // the GONE state that these calls set, so moving it earlier would base the empty hint
            // on stale visibility.
            showBp(it.measureBpsPatientVO)
            showBg(it.measureBgsPatientVO)
            showHbalc(it.measureOthersPatientHbalcVO)
            showUacr(it.measureOthersPatientUacrVO)
            showUa(it.measureOthersPatientUaVO)
            showEGfr(it.measureOthersPatientEGfrVO)
            showBmi(it.measureOthersPatientBmiVO)
            showBfs(it.measureBfsPatientVO)
            // Show the empty hint only when every measurement card is hidden
            if(clBp.visibility == View.GONE&&clBg.visibility == View.GONE&&clBfs.visibility == View.GONE&&clHbalc.visibility == View.GONE&&clUacr.visibility == View.GONE&&clUa.visibility == View.GONE&&clEGfr.visibility == View.GONE&&clBmi.visibility == View.GONE){
                llNodata.visibility = View.VISIBLE
            }else{
                llNodata.visibility = View.GONE
            }
        },{
        })

    }

    // ID is both the Bundle key written by newInstance and the key passed to getInt in this class,
    // so the two must stay the same string.
    companion object {
        val ID="patientId"
        /**
         * Stores the patient id in the fragment's arguments, which the framework keeps when it
         * recreates the fragment. This is the only place in this class that writes the value that
         * getInt(ID) reads.
         */
        fun newInstance(patientId: Int): MHistoryCaseFragment {
            return MHistoryCaseFragment().apply {
                arguments = Bundle().apply {
                    putInt(ID,patientId)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    // Inflates the layout whose views (clBp, tvSbp, llNodata and so on) the synthetic import
    // exposes. Every view name used above must exist in fragment_case_m_history.
    override fun getLayoutId(): Int =R.layout.fragment_case_m_history

    override fun initView() {

    }
}
