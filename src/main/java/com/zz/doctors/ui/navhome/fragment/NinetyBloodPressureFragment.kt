package com.zz.doctors.ui.navhome.fragment

import com.zz.base.mvp.CreatePresenter
import com.zz.doctors.ui.navhome.mvp.SevenBloodPressurePresenter

/**
 * 近 90 天血压折线图
 */
@CreatePresenter(presenter = [SevenBloodPressurePresenter::class])
class NinetyBloodPressureFragment(patientId: Int = -1) : ThirtyBloodPressureFragment(patientId, 3)
