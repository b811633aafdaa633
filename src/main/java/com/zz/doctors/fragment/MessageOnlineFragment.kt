/*
 * Shows online messages as two MessageUnreadFragment lists, "0" for no reply and "1" for replied,
 * stacked in one container. A radio group switches between them by hiding and showing. initView
 * registers with EventBus before building the children and wiring the radio group, and onDestroy
 * unregisters. A "qa_refresh" event selects the no-reply tab and refreshes that list.
 */
package com.zz.doctors.fragment

import android.graphics.Color
import androidx.fragment.app.Fragment
import com.zz.base.mvp.CreatePresenter
import com.zz.doctors.MainActivity
import com.zz.doctors.R
import com.zz.doctors.app.TitleBarMvpFragment
import com.zz.doctors.other.MessageEvent
import kotlinx.android.synthetic.main.fragment_online_message.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@CreatePresenter(presenter =[MessagePresenter::class])
class MessageOnlineFragment : TitleBarMvpFragment<MainActivity,MessagePresenter>(), MessageView {
    private lateinit var  unreadFragment: MessageUnreadFragment
    private lateinit var readFragment: MessageUnreadFragment



    override fun getLayoutId(): Int {
        return R.layout.fragment_online_message
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        initFragment()
        // The selected tab's text turns white and the other uses tv_AB236E; a check change that
        // leaves neither button checked changes nothing.
        rgTitle.setOnCheckedChangeListener { group, checkedId ->
            if (rbReplied.isChecked){
                checkFragment(readFragment)
                rbReplied.setTextColor(Color.WHITE)
                rbNoReply.setTextColor(resources.getColor(R.color.tv_AB236E))
            }else if(rbNoReply.isChecked){
                checkFragment(unreadFragment)
                rbNoReply.setTextColor(Color.WHITE)
                rbReplied.setTextColor(resources.getColor(R.color.tv_AB236E))
            }
        }
    }

    override fun initData() {
    }
    private fun initFragment(){
        unreadFragment = MessageUnreadFragment("0")
        readFragment = MessageUnreadFragment("1")
        // Both lists are added once with unread visible; later switches only hide and show, so
        // each list keeps its loaded state.
        val beginTransaction = childFragmentManager.beginTransaction()
        beginTransaction.add(R.id.fragment,unreadFragment,"unread")
        beginTransaction.add(R.id.fragment,readFragment,"read")
        beginTransaction.show(unreadFragment)
        beginTransaction.hide(readFragment)
        // commitAllowingStateLoss lets the commit run even after the host's state is saved, at the
        // cost of the change not being restored.
        beginTransaction.commitAllowingStateLoss()
    }

    fun checkFragment(fragment: Fragment){
        val beginTransaction = childFragmentManager.beginTransaction()
        // Hiding both before showing the target makes the result independent of which list was
        // visible.
        beginTransaction.hide(unreadFragment)
        beginTransaction.hide(readFragment)
        beginTransaction.show(fragment)
        beginTransaction.commitAllowingStateLoss()
    }

    override fun isStatusBarEnabled(): Boolean {
        // Returns the opposite of the base class setting.
        return !super.isStatusBarEnabled()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if (event.tag=="qa_refresh"){
            // Selects the no-reply tab first, then reloads that list.
            rgTitle.check(R.id.rbNoReply)
            unreadFragment.onListRefresh()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this)
    }
}
