/*
 * Shows the activity_easy_one_key layout in the shared MVP activity base, typed to MainPresenter,
 * with no view setup or data loading of its own.
 */
package com.zz.doctors.ui.login

import com.zz.doctors.MainPresenter
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpActivity

class EasyOneKeyActivity : AppMvpActivity<MainPresenter>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_easy_one_key
    }

    override fun initData() {
    }

    override fun initView() {
    }

}
