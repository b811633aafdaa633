/*
 * Shows the detail records of one patient metric, choosing the fragment from the "type" string
 * extra and placing it in the R.id.fl container. All of it happens in initView, which wires the
 * title bar and reads the patient ID and display name. One matching branch then adds a fragment
 * built from a numeric metric code and the patient ID. It also titles the bar with the name plus a
 * detail suffix.
 */
package com.zz.doctors.ui.navhome.activity

import android.view.View

import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.zz.doctors.MainPresenter
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpActivity
import com.zz.doctors.ui.navhome.fragment.BloodPressureDataFragment
import com.zz.doctors.ui.navhome.fragment.BloodlipidsDataFragment
import com.zz.doctors.ui.navhome.fragment.BloodsugarDataFragment
import com.zz.doctors.ui.navhome.fragment.OtherDataFragment

/**
 * description 查看详细指标情况
 *
 * 为1  血压 为2  血糖  为3 血脂 为4 糖化血红蛋白 为5 尿白蛋白肌酐比值 6 估算肾小球滤过率 7 尿酸 8 BMI
 */
class TargetActivity : AppMvpActivity<MainPresenter>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_target
    }

    override fun initView() {
        // Only the left button acts, closing the screen; title and right clicks are ignored.
        findViewById<TitleBar>(R.id.targetTitle).setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(v: View?) {
                finish()
            }

            override fun onTitleClick(v: View?) {

            }

            override fun onRightClick(v: View?) {

            }
        })
        // Defaults to -1 when the extra is missing, and the value is passed on to the fragment
        // unchanged.
        val patientId = intent.getIntExtra("patientId", -1)
        val name = intent.getStringExtra("name")
        // Each string code maps to the numeric code listed in the class comment; for example,
        // "egfr" gives OtherDataFragment.newInstance(6, patientId). An unknown or missing type
        // falls to else and returns, so nothing is added and the title keeps its layout value.
        when (intent.getStringExtra("type")) {
            "bg" -> {
                supportFragmentManager.beginTransaction()
                    .add(R.id.fl, BloodsugarDataFragment(2, patientId))
                    .commit()
                findViewById<TitleBar>(R.id.targetTitle).setTitle("${name}明细")
            }
            "bp" -> {
                supportFragmentManager.beginTransaction()
                    .add(R.id.fl, BloodPressureDataFragment(1, patientId))
                    .commit()
                findViewById<TitleBar>(R.id.targetTitle).setTitle("${name}明细")
            }
            "ua" -> {
                // The OtherDataFragment cases also tag the fragment with name, while the blood
                // sugar, blood pressure and blood lipid fragments are added without a tag.
                supportFragmentManager.beginTransaction()
                    .add(R.id.fl, OtherDataFragment.newInstance(7, patientId), name)
                    .commit()
                findViewById<TitleBar>(R.id.targetTitle).setTitle("${name}明细")
            }
            "bfs" -> {
                supportFragmentManager.beginTransaction()
                    .add(R.id.fl, BloodlipidsDataFragment(3, patientId))
                    .commit()
                findViewById<TitleBar>(R.id.targetTitle).setTitle("${name}明细")
            }
            "bmi" -> {
                supportFragmentManager.beginTransaction()
                    .add(R.id.fl, OtherDataFragment.newInstance(8, patientId), name)
                    .commit()
                findViewById<TitleBar>(R.id.targetTitle).setTitle("${name}明细")
            }
            "egfr" -> {
                supportFragmentManager.beginTransaction()
                    .add(R.id.fl, OtherDataFragment.newInstance(6, patientId), name)
                    .commit()
                findViewById<TitleBar>(R.id.targetTitle).setTitle("${name}明细")
            }
            "uacr" -> {
                supportFragmentManager.beginTransaction()
                    .add(R.id.fl, OtherDataFragment.newInstance(5, patientId), name)
                    .commit()
                findViewById<TitleBar>(R.id.targetTitle).setTitle("${name}明细")
            }
            "hbalc" -> {
                supportFragmentManager.beginTransaction()
                    .add(R.id.fl, OtherDataFragment.newInstance(4, patientId), name)
                    .commit()
                findViewById<TitleBar>(R.id.targetTitle).setTitle("${name}明细")
            }
            else -> return
        }
    }

    override fun initData() {
    }
}
