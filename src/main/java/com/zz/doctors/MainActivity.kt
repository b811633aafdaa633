/*
 * Hosts the home screen: a ViewPager of fragments driven by a bottom navigation bar, whose page
 * set depends on a consult flag fetched through MainPresenter. initView wires the bar and reads
 * any push payload, initData starts the requests, and the flag's success or error callback trims
 * the menu and calls initFragment. When consult is off, the message page and menu_02 are both
 * absent, so every menu-to-page mapping shifts the later items down by one. Back needs a double
 * press before the task leaves.
 */
package com.zz.doctors

import android.content.Intent
import android.view.MenuItem
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zz.base.FragmentPagerAdapter
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.app.AppMvpActivity
import com.zz.doctors.app.AppMvpFragment
import com.zz.doctors.fragment.ManagerFragment
import com.zz.doctors.fragment.MessageOnlineFragment
import com.zz.doctors.http.ktrequest.RequestMyBluetooth
import com.zz.doctors.http.model.ResponseMyBluetooth
import com.zz.doctors.http.okhttp.request.CheckApp
import com.zz.doctors.http.okhttp.response.ResponseCheckApp
import com.zz.doctors.manager.ActivityManager
import com.zz.doctors.other.DoubleClickHelper
import com.zz.doctors.ui.dialog.UpdateDialog
import com.zz.doctors.ui.navme.MeFragment
import com.zz.doctors.ui.navstatistics.StatisticsFragment
import com.zz.doctors.utils.PhoneUtil
import kotlinx.android.synthetic.main.activity_main.*
import org.json.JSONObject

