/*
 * Shows a tabbed pager of statistics pages under a button that displays the active date range, and
 * lets the user pick a new range in a bottom calendar dialog. initView sets the default range,
 * builds the pages and records the visible page in positionSelect. The calendar's range callbacks
 * fill startTimeTemporary and endTimeTemporary. Submit copies them into startTime and endTime only
 * when both are set, then resets the visible page. mCalendarView and tv_year_month_days are bound
 * only when the dialog shows, so the calendar callbacks depend on that having happened.
 */
package com.zz.doctors.ui.navstatistics

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager
import com.haibin.calendarview.CalendarUtil
import com.haibin.calendarview.CalendarView
import com.zz.base.BaseDialog
import com.zz.base.FragmentPagerAdapter
import com.zz.doctors.MainActivity
import com.zz.doctors.MainPresenter
import com.zz.doctors.R
import com.zz.doctors.app.TitleBarMvpFragment
import com.zz.doctors.ui.navstatistics.fragment.CopyFragment
import com.zz.doctors.utils.CommonUtils
import com.zz.widget.view.SmartTextView
import kotlinx.android.synthetic.main.nav_statistics_fragment.*
import java.util.Calendar
import java.util.Date

/**
 * Of the four calendar listener interfaces, only range select, month change, intercept click and
 * out-of-range selection do any work here; the other callbacks are empty.
 */
