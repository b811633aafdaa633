/*
 * Shows a daily recommended-meal screen: four meal tabs, the selected meal's food list and calorie
 * target, a BMI band, and clock-in and food-replacement actions for one day chosen from the range
 * TimeUtils.getAllDays returns. Every refresh goes through getFoodHome, which sends the viewed
 * date string in today and the intent's "id" extra to the presenter; getFoodsHomeSuccess then
 * rewrites the tabs, the list and the button state. The single tab with ischeck true decides which
 * meal is shown, clocked in or replaced, and its list index plus one is the meal type sent to the
 * presenter. Clock-in and replacement each open a BaseDialog whose submit button sends a request,
 * and the matching success callback dismisses that dialog, shows a toast and refreshes through
 * getFoodHome. initHeadTime must run before the day buttons are used, because it fills
 * allTimeWeekDays and the two day indexes they move.
 */
package com.zz.doctors.ui.navhome.activity

import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.ToastUtils
import com.zz.base.BaseAdapter
import com.zz.base.BaseDialog
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpActivity
import com.zz.doctors.ui.navhome.adapter.FoodItemAdapter
import com.zz.doctors.ui.navhome.adapter.FoodMealTypeAdapter
import com.zz.doctors.ui.navhome.adapter.ReplaceFoodAdapter
import com.zz.doctors.ui.navhome.mvp.NewFoodRecommendPresenter
import com.zz.doctors.ui.navhome.mvp.NewFoodRecommendView
import com.zz.doctors.ui.navhome.navdata.FoodReplaceDetails
import com.zz.doctors.ui.navhome.navdata.RequestFoodRecommendAdd
import com.zz.doctors.ui.navhome.navdata.RequestGetFoodsHome
import com.zz.doctors.ui.navhome.navdata.ResponseClockCaseList
import com.zz.doctors.ui.navhome.navdata.ResponseFoodsHomes
import com.zz.doctors.ui.navhome.navdata.ResponseFoodsReplaceList
import com.zz.doctors.ui.navme.WeekDays
import com.zz.doctors.utils.TimeUtils
import java.util.ArrayList
import java.util.Date

/**
 * As a NewFoodRecommendView, the activity gets presenter results through the Success callbacks
 * below, and it is also the click listener of the meal-tab adapter.
 */
@CreatePresenter(presenter = [NewFoodRecommendPresenter::class])
class NewFoodRecommendActivity: AppMvpActivity<NewFoodRecommendPresenter>(), NewFoodRecommendView,BaseAdapter.OnItemClickListener {

    var arrweekdays: Array<String>? = null

    /**
     * Meal-tab adapter whose data is the four MealType entries built in initView; every loop and
     * when block here that hardcodes indexes 0 to 3 relies on that size and order.
     */
    private var mAdapter: FoodMealTypeAdapter? = null

    /**
     * Holds the selected meal's foods; getFoodsHomeSuccess swaps its data on each response.
     */
    private var foodItemAdapter: FoodItemAdapter? = null

    /**
     * Days the user can page through, filled once by initHeadTime; both day indexes below point
     * into this list.
     */
    var allTimeWeekDays: ArrayList<WeekDays>? = null

    /**
     * Index in allTimeWeekDays of the day being viewed, moved by the previous and next buttons.
     */
    var todayIndex: Int = 0

    /**
     * Index of the actual current day, set only in initHeadTime; comparing todayIndex with it
     * separates past, current and later days.
     */
    var nowtodayIndex: Int = 0

    /**
     * Date string of the viewed day, copied from WeekDays.time; every request sends it as the
     * date.
     */
    var today = ""


    protected override fun getLayoutId(): Int {
        return R.layout.activity_new_food_recommend
    }


    /**
     * Clock-in confirmation, rebuilt on each confirmConfirm call and dismissed only in
     * foodsRecommendAdd.
     */
    private var commonClockDialog: BaseDialog? = null

    /**
     * Replacement dialog, closed by its close icon or by updateRecipeReplaceSuccess.
     */
    private var commonConfirmDialog: BaseDialog? = null


