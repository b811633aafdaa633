/*
 * Binds a list of strings to the reply-image layout; each bind only looks up the delete and image
 * views and sets no content.
 */
package com.zz.doctors.adapter

import android.content.Context
import android.widget.ImageView
import com.zz.doctors.R
import com.zz.doctors.adapter.base.BaseRecyclerViewAdapter

/**
 * 服务回复，关联图片
 */
class AdapterReplyImage(context: Context) : BaseRecyclerViewAdapter<String>(context) {

    override fun bindData(holder: BaseViewHolder?, position: Int) {
        holder?.getView(R.id.ivDelete, true)
        val ivPhoto = holder?.getView(R.id.ivCon, true) as ImageView
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.layout_reply_image
    }
}
