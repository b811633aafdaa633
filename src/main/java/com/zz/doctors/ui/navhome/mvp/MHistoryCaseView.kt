/*
 * Declares no callbacks beyond BaseMvpView; it serves as MHistoryCasePresenter's view type.
 */
package com.zz.doctors.ui.navhome.mvp

import com.zz.base.mvp.BaseMvpView

interface MHistoryCaseView : BaseMvpView{
}
