/*
 * Shows one health question and its reply for a doctor: a presenter call loads the details for the
 * id passed in the intent, and healthReplyDetails fills the patient header, labels and list. The
 * same load repeats on restart and when the string "reply" is posted on EventBus. The reply button
 * opens DoctorQActivity with the question id and the patientId taken from the loaded details.
 * onDestroy stops the adapter's player and unregisters from EventBus.
 */
package com.zz.doctors.activity

import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.zz.base.mvp.CreatePresenter
import com.zz.doctors.R
import com.zz.doctors.adapter.AdapterMessageQADetail
import com.zz.doctors.app.AppMvpActivity
import com.zz.doctors.fragment.MessagePresenter
import com.zz.doctors.fragment.MessageView
import com.zz.doctors.http.glide.GlideApp
import com.zz.doctors.http.model.DataHealthReplyDetails
import kotlinx.android.synthetic.main.activity_message_q_and_a_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@CreatePresenter(presenter = [MessagePresenter::class])
class MessageQAndADetailActivity : AppMvpActivity<MessagePresenter>(), View.OnClickListener,
    MessageView {

    /**
     * Holds at most one item at a time, because each load clears it and adds the single result.
     */
    var adapter = AdapterMessageQADetail(context)
    lateinit var id: String
    /**
     * Registers with EventBus before the layout is built; the check prevents a second registration
     * if this runs again, and onDestroy unregisters.
     */
    override fun getLayoutId(): Int {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return R.layout.activity_message_q_and_a_detail
    }

    override fun initData() {
    }

    override fun initView() {


        tvReply.setOnClickListener(this)

        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = adapter

        // A missing extra gives null, which toString turns into the text "null", so id is always
        // non-null.
        id = intent.getStringExtra("id").toString()

        presenter.replyDetails(id)
    }

    /**
     * Runs on the main thread; only the exact string "reply" reloads, and any other posted string
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshList(text: String) {
        if ("reply" == text) {
            presenter.replyDetails(id)
        }
    }

    /**
     * Reloads on return to this screen, for example after replying in DoctorQActivity.
     */
    override fun onRestart() {
        super.onRestart()
        presenter.replyDetails(id)
    }

    override fun healthReplyDetails(result: DataHealthReplyDetails?) {
        GlideApp.with(context).load(result?.photo)
            .transform(CircleCrop()).error(R.drawable.hz_def_img_ic).into(ivHeader)
        patientId = result?.userId.toString()
        var sex = ""

        // Sex "1" gets the first label; any other value, null included, gets the second.
        if (result?.sex == "1") {
            sex = "男"
        } else {
            sex = "女"
        }
        // The first space separates the name from the rest, e.g. "Li 男 30岁" has its first space at
        // 2.
        val textSpannable = SpannableString("${result?.name} $sex ${result?.age}岁")
        val textSizeSpan = RelativeSizeSpan(1f)
        val textSizeSpan2 = RelativeSizeSpan(0.8f)
        val color1 = ForegroundColorSpan(Color.BLACK)
        val color2 =
            ForegroundColorSpan(ActivityCompat.getColor(context, R.color.tv_333333))
        // With that example, [0,2) stays full size and black, and [2,end) is drawn at 0.8 size in
        // tv_333333.
        textSpannable.setSpan(
            textSizeSpan,
            0,
            textSpannable.indexOf(" "),
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        textSpannable.setSpan(
            textSizeSpan2,
            textSpannable.indexOf(" "),
            textSpannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        textSpannable.setSpan(
            color1,
            0,
            textSpannable.indexOf(" "),
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        textSpannable.setSpan(
            color2,
            textSpannable.indexOf(" "),
            textSpannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tvName.text = textSpannable

        if (result?.dictionaryIllnessName.isNullOrEmpty()) {
            tvLabel1.visibility = View.GONE
        } else {
            tvLabel1.visibility = View.VISIBLE
            tvLabel1.text = result?.dictionaryIllnessName
        }
        // Labels are joined with ";" and the trailing one is cut, so ["a","b"] becomes "a;b".
        if (result?.labelNames.isNullOrEmpty()) {
            tvLabel2.visibility = View.GONE
        } else {
            tvLabel2.visibility = View.VISIBLE
            var str = ""
            result?.labelNames?.forEach {
                str += "$it;"
            }
            if (str.endsWith(";")) {
                str = str.substring(0, str.length - 1)
            }
            tvLabel2.text = str
        }
        adapter.clear()
        val list = ArrayList<DataHealthReplyDetails?>()
        list.add(result)
        adapter.addData(list)

        // Reply button is only offered while no answer exists yet
        if (result!!.consultAnswerVOS?.id.isNullOrEmpty()) {
            tvReply.visibility = View.VISIBLE
            line1.visibility = View.VISIBLE
        } else {
            tvReply.visibility = View.GONE
            line1.visibility = View.INVISIBLE
        }

    }

    /**
     * Stops and releases the adapter's player and drops every pending handler callback and
     * message.
     */
    fun AdapterMessageQADetail.destroy() {
        player.stopPlayer()
        player.release()
        player = null
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroy() {
        adapter.destroy()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Set only in healthReplyDetails, so it must be loaded before the reply button is tapped.
     */
    lateinit var patientId: String

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.tvReply) {
            startActivity(
                Intent(
                    this@MessageQAndADetailActivity,
                    DoctorQActivity::class.java
                )
                    .putExtra("id", id)
                    .putExtra("patientId", patientId)
            )
        }
    }
}
