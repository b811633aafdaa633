/*
 * Sets up third-party libraries once at app startup. initThirdParty runs the setup steps in a
 * fixed order, guarded by the first flag, so repeated calls do nothing. The steps cover:
 * SmartRefreshLayout's global header, footer and layout defaults; a StrictMode VM policy; JPush;
 * GrowingIO; and Bugly. JPush and Bugly read AppApplication.mContext and GrowingIO reads
 * AppApplication.instance, so these must be set before the call.
 */
package com.zz.doctors.app

import android.os.Build
import android.os.StrictMode
import android.util.Log
import androidx.core.content.ContextCompat
import cn.jpush.android.api.JPushInterface
import com.growingio.android.sdk.collection.Configuration
import com.growingio.android.sdk.collection.GrowingIO
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.bugly.crashreport.CrashReport
import com.zz.doctors.R
import com.zz.doctors.other.AppConfig
import com.zz.doctors.other.SmartBallPulseFooter

object InitGlobal {
   /**
    * Set to false by the first initThirdParty call, so every later call skips all setup.
    */
   var  first:Boolean=true
   @JvmStatic
   fun initThirdParty(){
      if (first){
         first=false
         initCamera()
         initSmartRefresh()
         initJPush()
         initGrowingIo()
         initBugly()  //异常收集分析
      }
   }
   private fun initSmartRefresh(){
      SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
         val header = MaterialHeader(context)
         // Tints the pull-to-refresh spinner with the accent color; the !! throws if the library
         // passes a null context.
         header.setColorSchemeColors(ContextCompat.getColor(context!!, R.color.common_accent_color))
         return@setDefaultRefreshHeaderCreator header
      }
//设置全局的Footer构建器
      SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
         SmartBallPulseFooter(context)
      }
//设置全局初始化器
      SmartRefreshLayout.setDefaultRefreshInitializer { context, layout ->
         layout.setEnableHeaderTranslationContent(true)
         layout.setEnableFooterTranslationContent(true)
         layout.setEnableFooterFollowWhenNoMoreData(true)
         // With content shorter than the screen, load-more is disabled, so a short first page
         // never triggers paging.
         layout.setEnableLoadMoreWhenContentNotFull(false)
         layout.setEnableOverScrollDrag(false)
      }
   }
   private fun initCamera(){
      // Only on API 24 and above, installs a VM policy built with no options set, which replaces
      // whatever VM policy was active.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         val builder = StrictMode.VmPolicy.Builder()
         StrictMode.setVmPolicy(builder.build())
      }
   }
   private fun initJPush(){
      JPushInterface.setDebugMode(true) 	// 设置开启日志,发布时请关闭日志
      JPushInterface.init(AppApplication. mContext) 		// 初始化 JPush
      // Logs the JPush registration ID at error level under the JPushInterface-- tag.
      Log.e("JPushInterface--", JPushInterface.getRegistrationID(AppApplication. mContext))
   }
   private fun initGrowingIo(){
      GrowingIO.startWithConfiguration(
              AppApplication.instance, Configuration()
              .trackAllFragments()
              .setChannel("安心健康助手")
              .setDebugMode(false)
      )
   }
   private fun initBugly(){
      // Debug builds, as AppConfig.isDebug reports, run Bugly in its debug mode.
      CrashReport.initCrashReport(AppApplication.mContext, AppConfig.getBuglyId(), AppConfig.isDebug())
   }
}
