/*
 * Declares no members; it only binds BasePresenter to MHistoryCaseView.
 */
package com.zz.doctors.ui.navhome.mvp

import com.zz.base.mvp.BasePresenter

class MHistoryCasePresenter : BasePresenter<MHistoryCaseView>() {

}
