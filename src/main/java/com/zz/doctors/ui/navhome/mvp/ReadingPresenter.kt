/*
 * Presenter bound to ReadingView that declares no requests or state of its own.
 */
package com.zz.doctors.ui.navhome.mvp

import com.zz.base.mvp.BasePresenter

class ReadingPresenter : BasePresenter<ReadingView>(){


}
