/*
 * View contract that adds no methods beyond those of BaseMvpView.
 */
package com.zz.doctors.ui.navhome.mvp

import com.zz.base.mvp.BaseMvpView

interface ReadingView : BaseMvpView{
}
