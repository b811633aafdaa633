/*
 * Subclasses JCommonService without overrides, so its behavior comes from the JPush library.
 */
package com.zz.doctors.widget

import cn.jpush.android.service.JCommonService

class JPushService : JCommonService() {

}
