/*
 * Fills a static card for one exercise record that arrives as a Serializable in the arguments. It
 * fetches no data and declares no presenter, and all work happens once in initData. For every
 * reading, before and after exercise, a value of zero counts as not recorded: the view shows "/"
 * in a fixed color, and otherwise shows the number with the layout's own color. The RPE rating
 * follows the same zero rule, but it also hides its detail views and swaps the card background.
 */
package com.zz.doctors.ui.navhome.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.zz.doctors.MainActivity
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpFragment
import com.zz.doctors.ui.navhome.mvp.ReadingPresenter
import com.zz.doctors.ui.navhome.navdata.ExerciseRecordsResultVOS

class SportsExerciseRecordFragment : AppMvpFragment<MainActivity, ReadingPresenter>() {
    companion object {
        val ITEM="ExerciseRecordsResultVOS"
        fun newInstance(item: ExerciseRecordsResultVOS): SportsExerciseRecordFragment? {
            val args = Bundle()
            args.putSerializable(ITEM,item)
            val fragment = SportsExerciseRecordFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_sports_exerciserecord
    }

    override fun initView() {

    }

    override fun initData() {
        // The cast assumes newInstance supplied the record; the factory only accepts a non-null
        // item.
        val  record: ExerciseRecordsResultVOS = getSerializable(ITEM) as ExerciseRecordsResultVOS
        // An rpe of 0 shows "未评分" (not rated), hides the count and description views, and uses the
        // failure background. Any other value takes its label, code and description from
        // rpeConfigVO.
        if (record.rpe==0){
            requireView().findViewById<TextView>(R.id.tv_rpe).text="未评分"
            requireView().findViewById<TextView>(R.id.tv_rpe_cout).visibility=View.GONE
            requireView().findViewById<TextView>(R.id.tv_rpe_desc).visibility=View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_sports_evaluation_item).setBackgroundResource(R.drawable.sports_evaluation_item_fail_bg_ic)
        }else{
            requireView().findViewById<TextView>(R.id.tv_rpe).text=record.rpeConfigVO.remark.toString()
            requireView().findViewById<TextView>(R.id.tv_rpe_cout).text=record.rpeConfigVO.code.toString()
            requireView().findViewById<TextView>(R.id.tv_rpe_desc).text=record.rpeConfigVO.value.toString()
            requireView().findViewById<LinearLayout>(R.id.ll_sports_evaluation_item).setBackgroundResource(R.drawable.sports_evaluation_item_bg_ic)
        }
        // The text color changes only in the missing branch; present values keep whatever color
        // the layout defines.
        if(record.heartRateBefore==0){
            requireView().findViewById<AppCompatTextView>(R.id.tv_heartRateBefore).text="/"
            requireView().findViewById<AppCompatTextView>(R.id.tv_heartRateBefore).setTextColor(Color.parseColor("#4D000000"))
        }else{
            requireView().findViewById<AppCompatTextView>(R.id.tv_heartRateBefore).text=record.heartRateBefore.toString()
        }

        if(record.heartRateAfter==0){
            requireView().findViewById<AppCompatTextView>(R.id.tv_heartRateAfter).text="/"
            requireView().findViewById<AppCompatTextView>(R.id.tv_heartRateAfter).setTextColor(Color.parseColor("#4D000000"))
        }else{
            requireView().findViewById<AppCompatTextView>(R.id.tv_heartRateAfter).text=record.heartRateAfter.toString()
        }

        // Only the systolic value decides the branch, and the diastolic value is appended
        // unchecked. For example, sbpBefore 120 with dbpBefore 80 shows "120/80", while sbpBefore
        // 0 shows "/" whatever dbpBefore holds.
        if(record.sbpBefore==0){
            requireView().findViewById<AppCompatTextView>(R.id.tv_sbpBefore_dbpBefore).text="/"
            requireView().findViewById<AppCompatTextView>(R.id.tv_sbpBefore_dbpBefore).setTextColor(Color.parseColor("#4D000000"))
        }else{
            requireView().findViewById<AppCompatTextView>(R.id.tv_sbpBefore_dbpBefore).text=record.sbpBefore.toString()+"/"+record.dbpBefore
        }
        if(record.sbpAfter==0){
            requireView().findViewById<AppCompatTextView>(R.id.tv_sbpAfter_dbpAfter).text="/"
            requireView().findViewById<AppCompatTextView>(R.id.tv_sbpAfter_dbpAfter).setTextColor(Color.parseColor("#4D000000"))
        }else{
            requireView().findViewById<AppCompatTextView>(R.id.tv_sbpAfter_dbpAfter).text=record.sbpAfter.toString()+"/"+record.dbpAfter
        }
        // Blood sugar readings are Doubles compared exactly with 0.0. A reading of 5.6 shows "5.6"
        // through Double.toString.
        if(record.bgsBefore==0.0){
            requireView().findViewById<AppCompatTextView>(R.id.tv_bgsBefore).text="/"
            requireView().findViewById<AppCompatTextView>(R.id.tv_bgsBefore).setTextColor(Color.parseColor("#4D000000"))
        }else{
            requireView().findViewById<AppCompatTextView>(R.id.tv_bgsBefore).text=record.bgsBefore.toString()
        }
        if(record.bgsAfter==0.0){
            requireView().findViewById<AppCompatTextView>(R.id.tv_bgsAfter).text="/"
            requireView().findViewById<AppCompatTextView>(R.id.tv_bgsAfter).setTextColor(Color.parseColor("#4D000000"))
        }else{
            requireView().findViewById<AppCompatTextView>(R.id.tv_bgsAfter).text=record.bgsAfter.toString()
        }
    }

}
