/*
 * Shows one food's details: start puts the food id in the Intent, initView attaches an empty
 * MeatFoodDetailAdapter to the trace element list, and initData asks the presenter for that food.
 * foodsRecommendGetSuccess then sets the title, loads the image, fills four nutrient text views
 * and hands the list to the adapter. The callback relies on initView having created mAdapter
 * first.
 */
package com.zz.doctors.ui.navhome.activity

import android.util.TypedValue
import android.content.Context
import android.content.Intent

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.hjq.bar.TitleBar
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpActivity
import com.zz.doctors.http.glide.GlideApp
import com.zz.doctors.ui.navhome.adapter.MeatFoodDetailAdapter
import com.zz.doctors.ui.navhome.mvp.MeatFoodDetailPresenter
import com.zz.doctors.ui.navhome.mvp.MeatFoodDetailView
import com.zz.doctors.ui.navhome.navdata.ResponseFoodRecommendGet

@CreatePresenter(presenter = [MeatFoodDetailPresenter::class])
class MeatFoodDetailActivity : AppMvpActivity<MeatFoodDetailPresenter>(), MeatFoodDetailView {

    private var mAdapter: MeatFoodDetailAdapter? = null

    /**
     * Dereferenced with !! in initData, so it must be set before that call or the activity throws.
     */
    @PresenterVariable
    private var meatFoodDetailPresenter: MeatFoodDetailPresenter? = null

    companion object {

        val FOODID = "foodid"

        fun start(context: Context, foodid: Int) {
            val intent = Intent(context, MeatFoodDetailActivity::class.java)
            intent.putExtra(FOODID, foodid)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_meat_food
    }


    override fun initView() {
        mAdapter = MeatFoodDetailAdapter(this).also {
            findViewById<RecyclerView>(R.id.rcv_food_trace_element).adapter = it
        }
    }

    override fun initData() {
        // A missing extra sends food id 0 to the presenter.
        meatFoodDetailPresenter!!.foodsRecommendGet(intent.getIntExtra(FOODID, 0))
    }

    override fun foodsRecommendGetSuccess(data: ResponseFoodRecommendGet) {
        findViewById<TitleBar>(R.id.tb_meat_food_detail_name).setTitle(data.name)
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image.
        GlideApp.with(context).load(data.imageUrl).transform(
            MultiTransformation(
                CenterCrop(),
                RoundedCorners(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics).toInt())
            )
        ).into(findViewById<AppCompatImageView>(R.id.img_meat_food_detail_imageUrl))
        findViewById<AppCompatTextView>(R.id.tv_food_reliang).setText(data.rineng)
        findViewById<AppCompatTextView>(R.id.tv_food_danbz).setText(data.danbz)
        findViewById<AppCompatTextView>(R.id.tv_food_zhif).setText(data.zhif)
        findViewById<AppCompatTextView>(R.id.tv_food_tangl).setText(data.tangl)
        // Replaces the list shown by the adapter created in initView.
        mAdapter!!.setData(data.list)
    }
}
