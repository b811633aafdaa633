/*
 * Shows one bundled HTML statistics page for a patient inside a BrowserView. newInstance stores
 * the page type and patient id as arguments. initView hands this fragment to the BrowserView as
 * its lifecycle owner. initData picks the asset page from the type and loads it with the patient
 * id, stored token and host appended. Both methods look up the view with !!, so the fragment's
 * view must already exist when they run.
 */
package com.zz.doctors.ui.navhome.activity.count

import android.os.Bundle
import com.growingio.android.sdk.autoburry.VdsAgent
import com.zz.doctors.MainPresenter
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpFragment
import com.zz.doctors.other.AppConfig
import com.zz.doctors.ui.navhome.activity.StatusCountActivity
import com.zz.doctors.utils.SharedPre
import com.zz.doctors.widget.BrowserView

class DetailCountFragment : AppMvpFragment<StatusCountActivity?, MainPresenter?>() {
  override fun getLayoutId(): Int = R.layout.fragment_status_count_detail

  override fun initView() {

    val webView = view?.findViewById<BrowserView>(R.id.webview_alls)
    webView!!.setLifecycleOwner(this)

  }

  override fun initData() {

    // Types 1, 2 and 3 each map to one asset page, and the three branches differ only in the file
    // name. Any other type loads nothing and leaves the web view blank.
    if (getInt(INDEX) == 1) {
      val webView = view?.findViewById<BrowserView>(R.id.webview_alls)!!
      // startDate and endDate go out empty. patientId, the stored token and the server address
      // (the doctors.host setting) that the page fetches the readings from are query parameters.
      val url = "file:///android_asset/index_collection_xueya_stat.html?patientId="+getInt(ID)+"&token="+ SharedPre.getString("token", "") +"&startDate=&endDate=&debug=1&host="+ AppConfig.getHostUrl()
      webView.loadUrl(url)
      // GrowingIO WebView tracking
      VdsAgent.loadUrl(webView, url)
    } else if (getInt(INDEX) == 2) {
      val webView = view?.findViewById<BrowserView>(R.id.webview_alls)!!
      val url = "file:///android_asset/index_collection_xuetang_stat.html?patientId="+getInt(ID)+"&token="+ SharedPre.getString("token", "") +"&startDate=&endDate=&debug=1&host="+ AppConfig.getHostUrl()
      webView.loadUrl(url)
      VdsAgent.loadUrl(webView, url)
    } else if (getInt(INDEX) == 3) {
      val webView = view?.findViewById<BrowserView>(R.id.webview_alls)!!
      val url = "file:///android_asset/index_collection_xuezhi_stat.html?patientId="+getInt(ID)+"&token="+ SharedPre.getString("token", "") +"&startDate=&endDate=&debug=1&host="+ AppConfig.getHostUrl()
      webView.loadUrl(url)
      VdsAgent.loadUrl(webView, url)
    }

  }

  companion object {
    val INDEX="INDEX"
    val ID="patientId"


    /**
     * Keeping type and patientId in the arguments Bundle rather than in fields lets Android
     * restore them when it recreates the fragment.
     */
    fun newInstance(type:Int,patientId:Int): DetailCountFragment {
      val bundle = Bundle()
      val fragment = DetailCountFragment()
      bundle.putInt(INDEX,type )
      bundle.putInt(ID,patientId )
      fragment.arguments=bundle
      return fragment
    }
  }

}
