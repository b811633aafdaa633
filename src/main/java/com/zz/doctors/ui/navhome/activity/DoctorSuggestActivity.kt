/*
 * Shows a read-only doctor suggestion fetched by its id. initData passes the id from the intent
 * extra to the presenter, and getSuggestSuccess writes the four programme texts and their times
 * into text views.
 */
package com.zz.doctors.ui.navhome.activity

import android.content.Context
import android.content.Intent

import androidx.appcompat.widget.AppCompatTextView

import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpActivity
import com.zz.doctors.http.okhttp.response.navhome.ResponseGetDoctorSuggest
import com.zz.doctors.ui.navhome.mvp.DoctorSuggestPresenter
import com.zz.doctors.ui.navhome.mvp.DoctorSuggestView

@CreatePresenter(presenter = [DoctorSuggestPresenter::class])
class DoctorSuggestActivity : AppMvpActivity<DoctorSuggestPresenter>(), DoctorSuggestView {
    companion object {
        val ID = "doctorSuggestId"
        /**
         * The id is stored under ID, the same key that initData reads back.
         */
        fun start(context: Context, doctorSuggestId: Int) {
            val intent = Intent(context, DoctorSuggestActivity::class.java)
            intent.putExtra(ID, doctorSuggestId)
            context.startActivity(intent)
        }
    }

    @PresenterVariable
    private var doctorSuggestPresenter: DoctorSuggestPresenter? = null
    override fun getLayoutId() = R.layout.activity_doctor_suggest
    override fun initView() {

    }

    /**
     * The views stay empty until the presenter answers through getSuggestSuccess.
     */
    override fun initData() {
        //根据id 获取数据填充
        doctorSuggestPresenter!!.getDoctorSuggest(getInt(ID))
    }



    /**
     * Each of the four time views gets the same updatedAt value next to its own programme text.
     */
    override fun getSuggestSuccess(data: ResponseGetDoctorSuggest) {
        findViewById<AppCompatTextView>(R.id.et_sports).text=data.motionProgramme
        findViewById<AppCompatTextView>(R.id.et_sports_time).text=data.updatedAt
        findViewById<AppCompatTextView>(R.id.et_food).text=data.dietProgramme
        findViewById<AppCompatTextView>(R.id.et_food_time).text=data.updatedAt
        findViewById<AppCompatTextView>(R.id.et_durg).text=data.medicationProgramme
        findViewById<AppCompatTextView>(R.id.et_durg_time).text=data.updatedAt
        findViewById<AppCompatTextView>(R.id.et_life).text=data.lifeProgramme
        findViewById<AppCompatTextView>(R.id.et_life_time).text=data.updatedAt
    }

    /**
     * The add and update callbacks come from the shared view interface and do nothing on this
     * display screen.
     */
    override fun adddoctorSuggestSuccess(data: String) {
    }

    override fun updatedoctorSuggestSuccess(data: String) {
    }
}
