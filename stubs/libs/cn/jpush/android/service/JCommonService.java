/*
 * Stand-in for JPush's common service (cn.jpush.android.service), which the app subclasses and
 * registers; with no push service to talk to it offers no binding.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
