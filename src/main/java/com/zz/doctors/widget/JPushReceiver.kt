/*
 * Receives JPush callbacks for custom messages, arriving and opened notifications, and command
 * results, and logs each one. Only an opened notification is passed on, with its extras, to
 * JPushUtils.onNotifyMessageOpened. For command 10000 with non-null extras, it reads the token and
 * maps the numeric platform code to a vendor label for the log. No state is kept between
 * callbacks.
 */
package com.zz.doctors.widget

import android.content.Context
import android.util.Log

import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.zz.doctors.utils.JPushUtils

class JPushReceiver : JPushMessageReceiver() {
    private val TAG = "JPushReceiver";

    override fun onMessage(context: Context?, message: CustomMessage?) {
        super.onMessage(context, message)
        Log.e(TAG, "===接收到的自定义消息" + message);
        //自定义透传消息
    }

    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageArrived(context, message)
        Log.e(TAG, "===接收到的通知" + message);
    }

    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageOpened(context, message)
        Log.e(TAG, "===点击通知" + message);
        // Through the safe call, a null message hands null extras to JPushUtils.
        JPushUtils.onNotifyMessageOpened(context, message?.notificationExtras);
    }

    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage?) {
        super.onCommandResult(context, cmdMessage)
        Log.e(TAG, "===厂商通道回调说明 " + cmdMessage)
        // Any other command code, or a null cmdMessage, is only logged above.
        if (cmdMessage != null && cmdMessage.cmd == 10000) {
            if (cmdMessage.extra != null) {
                // 示例：获取厂商通道（华为，小米，oppo，fcm）的注册token
                var token = cmdMessage.extra.getString("token");
                // Codes without a case, such as 7 or 0, fall through to the else label.
                var token_type = when (cmdMessage.extra.getInt("platform")) {
                    1 -> "小米"
                    2 -> "华为"
                    3 -> "魅族"
                    4 -> "OPPO"
                    5 -> "VIVO"
                    6 -> "ASUS"
                    8 -> "FCM"
                    else -> "unkown"
                }

                Log.e(TAG, "获取到 $token_type 的token: $token");
            }
        }
    }
}