@CreatePresenter(presenter = [MainPresenter::class])
class MainActivity : AppMvpActivity<MainPresenter>(), MainView, View.OnClickListener, BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Created only in initFragment; onNewIntent tests isInitialized before touching it.
     */
    private lateinit var mPagerAdapter: FragmentPagerAdapter<AppMvpFragment<*, *>>

    /**
     * 1 means the consult page and menu_02 are kept; any other value, including the default 0
     * before the reply, drops them.
     */
    private var isOpenConsult = 0

    /**
     * 推送数据
     */
    var pushData = ""

    @PresenterVariable
    private lateinit var mainPresenter: MainPresenter

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        // A null tint list makes the bar draw each icon in its own colors.
        bv_home_navigation.itemIconTintList = null
        bv_home_navigation.setOnNavigationItemSelectedListener(this)

        // 不显示系统的长按 Toast 提示
        val bottomNavigationMenuView = bv_home_navigation.menu
        for (i in 0 until bottomNavigationMenuView.size()) {
            bv_home_navigation.findViewById<View>(bottomNavigationMenuView.getItem(i).itemId).setOnLongClickListener { true }
        }
        // Extras are read only when the launch intent has them; otherwise pushData keeps its empty
        // default and nothing is handled.
        if (getIntent().extras != null) {
            pushData = getString("pushData") ?: ""
        }
        if (pushData.isNotEmpty()) {
            handlePushData(pushData)
        }
    }

    override fun initData() {
       // All three requests start together; only the consult flag's reply or error builds the
       // pages, so the pager has no adapter until then.
       mainPresenter.checkApp(CheckApp(2))
       mainPresenter.eventLoginAdd()
       mainPresenter.isOpenConsult(RequestMyBluetooth(1, 1,"1.1.2","2"))
    }

    /**
     * This is called only after the consult flag arrives or fails, so the page set matches the
     * menu items left in the bar. It then replays the latest intent so an "index" extra can select
     * a page that now exists.
     */
    private fun initFragment() {
        // 初始化 Fragment
        mPagerAdapter = FragmentPagerAdapter(this)
        mPagerAdapter.addFragment(ManagerFragment())
        if (isOpenConsult == 1){
            mPagerAdapter.addFragment(MessageOnlineFragment())
        }
        mPagerAdapter.addFragment(StatisticsFragment())
        mPagerAdapter.addFragment(MeFragment())
        vp_home_pager.adapter = mPagerAdapter
        // 处理与 Activity 传递过来的数据
        onNewIntent(intent)
        // 页面切换时同步底部导航的选中项
        vp_home_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Inverse of onNavigationItemSelected. With consult off the pages are Manager,
            // Statistics, Me, so position 2 maps to menu_04; with it on, position 2 is Statistics
            // and maps to menu_03.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> bv_home_navigation.selectedItemId = R.id.menu_01
                    1 -> bv_home_navigation.selectedItemId = if (isOpenConsult == 1)  R.id.menu_02 else R.id.menu_03
                    2 -> bv_home_navigation.selectedItemId = if (isOpenConsult == 1)  R.id.menu_03 else R.id.menu_04
                    3 -> bv_home_navigation.selectedItemId = R.id.menu_04
                }
            }
        })
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null && intent.extras != null) {
            pushData = getString("pushData") ?: ""
        }
        if (pushData.isNotEmpty()) {
            handlePushData(pushData)
        }
        // Until the pages exist, initFragment replays this intent once they are built.
        if (!::mPagerAdapter.isInitialized) {
            return
        }
        // 跳转到指定的 Item
        val fragmentIndex = mPagerAdapter.getFragmentIndex(getSerializable("index") as Class<*>?)
        if (fragmentIndex == -1) {
            return
        }
        vp_home_pager.currentItem = fragmentIndex
        // Same position-to-menu mapping as onPageSelected.
        when (fragmentIndex) {
            0 -> {
                bv_home_navigation.selectedItemId = R.id.menu_01
            }
            1 -> {
                bv_home_navigation.selectedItemId = if (isOpenConsult == 1)  R.id.menu_02 else R.id.menu_03
            }
            2 -> {
                bv_home_navigation.selectedItemId = if (isOpenConsult == 1)  R.id.menu_03 else R.id.menu_04
            }
            3 -> {
                bv_home_navigation.selectedItemId = R.id.menu_04
            }
        }
    }

    /**
     * The payload is JSON whose custom field is itself a JSON string; only pageCode 2 acts,
     * selecting page 1. Any parse error or missing field is swallowed and leaves the screen as it
     * is.
     */
    private fun handlePushData(pushData: String) {
        try {
            val payload = JSONObject(pushData)
            val custom = payload.getString("custom")
            val customObj = JSONObject(custom)
            val pageCode = customObj.getInt("pageCode")
            if (pageCode == 2) {
                //进入到消息界面
                vp_home_pager.currentItem = 1
                bv_home_navigation.selectedItemId = R.id.menu_02
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returning true marks the item as selected; menu_03 and menu_04 move one page lower when the
     * consult page is absent, so menu_04 goes to page 2.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_01 -> {
                vp_home_pager.currentItem = 0
                return true
            }
            R.id.menu_02 -> {
                vp_home_pager.currentItem = 1
                return true
            }
            R.id.menu_03 -> {
                vp_home_pager.currentItem = if (isOpenConsult == 1)  2 else 1
                return true
            }
            R.id.menu_04 -> {
                vp_home_pager.currentItem = if (isOpenConsult == 1)  3 else 2
                return true
            }
            else -> return false
        }
    }

    override fun onBackPressed() {
        // The first press only shows the exit hint; a second press detected by DoubleClickHelper
        // continues.
        if (!DoubleClickHelper.isOnDoubleClick()) {
            toast(R.string.home_exit_hint)
            return
        }
        // 将任务栈移到后台
        moveTaskToBack(false)
        // Activities are finished 300 ms after the task moves to the back.
        postDelayed(Runnable { ActivityManager.getInstance().finishAllActivities() }, 300)
    }

    override fun checkAppSuccess(data: ResponseCheckApp) {
        // The dialog appears only when the installed version code is lower than the server's, for
        // example 5 against 6; an equal or higher code shows nothing.
        if (PhoneUtil.packageCode(this) < data.versionCode) {
            UpdateDialog.Builder(this)
                .setVersionName(data.version)
                .setForceUpdate(data.isForce)
                .setUpdateLog(data.message)
                .setDownloadUrl(data.url)
                .show()
        }
    }

    override fun isOpenConsult(responseMyBluetooth: ResponseMyBluetooth) {
        isOpenConsult = responseMyBluetooth.isOpenConsult
        // The menu item is removed before initFragment so the bar's items and the pages line up
        // one to one.
        if (isOpenConsult != 1) {
            bv_home_navigation.menu.removeItem(R.id.menu_02)
        }
        initFragment()
    }

    override fun showError(msg: String) {
        // The consult flag could not be read, so the pages are built as with consult off.
        bv_home_navigation.menu.removeItem(R.id.menu_02)
        initFragment()
    }

}
