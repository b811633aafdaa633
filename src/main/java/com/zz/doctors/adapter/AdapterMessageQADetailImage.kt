/*
 * Shows a list of image address strings, each loaded by GlideApp into the row's single ImageView.
 */
package com.zz.doctors.adapter

import android.content.Context
import android.widget.ImageView
import com.zz.doctors.R
import com.zz.doctors.adapter.base.BaseRecyclerViewAdapter
import com.zz.doctors.http.glide.GlideApp

class AdapterMessageQADetailImage(context: Context) :BaseRecyclerViewAdapter<String>(context) {
    override fun getLayoutId(viewType: Int): Int = R.layout.adapter_message_q_a_detail_image

    override fun bindData(holder: BaseViewHolder?, position: Int) {
        val iv:ImageView=holder?.getView(R.id.iv) as ImageView

        // The item string goes straight to Glide as the load source, with no placeholder, error
        // image or transform.
        GlideApp.with(context).load(getItem(position)).into(iv)
    }
}