class StatisticsFragment : TitleBarMvpFragment<MainActivity, MainPresenter>(),
    CalendarView.OnCalendarSelectListener,
    CalendarView.OnCalendarInterceptListener,
    CalendarView.OnCalendarRangeSelectListener,
    CalendarView.OnMonthChangeListener {
    /**
     * Null until initView runs; addFragment and the submit handler dereference it with !!, so both
     * need initView to have run first.
     */
    private var mPagerAdapter: FragmentPagerAdapter<CopyFragment>? = null
    /**
     * Starts at 0 to match the first page and is updated only by onPageSelected; submit uses it to
     * choose which page to reset.
     */
    var positionSelect: Int = 0
    override fun getLayoutId(): Int {
        return R.layout.nav_statistics_fragment
    }

    override fun initView() {
        initTime()
        btn_time_select.setOnClickListener {
            timeDialog()
        }
        mPagerAdapter = FragmentPagerAdapter(this)
        vp_statistics_pager.adapter = mPagerAdapter
        // Tabs are linked before any page exists; the notifyDataSetChanged at the end of
        // addFragment is what makes the pager pick up the pages.
        tl_statistics_tab.setupWithViewPager(vp_statistics_pager)
        addFragment()
        vp_statistics_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                positionSelect = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }

    /**
     * Adds ten pages whose indexes follow insertion order, which positionSelect relies on; the ids
     * passed in are not in numeric order ("9", "11" and "8" follow "7").
     */
    fun addFragment() {
        mPagerAdapter!!.addFragment(CopyFragment("1"), "血糖")
        mPagerAdapter!!.addFragment(CopyFragment("2"), "血压")
        mPagerAdapter!!.addFragment(CopyFragment("3"), "血脂")
        mPagerAdapter!!.addFragment(
            CopyFragment("4"),
            "糖化血红蛋白"
        )
        mPagerAdapter!!.addFragment(
            CopyFragment("5"),
            "尿蛋白肌酐比值"
        )
        mPagerAdapter!!.addFragment(CopyFragment("6"), "肾小球滤过率")
        mPagerAdapter!!.addFragment(CopyFragment("7"), "尿酸")
        mPagerAdapter!!.addFragment(CopyFragment("9"), "运动统计")
        mPagerAdapter!!.addFragment(CopyFragment("11"), "饮食统计")
        mPagerAdapter!!.addFragment(CopyFragment("8"), "服药统计")
        mPagerAdapter!!.notifyDataSetChanged()

    }

    fun initTime() {
       // The Long literal makes every product with a day count Long, so the millisecond arithmetic
       // below cannot overflow Int.
       var oneDayMillis = 24 * 60 * 60 * 1000L
        var dayOfMonth = Calendar.getInstance()[Calendar.DAY_OF_MONTH];
        // The default range runs from the 1st of this month to yesterday, e.g. on the 15th start
        // is now minus 14 days and end is the 14th. On the 1st there is no earlier day in this
        // month, so the previous whole month is used.
        if (dayOfMonth == 1){
            val calendar = Calendar.getInstance()
            //设置为一天之前
            calendar.timeInMillis = System.currentTimeMillis() - oneDayMillis
            //获取上个月的月份
            var month = calendar[Calendar.MONTH] + 1
            //获取上个月天数对应的毫秒数
            var monthMillis = CalendarUtil.getMonthDaysCount(
                calendar[Calendar.YEAR],
                month
            ) * oneDayMillis
            // Subtracting the previous month's length from today lands on its 1st, e.g. on a 1st
            // following a 28-day month, start is now minus 28 days and end is now minus one day.
            startTime =
                CommonUtils.getTime(Date((System.currentTimeMillis() - monthMillis)))
            endTime =
                CommonUtils.getTime(Date(System.currentTimeMillis() - oneDayMillis))

        }else{
            startTime =
                CommonUtils.getTime(Date((System.currentTimeMillis() - oneDayMillis * (dayOfMonth - 1))))
            endTime =
                CommonUtils.getTime(Date(System.currentTimeMillis() - oneDayMillis))
        }

        // Uses the CommonUtils.getTime format with spaces; the submit handler rewrites this text
        // with getTimedot and no spaces.
        btn_time_select.text = "${startTime} ~ $endTime"
    }

    /**
     * startTime and endTime hold the applied range; the two temporary fields hold dialog picks
     * that are not applied until submit.
     */
    var startTime = ""
    var endTime = ""
    var startTimeTemporary = ""
    var endTimeTemporary = ""
    /**
     * Builds a seven-day window that contains today, placing today at position week (1 to 7):
     * start is today minus (week - 1) days and end is today plus (7 - week) days, e.g. week 3
     * gives now minus 2 days to now plus 4 days. Other values leave the times unchanged but still
     * refresh the button text.
     */
    fun setTime(week: Int) {

        when (week) {
            1 -> {
                startTime = CommonUtils.getTime(Date(System.currentTimeMillis()))
                endTime =
                    CommonUtils.getTime(Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000L * 6))
            }
            2 -> {
                startTime =
                    CommonUtils.getTime(Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000))
                endTime =
                    CommonUtils.getTime(Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000L * 5))

            }
            3 -> {
                startTime =
                    CommonUtils.getTime(Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000L * 2))
                endTime =
                    CommonUtils.getTime(Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000L * 4))

            }
            4 -> {
                startTime =
                    CommonUtils.getTime(Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000L * 3))
                endTime =
                    CommonUtils.getTime(Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000L * 3))

            }
            5 -> {
                startTime =
                    CommonUtils.getTime(Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000L * 4))
                endTime =
                    CommonUtils.getTime(Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000L * 2))

            }
            6 -> {
                startTime =
                    CommonUtils.getTime(Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000L * 5))
                endTime =
                    CommonUtils.getTime(Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000L))
            }
            7 -> {
                startTime =
                    CommonUtils.getTime(Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000L * 6))
                endTime = CommonUtils.getTime(Date(System.currentTimeMillis()))
            }

        }
        btn_time_select.text = "${startTime} ~ $endTime"

    }

    override fun initData() {

    }

    override fun isStatusBarEnabled(): Boolean {
        // Returns the opposite of the base class's setting.
        return !super.isStatusBarEnabled()
    }

    private var tv_year_month_days: SmartTextView? = null
    fun timeDialog() {
        // Cleared so that submit requires both a start and an end to be picked in this dialog.
        startTimeTemporary = ""
        endTimeTemporary = ""
        BaseDialog.Builder<BaseDialog.Builder<*>>(activity)
            .setBackgroundDimEnabled(true)
            .setContentView(R.layout.statisticst_time_custom_dialog)
            .setGravity(Gravity.BOTTOM)
            .setAnimStyle(BaseDialog.ANIM_SCALE)
            .addOnShowListener { menuDialog: BaseDialog ->
                menuDialog.findViewById<AppCompatImageView>(R.id.iv_dialog_close)!!
                    .setOnClickListener {
                        menuDialog.dismiss()
                    }
                menuDialog.findViewById<AppCompatButton>(R.id.btn_time_submit)!!
                    .setOnClickListener {
                        // The end is set only by a range callback with isEnd true, and picking a
                        // new start clears it, so a start-only pick ends in the toast.
                        if (startTimeTemporary.length > 0 && endTimeTemporary.length > 0) {
                            startTime = startTimeTemporary
                            endTime = endTimeTemporary
                            // The temporary strings are year-month-day without zero padding; they
                            // go through StrToDate and are re-formatted by getTimedot for display.
                            btn_time_select.text = CommonUtils.getTimedot(
                                CommonUtils.StrToDate(
                                    startTime
                                )
                            ) + "~" + CommonUtils.getTimedot(CommonUtils.StrToDate(endTime))
                            // Only the visible page is reset; other pages keep their data until
                            // something else refreshes them.
                            mPagerAdapter!!.getItem(positionSelect).reset()
                            menuDialog.dismiss()
                        } else {
                            toast("请选择开始和结束时间")
                        }

                    }
                // Reassigned on every show, so the calendar callbacks always act on the most
                // recently shown dialog.
                mCalendarView = menuDialog.findViewById(R.id.calendarView)
                tv_year_month_days = menuDialog.findViewById(R.id.tv_year_month_days)
                mCalendarView!!.setOnCalendarRangeSelectListener(this)
                mCalendarView!!.setOnMonthChangeListener(this)
                mCalendarView!!.setOnCalendarInterceptListener(this)
                // 46dp converted to pixels for the current screen density.
                mCalendarHeight = dipToPx(activity!!, 46f)
                mCalendarView!!.setCalendarItemHeight(mCalendarHeight)
                val year: Int = mCalendarView!!.getCurYear()
                val month: Int = mCalendarView!!.getCurMonth()
                // Dates after today fall outside this range, so they cannot be chosen.
                mCalendarView!!.setRange(2000, 1, 1, year, month, mCalendarView!!.getCurDay())

                // Deferred with post so the scroll runs after the view has been laid out.
                mCalendarView!!.post {
                    mCalendarView!!.scrollToCurrent()
                }
            }
            .show()
    }

    override fun onCalendarSelectOutOfRange(calendar: com.haibin.calendarview.Calendar) {

    }

    override fun onCalendarSelect(calendar: com.haibin.calendarview.Calendar, isClick: Boolean) {

    }

    override fun onCalendarIntercept(calendar: com.haibin.calendarview.Calendar): Boolean {

        // Returning false blocks no day.
        return false
    }

    override fun onCalendarInterceptClick(calendar: com.haibin.calendarview.Calendar, isClick: Boolean) {
        toast(calendar.toString() + "拦截" + if (isClick) "不可点击" else "设定为无效日期")
    }

    override fun onCalendarOutOfRange(calendar: com.haibin.calendarview.Calendar?) {

    }

    override fun onSelectOutOfRange(
        calendar: com.haibin.calendarview.Calendar,
        isOutOfMinRange: Boolean
    ) {
        // isOutOfMinRange picks which of two messages is shown for a selection outside the allowed
        // span.
        toast(calendar.toString() + if (isOutOfMinRange) "小于最小选择范围" else "请选择单月内起止时间")
    }

    override fun onCalendarRangeSelect(calendar: com.haibin.calendarview.Calendar?, isEnd: Boolean) {
        if (!isEnd) {
            // Picking a new start discards any earlier end and recomputes the maximum span from
            // this start.
            startTimeTemporary =
                calendar!!.year.toString() + "-" + calendar!!.month + "-" + calendar!!.day
            endTimeTemporary = ""
            val instance = Calendar.getInstance()
            val dayOfMonth = instance[Calendar.DAY_OF_MONTH]
            // 限制结束日期不超过今天或所选月份的月底
            if (instance[Calendar.MONTH] + 1 == calendar!!.month) {
                mCalendarView!!.setSelectRange(-1, dayOfMonth - calendar!!.day)
            } else {
                mCalendarView!!.setSelectRange(
                    -1,
                    CalendarUtil.getMonthDaysCount(calendar!!.year, calendar!!.month) - calendar!!.day + 1
                )
            }
        } else {
            // Setting the end is what allows submit to apply the range.
            endTimeTemporary =
                calendar!!.year.toString() + "-" + calendar!!.month + "-" + calendar!!.day


        }
    }

    private var mCalendarView: CalendarView? = null
    override fun onMonthChange(year: Int, month: Int) {
        // Keeps the dialog header in step with the month the calendar shows; tv_year_month_days is
        // bound only while the dialog is set up.
        tv_year_month_days!!.text = "$year" + "年" + month + "月"
    }

    /**
     * Assigned when the dialog shows and passed to setCalendarItemHeight.
     */
    private var mCalendarHeight = 0

    /**
     * Scales by screen density and rounds to the nearest pixel, e.g. 46dp at density 2.75 gives
     * 126.5 + 0.5, which is 127.
     */
    private fun dipToPx(context: Context, dpValue: Float): Int {
        val scale: Float = context.getResources().getDisplayMetrics().density
        return (dpValue * scale + 0.5f).toInt()

    }
}
