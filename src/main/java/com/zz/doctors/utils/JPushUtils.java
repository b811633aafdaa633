package com.zz.doctors.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.helper.Logger;

import com.alibaba.fastjson.JSONObject;
import com.zz.doctors.MainActivity;
import com.zz.doctors.ui.login.LoginActivity;

public class JPushUtils {

    /**
     * A stored token means the user is logged in. In that case MainActivity receives the extras,
     * serialized again (empty without extras), as "pushData". Otherwise LoginActivity opens
     * without the payload.
     */
    public static void onNotifyMessageOpened(Context context, String extras) {
        Logger.e("JPushUtils", "onNotifyMessageOpened:" + extras);

        JSONObject jpush = JSONObject.parseObject(extras);
        Logger.e("JPushUtils", "onNotifyMessageOpened111111:" + extras);
        Intent intentNotice = null;
        if (!TextUtils.isEmpty(SharedPre.getString("token", ""))) {
            intentNotice = new Intent(context, MainActivity.class);
            intentNotice.putExtra("pushData", jpush == null ? "" : jpush.toJSONString());
        } else {
            intentNotice = new Intent(context, LoginActivity.class);
        }
        if (intentNotice != null) {
            // NEW_TASK is required because context may not be an Activity.
            intentNotice.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentNotice);
        }

    }
}
