package com.zz.doctors.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zz.doctors.R
import com.zz.doctors.adapter.base.BaseRecyclerViewAdapter
import com.zz.doctors.http.model.DataHealthPageDoctor
import com.zz.doctors.utils.MessageTextQAUtil

/**
 * A type of "0" shows only the question; any other value also shows the answer block of an item
 * that has an answer.
 */
class AdapterMessageQA(context: Context, var type:String): BaseRecyclerViewAdapter<DataHealthPageDoctor>(context),MessageTextQAUtil {
    override fun getLayoutId(viewType: Int): Int = R.layout.adapter_message_q_a
    override fun bindData(holder: BaseViewHolder?, position: Int) {
        val tvName:TextView=holder?.getView(R.id.tvName) as TextView
        val tvQTime:TextView=holder?.getView(R.id.tvQTime) as TextView
        val tvQCon:TextView=holder?.getView(R.id.tvQCon) as TextView

        val clA:ConstraintLayout=holder?.getView(R.id.clA) as ConstraintLayout
        val tvATime:TextView=holder?.getView(R.id.tvATime) as TextView
        val tvACon:TextView=holder?.getView(R.id.tvACon) as TextView
        val tvIconA:TextView=holder?.getView(R.id.tvIconA) as TextView
        val tvASoundCon:TextView=holder?.getView(R.id.tvASoundCon, true) as TextView
        val tvSoundDot:View=holder?.getView(R.id.tvASoundDot) as View
        val tvADelete:ImageView=holder?.getView(R.id.tvADelete) as ImageView

        val bean=getItem(position)

        // Hidden on every bind so a recycled row from an answered item shows no stale answer.
        clA.visibility=View.GONE

        tvName.text=bean.userName
        tvQTime.text="提问时间："+bean.consultTime

        // A null content shows the badge alone, so a recycled row keeps no earlier text.
        tvQCon.text=setTextQ(context,bean.assignModel,bean.content?:"")
        // An item without its answer object keeps the answer block hidden.
        if(!TextUtils.equals(type,"0")&&bean.consultAnswerListVO!=null){
            //回答
            clA.visibility=View.VISIBLE

            bean.consultAnswerListVO.also {
                tvATime.text="回复时间："+it?.consultAnswerTime
                // An empty string is passed, so only answerModel changes this text.
                tvIconA.text= setTextA(context,bean.answerModel,"")
                tvACon.text=it?.answerContent
            }

        }
    }
}