    /**
     * Every request goes through this presenter; this class never assigns it, so it has to be set
     * before onResume and the click listeners run.
     */
    @PresenterVariable
    private var foodRecommendPresenter: NewFoodRecommendPresenter? = null

    /**
     * Builds the day header first so today holds a date before any request, then the meal tabs,
     * the food list and the two action buttons.
     */
    protected override fun initView() {
        //设置日期的
        initHeadTime()

        // Four columns put the four meal tabs in a single row.
        findViewById<RecyclerView>(R.id.rcv_food_type).layoutManager = GridLayoutManager(getContext(), 4)

        mAdapter = FoodMealTypeAdapter(getContext())

        mAdapter!!.setOnItemClickListener(this)

        findViewById<RecyclerView>(R.id.rcv_food_type).setAdapter(mAdapter)

        val data = ArrayList<MealType>()
        // Breakfast starts selected so getFoodHome finds one checked tab; calories and clock flags
        // stay 0 and false until the first response fills them.
        data.add(MealType(true, "早餐", 0, false))
        data.add(MealType(false, "午餐", 0, false))
        data.add(MealType(false, "晚餐", 0, false))
        data.add(MealType(false, "加餐", 0, false))
        mAdapter!!.data = data

        foodItemAdapter = FoodItemAdapter(this)
        foodItemAdapter!!.setOnItemClickListener(BaseAdapter.OnItemClickListener { recyclerView, itemView, position ->

            if (foodItemAdapter!!.getItem(position).type == 1) {
                MeatFoodDetailActivity.start(getContext(), foodItemAdapter!!.getItem(position).foodsId!!.toInt())
            }
        })
        findViewById<RecyclerView>(R.id.rcv_type_all_food).adapter = foodItemAdapter

        // Clock-in acts on the selected tab only; index is its position plus one, so breakfast is
        // meal type 1 and snacks type 4.
        findViewById<AppCompatButton>(R.id.btn_clock_in).setOnClickListener { view ->

            for (i in 0 until mAdapter!!.data.size) {
                val index = i + 1
                if (mAdapter!!.data[i].ischeck) {
                    confirmClockInDialog(index, today)
                }
            }
        }

        // Requests replacement foods for the selected meal, passing its calorie value from
        // MealType.data; the result comes back in foodsReplaceListSuccess.
        findViewById<AppCompatTextView>(R.id.tv_replace_food).setOnClickListener { view ->
            for (i in 0 until mAdapter!!.data.size) {
                val index = i + 1
                if (mAdapter!!.data[i].ischeck) {
                    foodRecommendPresenter!!.foodsReplaceList(index, today, mAdapter!!.data[i].data)
                }
            }
        }
    }


    protected override fun onResume() {
        super.onResume()
        // Runs on every resume, which also covers the first display after initView.
        getFoodHome()
    }

    /**
     * Sends one home request per checked tab for the viewed day, using the intent's "id" extra,
     * which is -1 when absent; onItemClick keeps exactly one tab checked, so this is one request,
     * and none if no tab were checked.
     */
    fun getFoodHome() {
        for (i in 0 until mAdapter!!.data.size) {
            if (mAdapter!!.data[i].ischeck) {
                foodRecommendPresenter!!.getFoodsHome(
                        RequestGetFoodsHome(today, intent.getIntExtra("id", -1)))
            }
        }
    }


    protected override fun initData() {
    }


    public override fun onRightClick(view: View) {
        super.onRightClick(view)
    }

