/*
 * Shows the account settings screen, where the row text is the phone number stored under the cell
 * key (empty if none is stored) and two rows open the change-password and account-cancel screens.
 */
package com.zz.doctors.ui.navme.activity

import com.zz.doctors.MainPresenter
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpActivity
import com.zz.doctors.utils.SharedPre
import com.zz.widget.layout.SettingBar

class AccountPasswordActivity : AppMvpActivity<MainPresenter>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_account_password
    }

    override fun initView() {
        findViewById<SettingBar>(R.id.sb_account_password).setRightText(SharedPre.getString("cell", ""))
        findViewById<SettingBar>(R.id.sb_change_password).setOnClickListener {
            startActivity(ChangePasswordActivity::class.java)
        }
        findViewById<SettingBar>(R.id.sb_account_logout).setOnClickListener {
            startActivity(AccountCancelActivity::class.java)
        }
    }

    override fun initData() {
    }

}
