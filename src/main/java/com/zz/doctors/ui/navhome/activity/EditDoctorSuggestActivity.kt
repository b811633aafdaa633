/*
 * Edits or creates a doctor suggestion for a patient, and the suggestion id decides the mode. Any
 * id other than -1 loads the existing texts into the four fields, and a right click then sends an
 * update. An id of -1 skips the load, and a right click sends an add. Both requests read the
 * current field texts and the patient id, which arrives as a String extra and is converted to Int.
 * Either success closes the screen.
 */
package com.zz.doctors.ui.navhome.activity

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.appcompat.widget.AppCompatEditText

import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.MainPresenter
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpActivity
import com.zz.doctors.http.okhttp.request.navhome.RequestAdddoctorSuggest
import com.zz.doctors.http.okhttp.request.navhome.RequestUpdatedoctorSuggest
import com.zz.doctors.http.okhttp.response.navhome.ResponseGetDoctorSuggest
import com.zz.doctors.ui.navhome.mvp.DoctorSuggestPresenter
import com.zz.doctors.ui.navhome.mvp.DoctorSuggestView

@CreatePresenter(presenter = [DoctorSuggestPresenter::class])
class EditDoctorSuggestActivity : AppMvpActivity<MainPresenter>(), DoctorSuggestView {
    companion object {
        val ID = "patientId"
        val DSID = "doctorSuggestId"
        /**
         * The patient id is stored as a String under ID and the suggestion id as an Int under
         * DSID, so the later reads use getString and getInt to match.
         */
        fun start(context: Context, patientId: String, doctorSuggestId: Int) {
            val intent = Intent(context, EditDoctorSuggestActivity::class.java)
            intent.putExtra(ID, patientId)
            intent.putExtra(DSID, doctorSuggestId)
            context.startActivity(intent)
        }
    }

    @PresenterVariable
    private var doctorSuggestPresenter: DoctorSuggestPresenter? = null
    override fun getLayoutId() = R.layout.activity_edit_doctor_suggest
    override fun initView() {
    }

    /**
     * With -1 there is nothing to load, so the fields start empty for a new suggestion.
     */
    override fun initData() {
        //根据id 获取数据填充
        if (getInt(DSID)!=-1) {
            doctorSuggestPresenter!!.getDoctorSuggest(getInt(DSID))
        }
    }

    /**
     * The fields are read at click time, so whatever the user has typed is sent. The patient id's
     * toInt throws NumberFormatException if that string is not a whole number.
     */
    override fun onRightClick(view: View?) {
        super.onRightClick(view)
        if (getInt(DSID)!=-1) {
            // The update passes et_food, the suggestion id, et_life, et_durg, et_sports and the
            // patient id in that order. The add request takes the same values without the
            // suggestion id.
            doctorSuggestPresenter!!.updatedoctorSuggest(
                RequestUpdatedoctorSuggest(
                    findViewById<AppCompatEditText>(R.id.et_food).text.toString(),
                    getInt(DSID),
                    findViewById<AppCompatEditText>(R.id.et_life).text.toString(),
                    findViewById<AppCompatEditText>(R.id.et_durg).text.toString(),
                    findViewById<AppCompatEditText>(R.id.et_sports).text.toString(),
                    getString(
                        ID
                    ).toInt()
                )
            )
        }else{
            doctorSuggestPresenter!!.addDoctorSuggest(
                RequestAdddoctorSuggest(
                    findViewById<AppCompatEditText>(R.id.et_food).text.toString(),
                    findViewById<AppCompatEditText>(R.id.et_life).text.toString(),
                    findViewById<AppCompatEditText>(R.id.et_durg).text.toString(),
                    findViewById<AppCompatEditText>(R.id.et_sports).text.toString(),
                    getString(
                        ID
                    ).toInt()
                )
            )
        }
    }

    /**
     * setText fills the editable fields, so the loaded texts can be changed before saving.
     */
    override fun getSuggestSuccess(data: ResponseGetDoctorSuggest) {
        findViewById<AppCompatEditText>(R.id.et_sports).setText(data.motionProgramme)
        findViewById<AppCompatEditText>(R.id.et_food).setText(data.dietProgramme)
        findViewById<AppCompatEditText>(R.id.et_durg).setText(data.medicationProgramme)
        findViewById<AppCompatEditText>(R.id.et_life).setText(data.lifeProgramme)

    }

    /**
     * Closing after a successful add or update returns to the previous screen.
     */
    override fun adddoctorSuggestSuccess(data: String) {
        finish()
    }

    override fun updatedoctorSuggestSuccess(data: String) {
        finish()
    }
}