    /**
     * Fills the header values, BMI band and tabs from one day's response, then sets the clock-in
     * button for the selected meal.
     */
    override fun getFoodsHomeSuccess(data: ResponseFoodsHomes) {

        findViewById<AppCompatTextView>(R.id.tv_calorie).setText(data.calorie)
        findViewById<AppCompatTextView>(R.id.tv_bmi).setText(data.bmi)
        // Each enabled label among the first four checks its radio button; a RadioGroup keeps one
        // checked, so the last enabled one wins. bmiLabelVOS and each enable flag must be
        // non-null.
        for (i in 0 until data.bmiLabelVOS!!.size) {
            if (data.bmiLabelVOS!![i].enable!!) {
                when (i) {
                    0 -> {
                        findViewById<RadioGroup>(R.id.rg_bmi).check(R.id.rb0)
                    }
                    1 -> {
                        findViewById<RadioGroup>(R.id.rg_bmi).check(R.id.rb1)
                    }
                    2 -> {
                        findViewById<RadioGroup>(R.id.rg_bmi).check(R.id.rb2)
                    }
                    3 -> {
                        findViewById<RadioGroup>(R.id.rg_bmi).check(R.id.rb3)
                    }
                    else -> {
                    }
                }
            }
        }


        // Copies each meal's calorie target and clock flag into the four tabs, and hands the
        // selected tab's food list to foodItemAdapter.
        for (i in 0 until mAdapter!!.data.size) {
            //在这里设置各个meal对应的卡路里数
            mAdapter!!.data[0].data = data.breakFastCalorie
            mAdapter!!.data[1].data = data.lunchFastCalorie
            mAdapter!!.data[2].data = data.dinnerFastCalorie
            mAdapter!!.data[3].data = data.snacks1FastCalorie
            mAdapter!!.data[0].isClock = data.breakfast
            mAdapter!!.data[1].isClock = data.lunch
            mAdapter!!.data[2].isClock = data.dinner
            mAdapter!!.data[3].isClock = data.snacks
            if (mAdapter!!.data[i].ischeck) {
                when (i) {
                    0 -> {
                        //早餐
                        foodItemAdapter!!.data = data.breakfastList
                    }
                    1 -> {
                        //午餐
                        foodItemAdapter!!.data = data.lunchList
                    }
                    2 -> {
                        //晚餐
                        foodItemAdapter!!.data = data.dinnerList
                    }
                    3 -> {
                        //加餐
                        foodItemAdapter!!.data = data.snacksList1
                    }
                    else -> {
                    }
                }
            }
        }
        // Redraws the tabs with the new calories and clock flags.
        if (mAdapter != null) {
            mAdapter!!.notifyDataSetChanged()
        }

        for (i in 0 until mAdapter!!.data.size) {
            if (mAdapter!!.data[i].ischeck) {
                //在这里设置需摄入卡路里数
                findViewById<AppCompatTextView>(R.id.tv_type_calorie).setText(mAdapter!!.data[i].data.toString() + "卡")

                when (i) {
                    0 -> {
                        findViewById<AppCompatTextView>(R.id.tv_meeltype_desc).setText("早餐需摄入")

                        // apBreakfast false means clocking is not open yet: the button is disabled
                        // and labelled with breakfastClock plus "才能操作". Otherwise it is enabled;
                        // on the current day it gives way to rl_clock_on_over once breakfast is
                        // clocked, and on a later day both are hidden. Past days keep what
                        // timeClock set.
                        if (!data.foodPushCardDetailVO.apBreakfast) {
                            findViewById<AppCompatButton>(R.id.btn_clock_in).setEnabled(false)
                            findViewById<AppCompatButton>(R.id.btn_clock_in).setText(data.breakfastClock + "才能操作")
                        } else {
                            findViewById<AppCompatButton>(R.id.btn_clock_in).setEnabled(true)
                            findViewById<AppCompatButton>(R.id.btn_clock_in).setText("已根据菜谱饮食")
                            if (todayIndex == nowtodayIndex) {
                                if (data.breakfast) {
                                    findViewById<AppCompatButton>(R.id.btn_clock_in).visibility = View.GONE
                                    findViewById<RelativeLayout>(R.id.rl_clock_on_over).visibility = View.VISIBLE
                                } else {
                                    findViewById<AppCompatButton>(R.id.btn_clock_in).visibility = View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.rl_clock_on_over).visibility = View.GONE
                                }
                            } else if (todayIndex >= nowtodayIndex) {
                                findViewById<AppCompatButton>(R.id.btn_clock_in).visibility = View.GONE
                                findViewById<RelativeLayout>(R.id.rl_clock_on_over).visibility = View.GONE
                            }
                        }
                    }
                    1 -> {
                        findViewById<AppCompatTextView>(R.id.tv_meeltype_desc).setText("午餐需摄入")

                        // Same rules as breakfast, using apLunch, lunchClock and the lunch clock
                        // flag.
                        if (!data.foodPushCardDetailVO.apLunch) {
                            findViewById<AppCompatButton>(R.id.btn_clock_in).setEnabled(false)
                            findViewById<AppCompatButton>(R.id.btn_clock_in).setText(data.lunchClock + "才能操作")
                        } else {
                            findViewById<AppCompatButton>(R.id.btn_clock_in).setEnabled(true)
                            findViewById<AppCompatButton>(R.id.btn_clock_in).setText("已根据菜谱饮食")
                            if (todayIndex == nowtodayIndex) {
                                if (data.lunch) {
                                    findViewById<AppCompatButton>(R.id.btn_clock_in).visibility = View.GONE
                                    findViewById<RelativeLayout>(R.id.rl_clock_on_over).visibility = View.VISIBLE
                                } else {
                                    findViewById<AppCompatButton>(R.id.btn_clock_in).visibility = View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.rl_clock_on_over).visibility = View.GONE
                                }
                            } else if (todayIndex >= nowtodayIndex) {
                                findViewById<AppCompatButton>(R.id.btn_clock_in).visibility = View.GONE
                                findViewById<RelativeLayout>(R.id.rl_clock_on_over).visibility = View.GONE
                            }
                        }
                    }
                    2 -> {
                        findViewById<AppCompatTextView>(R.id.tv_meeltype_desc).setText("晚餐需摄入")

                        // Same rules as breakfast, using apDinner, dinnerClock and the dinner
                        // clock flag.
                        if (!data.foodPushCardDetailVO.apDinner) {
                            findViewById<AppCompatButton>(R.id.btn_clock_in).setEnabled(false)
                            findViewById<AppCompatButton>(R.id.btn_clock_in).setText(data.dinnerClock + "才能操作")
                        } else {
                            findViewById<AppCompatButton>(R.id.btn_clock_in).setEnabled(true)
                            findViewById<AppCompatButton>(R.id.btn_clock_in).setText("已根据菜谱饮食")
                            if (todayIndex == nowtodayIndex) {
                                if (data.dinner) {
                                    findViewById<AppCompatButton>(R.id.btn_clock_in).visibility = View.GONE
                                    findViewById<RelativeLayout>(R.id.rl_clock_on_over).visibility = View.VISIBLE
                                } else {
                                    findViewById<AppCompatButton>(R.id.btn_clock_in).visibility = View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.rl_clock_on_over).visibility = View.GONE
                                }
                            } else if (todayIndex >= nowtodayIndex) {
                                findViewById<AppCompatButton>(R.id.btn_clock_in).visibility = View.GONE
                                findViewById<RelativeLayout>(R.id.rl_clock_on_over).visibility = View.GONE
                            }
                        }
                    }
                    3 -> {
                        findViewById<AppCompatTextView>(R.id.tv_meeltype_desc).setText("加餐需摄入")
                        // Snacks never show the clock-in button: it is hidden here, and the
                        // branches below only enable, relabel or hide it again.
                        findViewById<AppCompatButton>(R.id.btn_clock_in).visibility = View.GONE

                        if (!data.foodPushCardDetailVO.snacks) {
                            findViewById<AppCompatButton>(R.id.btn_clock_in).setEnabled(false)
                            findViewById<AppCompatButton>(R.id.btn_clock_in).setText(data.snack1Clock + "才能操作")
                        } else {
                            findViewById<AppCompatButton>(R.id.btn_clock_in).setEnabled(true)
                            findViewById<AppCompatButton>(R.id.btn_clock_in).setText("已根据菜谱饮食")
                            if (todayIndex == nowtodayIndex) {
                                findViewById<AppCompatButton>(R.id.btn_clock_in).visibility = View.GONE
                                findViewById<RelativeLayout>(R.id.rl_clock_on_over).visibility = View.GONE
                            } else if (todayIndex >= nowtodayIndex) {
                                findViewById<AppCompatButton>(R.id.btn_clock_in).visibility = View.GONE
                                findViewById<RelativeLayout>(R.id.rl_clock_on_over).visibility = View.GONE
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Success callback of the clock-in request sent from dialogFoodsRecommendClockCaseAdd.
     */
    override fun foodsRecommendAdd() {

        //打卡成功
        // The checked meal is the one just clocked in; isClock otherwise holds the values from the
        // last home response until getFoodHome at the end refreshes it.
        mAdapter!!.data.forEach { if (it.ischeck) it.isClock = true }
        // Example: with breakfast and dinner clocked, the first pass meets the second condition
        // and toasts once. With only lunch clocked and lunch selected, passes 0 and 2 fall through
        // without a toast and pass 1 toasts "午餐目标已完成".
        for (i in 0 until mAdapter!!.data.size) {
            // Any two of breakfast, lunch and dinner clocked counts as a healthy day, toasted once.
            // Otherwise the toast names the checked meal, and a snack clock-in gets no toast.
            if (mAdapter!!.data[0].isClock && mAdapter!!.data[1].isClock) {
                toast("恭喜您，今日饮食很健康")
                break
            } else if (mAdapter!!.data[0].isClock && mAdapter!!.data[2].isClock) {
                toast("恭喜您，今日饮食很健康")
                break
            } else if (mAdapter!!.data[1].isClock && mAdapter!!.data[2].isClock) {
                toast("恭喜您，今日饮食很健康")
                break
            } else {
                if (mAdapter!!.data[i].ischeck) {
                    when (i) {
                        0 -> {
                            toast("早餐目标已完成")
                        }
                        1 -> {
                            toast("午餐目标已完成")
                        }
                        2 -> {
                            toast("晚餐目标已完成")
                        }
                    }
                }
            }
        }
        // The confirmation dialog is closed here, not by its submit button.
        if (commonClockDialog != null) {
            commonClockDialog!!.dismiss()
        }
        // Refetches the day so the tabs and the button reflect the new clock-in.
        getFoodHome()
    }

    /**
     * copies is what the dialog shows as the suggested calories.
     */
    override fun foodsReplaceListSuccess(data: ResponseFoodsReplaceList, mealType: Int, copies: Int) {
        replaceFoodDialog(mealType, data, copies)
    }

    /**
     * Closes the replacement dialog, toasts the selected meal's name and refetches so the food
     * list shows the new foods.
     */
    override fun updateRecipeReplaceSuccess() {
        if (commonConfirmDialog != null) {
            commonConfirmDialog!!.dismiss()
        }

        for (i in 0 until mAdapter!!.data.size) {
            if (mAdapter!!.data[i].ischeck) {
                when (i) {
                    0 -> {
                        toast("早餐替换成功")
                    }
                    1 -> {
                        toast("午餐替换成功")
                    }
                    2 -> {
                        toast("晚餐替换成功")
                    }
                    3 -> {
                        toast("加餐替换成功")
                    }
                    else -> {
                    }
                }
            }
        }
        getFoodHome()
    }

    override fun foodsRecommendClockCaseListSuccess(data: ResponseClockCaseList) {

    }

    //打卡时的dialog
    fun dialogFoodsRecommendClockCaseAdd(mealType: Int, mealTime: String) {
        // Sends the clock-in for meal type 1 to 4 and the viewed date string; the other two
        // arguments are constants.
        foodRecommendPresenter!!.foodsRecommendAdd(RequestFoodRecommendAdd(1, mealTime, mealType, ""))
    }


    /**
     * Asks whether the user ate by the selected meal's recipe; a mealType outside 1 to 4 leaves
     * the question blank. Cancel only dismisses, while submit sends the request and leaves the
     * dialog open for foodsRecommendAdd to close.
     */
    private fun confirmClockInDialog(mealType: Int, mealTime: String) {
        var text = ""
        when (mealType) {
            1 -> {
                text = "是否已根据早餐菜谱饮食？"
            }
            2 -> {
                text = "是否已根据午餐菜谱饮食？"
            }
            3 -> {
                text = "是否已根据晚餐菜谱饮食？"
            }
            4 -> {
                text = "是否已根据加餐菜谱饮食？"
            }
        }
        commonClockDialog = BaseDialog.Builder<BaseDialog.Builder<*>>(activity)
                // 设置 dialog 布局
                .setContentView(R.layout.common_custom_confirm_dialog)
                // 设置 dialog 位置
                .setGravity(Gravity.BOTTOM)
                // 设置 dialog 动画
                .setAnimStyle(BaseDialog.ANIM_SCALE)
                // 设置 dialog 中的控件文本
                .setText(R.id.tv_title, "")
                .setText(R.id.describe_text_et, text)
                .setText(R.id.btn_result_cancel, "取消")
                // 设置 dialog 中的控件点击
                .setOnClickListener(R.id.btn_result_cancel,BaseDialog.OnClickListener<TextView> { dialog, view ->
                            dialog.dismiss()
                        })
                .setOnClickListener(R.id.btn_result_submit,BaseDialog.OnClickListener<TextView> { dialog, view ->
                            dialogFoodsRecommendClockCaseAdd(mealType, mealTime)
                        })
                // 设置 dialog 显示监听
                .addOnShowListener { dialog: BaseDialog ->
                }
                .create()
        if (commonClockDialog != null) {
            commonClockDialog!!.show()
        }
    }


    /**
     * Keeps exactly one tab checked, shows its cached calorie target right away, then refetches so
     * the food list and button follow the new tab.
     */
    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {

        for (i in 0 until mAdapter!!.data.size) {
            mAdapter!!.data[i].ischeck = i == position
            if (mAdapter!!.data[i].ischeck) {
                findViewById<AppCompatTextView>(R.id.tv_type_calorie).setText(mAdapter!!.data[i].data.toString() + "卡")
            }
        }
        mAdapter!!.notifyDataSetChanged()
        getFoodHome()
    }

    /**
     * One meal tab: ischeck marks the selection, data holds the calorie target and isClock whether
     * the meal is clocked; getFoodsHomeSuccess fills the last two.
     */
    data class MealType(var ischeck: Boolean,
                        //中文名
                        val name: String, var data: Int, var isClock: Boolean)


    /**
     * Finds the current date in the range from TimeUtils.getAllDays and points both indexes at it;
     * if no entry matches, both stay 0 and the header text is not set.
     */
    fun initHeadTime() {
        today = TimeUtils.getNowTimes()
        allTimeWeekDays = TimeUtils.getAllDays(Date()) as ArrayList<WeekDays>
        for (i in 0 until allTimeWeekDays!!.size) {
            if (today == allTimeWeekDays!![i].time) {
                todayIndex = i
                nowtodayIndex = i
                today = allTimeWeekDays!![i].time
                findViewById<AppCompatTextView>(R.id.tv_today).setText(allTimeWeekDays!![i].time + " " + allTimeWeekDays!![i].weekday)
                // Monday to Saturday become 1 to 6 and Sunday becomes 0.
                when (allTimeWeekDays!![i].weekday) {
                    "周一" -> {
                        currentDay = 1
                    }
                    "周二" -> {
                        currentDay = 2
                    }
                    "周三" -> {
                        currentDay = 3
                    }
                    "周四" -> {
                        currentDay = 4
                    }
                    "周五" -> {
                        currentDay = 5
                    }
                    "周六" -> {
                        currentDay = 6
                    }
                    "周日" -> {
                        currentDay = 0
                    }
                }
            }
        }
        findViewById<AppCompatTextView>(R.id.tv_previous_day).setOnClickListener { view ->

            if (todayIndex == 0) {
                ToastUtils.show("仅支持查看两周的记录")
            } else {

                todayIndex--
                findViewById<AppCompatTextView>(R.id.tv_today).setText(allTimeWeekDays!![todayIndex].time + " " + allTimeWeekDays!![todayIndex].weekday)
                today = allTimeWeekDays!![todayIndex].time
                // timeClock restyles the actions and arrows for the new position before the
                // refetch.
                timeClock()
                getFoodHome()
            }
        }

        findViewById<AppCompatTextView>(R.id.tv_next_day).setOnClickListener { view ->

            Log.d("kkkkkk","allTimeWeekDays="+allTimeWeekDays!!.size)

            Log.d("kkkkkk","todayIndex="+todayIndex)

            // At the last index a step forward would leave the list; with 14 entries and
            // todayIndex 13, 14 <= 14 shows the toast.
            if (allTimeWeekDays!!.size <= todayIndex + 1) {
                ToastUtils.show("仅支持查看两周的记录")
            } else {
                todayIndex++
                findViewById<AppCompatTextView>(R.id.tv_today).setText(allTimeWeekDays!![todayIndex].time + " " + allTimeWeekDays!![todayIndex].weekday)
                today = allTimeWeekDays!![todayIndex].time
                when (allTimeWeekDays!![todayIndex].weekday) {
                    "周一" -> {
                        currentDay = 1
                    }
                    "周二" -> {
                        currentDay = 2
                    }
                    "周三" -> {
                        currentDay = 3
                    }
                    "周四" -> {
                        currentDay = 4
                    }
                    "周五" -> {
                        currentDay = 5
                    }
                    "周六" -> {
                        currentDay = 6
                    }
                    "周日" -> {
                        currentDay = 0
                    }
                }
                timeClock()
                getFoodHome()
            }
        }
    }

    /**
     * Weekday of the viewed day, 0 for Sunday and 1 to 6 for Monday to Saturday.
     */
    var currentDay: Int = 0

    /**
     * Created anew each time the replacement dialog is shown; the submit handler reads the user's
     * choices from it.
     */
    private var replaceFoodAdapter: ReplaceFoodAdapter? = null

    /**
     * Shows the replacement choices for one meal; submit sends the chosen foods, and
     * updateRecipeReplaceSuccess later closes the dialog.
     */
    private fun replaceFoodDialog(mealType: Int, data: ResponseFoodsReplaceList, copies: Int) {
        commonConfirmDialog = BaseDialog.Builder<BaseDialog.Builder<*>>(activity)
                .setContentView(R.layout.dialog_replace_food)
                // 设置 dialog 位置
                .setGravity(Gravity.BOTTOM)
                // 设置 dialog 动画
                .setAnimStyle(BaseDialog.ANIM_SCALE)
                // 设置 dialog 中的控件文本
                .setText(R.id.tv_title, "替换食谱")

                // 设置 dialog 中的控件点击
                .setOnClickListener(R.id.btn_submit_replace_food,BaseDialog.OnClickListener<TextView> { dialog, view ->

                    val request: ArrayList<FoodReplaceDetails> = ArrayList<FoodReplaceDetails>()
                    // From each group with a non-null list, only the first checked
                    // FoodReplaceDetails is taken; groups with nothing checked add nothing, so the
                    // request can be empty.
                    for (i in 0 until replaceFoodAdapter!!.data.size) {
                        if (replaceFoodAdapter!!.data[i].foodReplaceDetailsList != null) {
                            for (y in 0 until replaceFoodAdapter!!.data[i].foodReplaceDetailsList.size) {
                                if (replaceFoodAdapter!!.data[i].foodReplaceDetailsList[y].isCheck) {
                                    request.add(replaceFoodAdapter!!.data[i].foodReplaceDetailsList[y])
                                    break
                                }
                            }
                        }
                    }
                    // The dialog stays open until updateRecipeReplaceSuccess dismisses it.
                    foodRecommendPresenter!!.updateRecipeReplace(request)
                })
                // 设置 dialog 显示监听
                .addOnShowListener { dialog: BaseDialog ->
                    val dialogCloseImg = dialog.findViewById<ImageView>(R.id.iv_dialog_close)
                    if (dialogCloseImg != null) {
                        dialogCloseImg.setOnClickListener { view ->
                            if (commonConfirmDialog != null) {
                                commonConfirmDialog!!.dismiss()
                            }
                        }
                    }
                    // Types 1 to 4 label the dialog with the meal name; any other value leaves the
                    // layout's own text.
                    when (mealType) {
                        1 -> {
                            val textMealTypeDesc = dialog.findViewById<TextView>(R.id.tv_meal_type_desc)
                            if (textMealTypeDesc != null) {
                                textMealTypeDesc.setText("早餐")
                            }
                        }
                        2 -> {
                            val textMealTypeDesc = dialog.findViewById<TextView>(R.id.tv_meal_type_desc)
                            if (textMealTypeDesc != null) {
                                textMealTypeDesc.setText("午餐")
                            }
                        }
                        3 -> {
                            val textMealTypeDesc = dialog.findViewById<TextView>(R.id.tv_meal_type_desc)
                            if (textMealTypeDesc != null) {
                                textMealTypeDesc.setText("晚餐")
                            }
                        }
                        4 -> {
                            val textMealTypeDesc = dialog.findViewById<TextView>(R.id.tv_meal_type_desc)
                            if (textMealTypeDesc != null) {
                                textMealTypeDesc.setText("加餐")
                            }
                        }
                    }
                    val tvMealTypeCopies = dialog.findViewById<TextView>(R.id.tv_meal_type_copies)
                    if (tvMealTypeCopies != null) {
                        // copies 600 shows " （建议600卡）".
                        tvMealTypeCopies.setText(" （建议" + copies + "卡）")
                    }
                    val rcvAllFoods = dialog.findViewById<RecyclerView>(R.id.rcv_all_foods)
                    // A new adapter on each show, so choices from an earlier dialog are not
                    // carried over.
                    replaceFoodAdapter = ReplaceFoodAdapter(this@NewFoodRecommendActivity)
                    if (rcvAllFoods != null) {
                        rcvAllFoods.adapter = replaceFoodAdapter
                    }
                    replaceFoodAdapter!!.data = data
                }
                .create()
        if (commonConfirmDialog != null) {
            commonConfirmDialog!!.show()
        }
    }

    //时间显示
    fun timeClock() {

        // Past day: clock-in and replace are hidden; at index 0 the previous arrow switches to the
        // fainter color and ic2 icon to mark the start of the range.
        if (todayIndex < nowtodayIndex) {
            findViewById<AppCompatButton>(R.id.btn_clock_in).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tv_replace_food).visibility = View.GONE

            if (todayIndex == 0) {
                findViewById<AppCompatButton>(R.id.btn_clock_in).visibility = View.GONE

                findViewById<AppCompatTextView>(R.id.tv_previous_day).setTextColor(Color.parseColor("#33000000"))
                findViewById<AppCompatImageView>(R.id.img_previous_day).setImageResource(R.drawable.food_left_back_ic2)
            } else {
                findViewById<AppCompatTextView>(R.id.tv_previous_day).setTextColor(Color.parseColor("#99000000"))
                findViewById<AppCompatImageView>(R.id.img_previous_day).setImageResource(R.drawable.food_left_back_ic1)
            }
        } else if (todayIndex == nowtodayIndex) {
            // Current day: both actions are shown and both arrows return to the active color and
            // ic1 icons.
            findViewById<AppCompatButton>(R.id.btn_clock_in).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tv_replace_food).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tv_previous_day).setTextColor(Color.parseColor("#99000000"))
            findViewById<AppCompatTextView>(R.id.tv_next_day).setTextColor(Color.parseColor("#99000000"))
            findViewById<AppCompatImageView>(R.id.img_previous_day).setImageResource(R.drawable.food_left_back_ic1)
            findViewById<AppCompatImageView>(R.id.img_next_day).setImageResource(R.drawable.food_right_back_ic1)

        } else if (todayIndex > nowtodayIndex) {
            // Later day: clock-in is hidden and replace keeps its visibility; at the last index
            // the next arrow is dimmed the same way as the previous arrow at index 0.
            findViewById<AppCompatButton>(R.id.btn_clock_in).visibility = View.GONE

            if (allTimeWeekDays!!.size <= todayIndex + 1) {
                findViewById<AppCompatButton>(R.id.btn_clock_in).visibility = View.GONE

                findViewById<AppCompatTextView>(R.id.tv_next_day).setTextColor(Color.parseColor("#33000000"))
                findViewById<AppCompatImageView>(R.id.img_next_day).setImageResource(R.drawable.food_right_back_ic2)

            } else {
                findViewById<AppCompatTextView>(R.id.tv_next_day).setTextColor(Color.parseColor("#99000000"))
                findViewById<AppCompatImageView>(R.id.img_next_day).setImageResource(R.drawable.food_right_back_ic1)
            }
        }
    }
}
