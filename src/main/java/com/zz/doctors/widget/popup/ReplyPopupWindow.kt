/*
 * Shows a full-screen, transparent, focusable popup over an anchor view and lets callers fill its
 * list area with a text line, an image grid and sound rows. The show method inflates the layout
 * into v, so addImages, addText and addSound only work after show has run. The text view and the
 * image grid are each built lazily once and then reused, while every sound call adds a new row.
 * Image picking is left to the caller: a tap on the image icon reports how many images the grid
 * already holds.
 */
package com.zz.doctors.widget.popup

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zz.base.action.KeyboardAction
import com.zz.doctors.R
import com.zz.doctors.adapter.AdapterReplyImage
import com.zz.doctors.ui.activity.ImagePreviewActivity
import com.zz.doctors.utils.DensityUtil

import timber.log.Timber

class ReplyPopupWindow(
    var context: Context
) : KeyboardAction {
    /**
     * Root of the inflated popup layout, assigned only in show; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var v: View
    lateinit var text: TextView
    /**
     * Left uninitialized until the first addImages call, so isInitialized doubles as the check for
     * whether any image grid exists yet.
     */
    lateinit var rvImages: RecyclerView

    /**
     * Each call inflates a fresh layout and replaces v, so views added for an earlier popup are
     * not carried over.
     */
    fun show(view: View, click: onPopupClickListener) {
        v = View.inflate(context, R.layout.activity_reply, null)
        val window: PopupWindow = PopupWindow(v)
        // The y offset of minus the anchor height moves the popup from the anchor's bottom edge up
        // to its top edge.
        window.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))// 背景透明
            isFocusable = true// 获取焦点
            isOutsideTouchable = false// 外部不可点击
            // Lets the soft keyboard open while the focusable popup is showing, and pans the
            // window rather than resizing it.
            this.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED// 设置打开软键盘
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
            // 向上显示
            showAsDropDown(view, 0, -view.height)
        }
        // Acts as a press-and-hold area: rlSound shows while a finger is down and hides when it
        // lifts.
        v.findViewById<RelativeLayout>(R.id.rlCon).setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    Timber.i("setOnTouchListener ACTION_DOWN")
                    v.findViewById<RelativeLayout>(R.id.rlSound)
                        .visibility = View.VISIBLE
                }
                MotionEvent.ACTION_UP -> {
                    Timber.i("setOnTouchListener ACTION_UP")
                    v.findViewById<RelativeLayout>(R.id.rlSound)
                        .visibility = View.GONE
                }
            }
            // Returning true claims the gesture; without it the view would not receive the later
            // ACTION_UP, and rlSound would stay visible.
            true
        }
        v.findViewById<ImageView>(R.id.ivImage).setOnClickListener {
            // The count sent is 0 before any grid exists, otherwise the adapter's current size;
            // for example, after adding three paths and deleting one, it sends 2.
            if (!::rvImages.isInitialized) {
                click.clickSelectImage(0)
            } else {
                click.clickSelectImage(
                    (rvImages.adapter as AdapterReplyImage).itemCount
                )
            }
        }
    }

    fun addImages(paths: MutableList<String>) {
        // The grid and its adapter are built and added to the list once, on the first call; later
        // calls append to the same adapter.
        if (!::rvImages.isInitialized) {
            rvImages = RecyclerView(context)
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.topMargin = DensityUtil.dip2px(context, 5f)
            rvImages.layoutParams = layoutParams
            // The grid has two columns, so four images fill two rows.
            rvImages.layoutManager = GridLayoutManager(context, 2)
            var adapter: AdapterReplyImage = AdapterReplyImage(context)
            // A tap on the delete icon removes that item, and any other tap opens the preview with
            // the whole list, starting at the tapped position.
            adapter.setOnItemClickListener { view, position ->
                if (view.id == R.id.ivDelete) {
                    adapter.removeData(position)
                } else {
                    //图片预览
                    ImagePreviewActivity.start(
                        context,
                        adapter.datas,
                        position
                    )
                }
            }
            rvImages.adapter = adapter
            // Views are appended to llConList in call order, so whichever of the three add methods
            // runs first places its view highest.
            v.findViewById<LinearLayout>(R.id.llConList).addView(rvImages)
        }
        (rvImages.adapter as AdapterReplyImage).addData(paths)
    }

    fun addText(content: String) {
        // The TextView is created and added to the list once; later calls only replace its text.
        if (!::text.isInitialized) {
            text = TextView(context)
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.topMargin = DensityUtil.dip2px(context, 5f)
            text.layoutParams = layoutParams
            text.setTextColor(context.resources.getColor(R.color.tv_333333))
            v.findViewById<LinearLayout>(R.id.llConList).addView(text)
        }
        text.text = content
    }

    @SuppressLint("SetTextI18n")
    fun addSound(time: String) {
        // Unlike text and images, a new row is built on every call, so three calls stack three
        // sound rows.
        val linearLayout = LinearLayout(context)
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.topMargin = DensityUtil.dip2px(context, 5f)
        linearLayout.layoutParams = layoutParams
        linearLayout.orientation = LinearLayout.HORIZONTAL
        val textView = TextView(context)
        val soundLayoutParam = ViewGroup.LayoutParams(
            DensityUtil.dip2px(context, 122f),
            DensityUtil.dip2px(context, 36f)
        )
        textView.layoutParams = soundLayoutParam
        // The time is shown as given with ’’ appended, so "12" displays as 12’’.
        textView.text = "${time}’’"
        textView.setTextColor(Color.WHITE)
        textView.setBackgroundResource(R.drawable.bg_sound_)
        textView.setTextColor(context.resources.getColor(R.color.tv_333333))
        linearLayout.addView(textView)
        val imageView = ImageView(context)
        val imageLayoutParam = ViewGroup.LayoutParams(
            DensityUtil.dip2px(context, 24f),
            DensityUtil.dip2px(context, 24f)
        )
        imageView.layoutParams = imageLayoutParam
        imageView.setImageResource(R.drawable.error_ic)
        linearLayout.addView(imageView)
        v.findViewById<LinearLayout>(R.id.llConList).addView(linearLayout)
    }

    /**
     * The caller implements this to start image selection; number is the count already shown in
     * the grid.
     */
    interface onPopupClickListener {
        fun clickSelectImage(number: Int)
    }
}
