/*
 * Shows the weekly plan description layout under a title bar. Its left button closes this screen,
 * and its right button starts a further instance of this same screen on top; the title itself does
 * nothing when tapped.
 */
package com.zz.doctors.ui.navhome.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.hjq.bar.OnTitleBarListener
import com.zz.doctors.R
import kotlinx.android.synthetic.main.activity_week_plan_desc.*

class WeekPlanDescActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_week_plan_desc)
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
    }
}
