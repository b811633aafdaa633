/*
 * Shows one patient's header (photo, name, sex, age, illness and group labels) above four tabbed
 * case fragments. start() puts the patient id into the Intent; initView reads it, builds the pager
 * and wires the header click. Every onResume asks PatientDetailPresenter for fresh details, and
 * patientDetailSuccess fills the header, keeping the response in responsePatientDetail.
 */
package com.zz.doctors.ui.navhome

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.zz.base.FragmentPagerAdapter
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpActivity
import com.zz.doctors.app.AppMvpFragment
import com.zz.doctors.http.glide.GlideApp
import com.zz.doctors.http.okhttp.request.navhome.RequestPatientDetail
import com.zz.doctors.http.okhttp.response.navhome.ResponsePatientDetail
import com.zz.doctors.ui.navhome.activity.PersonalInfoActivity
import com.zz.doctors.ui.navhome.fragment.MHistoryCaseFragment
import com.zz.doctors.ui.navhome.fragment.MReportCaseFragment
import com.zz.doctors.ui.navhome.fragment.MStatusCaseFragment
import com.zz.doctors.ui.navhome.fragment.UserInfoCaseFragment
import kotlinx.android.synthetic.main.activity_patient_detail.*

@CreatePresenter(presenter = arrayOf(PatientDetailPresenter::class))
class PatientDetailActivity : AppMvpActivity<PatientDetailPresenter>(), PatientDetailView {

    private var mPagerAdapter: FragmentPagerAdapter<AppMvpFragment<*, *>>? = null

    @PresenterVariable
    private var patientDetailPresenter: PatientDetailPresenter? = null

    // Set in initView and read in onResume; it must be an integer string, since each fragment and
    // the detail request parse it with toInt.
    lateinit var patientId: String

    private var responsePatientDetail: ResponsePatientDetail? = null


    companion object {

        /**
         * Intent extra key shared by start() and initView.
         */
        val ID: String = "patientId"

        fun start(context: Context, patientId: String) {
            val intent = Intent(context, PatientDetailActivity::class.java)
            intent.putExtra(ID, patientId)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_patient_detail
    }

    override fun initData() {
    }

    override fun initView() {
        patientId = intent.getStringExtra(ID).toString()
        mPagerAdapter = FragmentPagerAdapter(this)
        // Pages are added in tab order: indicator changes, weekly report, health advice, visit
        // records.
        mPagerAdapter!!.addFragment(
            MHistoryCaseFragment.newInstance(
                patientId.toInt()
            ), "指标变化"
        )
        mPagerAdapter!!.addFragment(
            MReportCaseFragment.newInstance(patientId.toInt(), "", "", true),
            "健康周报"
        )
        mPagerAdapter!!.addFragment(
            MStatusCaseFragment.newInstance(patientId.toInt()),
            "健康建议"
        )
        mPagerAdapter!!.addFragment(
            UserInfoCaseFragment.newInstance(
                patientId.toInt()
            ), "就诊记录"
        )

        vp_statistics_pager.adapter = mPagerAdapter
        // Builds the tabs from the adapter's pages, in the order they were added above.
        tl_statistics_tab.setupWithViewPager(vp_statistics_pager)

        clInfo.setOnClickListener {
            val intent = Intent(this, PersonalInfoActivity::class.java)
            // PersonalInfoActivity receives the id under the key "id", not under ID.
            intent.putExtra("id", patientId)
            startActivity(intent)

        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, for example after PersonalInfoActivity, so the
        // header is reloaded each time.
        patientDetailPresenter!!.patientDetail(RequestPatientDetail(patientId.toInt()))
    }

    override fun patientDetailSuccess(data: ResponsePatientDetail) {
        responsePatientDetail = data
        GlideApp.with(context)
            .load(data.photo)
            .transform(CircleCrop())
            .error(R.drawable.hz_def_img_ic)
            .into(ivHeader)

        var sex: String = data.sex

        // Only "1" maps to "男"; any other value, including an empty one, shows "女".
        if (sex == "1") {
            sex = "男"
        } else {
            sex = "女"
        }

        tvName.setText(data.name)
        tvSex.setText(sex)
        // Age is joined as text, so an age of "45" shows as "45岁".
        tvAge.setText(data.age +"岁")

        // TextUtils.isEmpty treats both null and "" as empty, which hides the label.
        if (!TextUtils.isEmpty(data.illnessName)) {
            tvLabel1.visibility = View.VISIBLE
            tvLabel1.setText(data.illnessName)
        } else {
            tvLabel1.visibility = View.GONE
        }
        if (data.groupNames.isNullOrEmpty()) {
            tvLabel2.visibility = View.GONE
        } else {
            tvLabel2.visibility = View.VISIBLE
            // Commas become plus signs, so "A,B" displays as "A+B".
            tvLabel2.setText(data.groupNames.replace(",", "+"))
        }

    }
}
