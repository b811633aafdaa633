/*
 * Stand-in for JPush's message receiver (cn.jpush.android.service): the app overrides the
 * callbacks. The push service can't be reached; what stands in for it is the broadcast to the
 * receiver the manifest declares (action cn.jpush.android.intent.RECEIVE_MESSAGE): with the extra
 * "type" "notification_opened" it is a notification the user tapped, its extras JSON in "extras".
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("notification_opened".equals(intent.getStringExtra("type"))) {
            NotificationMessage message = new NotificationMessage();
            message.notificationExtras = intent.getStringExtra("extras");
            onNotifyMessageOpened(context, message);
        }
    }

    public void onMessage(Context context, CustomMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }
}
