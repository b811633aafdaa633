/*
 * Parses each response body as JSON and turns any body whose "code" is not 0 into a thrown
 * MyException carrying that code and "msg". Code 201003 first clears the stored login values and
 * reopens CodeLoginActivity. Bodies that are not JSON objects, or whose code is 0, pass through
 * unchanged.
 */
package com.zz.doctors.http.interceptor;

import com.zz.doctors.app.AppApplication;
import com.zz.doctors.manager.ActivityManager;
import com.zz.doctors.ui.login.CodeLoginActivity;
import com.zz.doctors.utils.SharedPre;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleErrorInterceptor extends ResponseBodyInterceptor{
    @Override
    Response intercept(Response originalResponse, String url, String responseBody) throws IOException {
        JSONObject bodyObject = null;
        try {
            bodyObject = new JSONObject(responseBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A missing "code" reads as -1, so a JSON object without that field is also treated as an
        // error.
        if (bodyObject != null && (bodyObject.optInt("code",-1) != 0)) {

            if(originalResponse.body() == null) {
                return originalResponse;
            }
            if (bodyObject.optInt("code",-1) ==201003) {
                //登录过期
                exitApp();
            }
            throw new MyException(bodyObject.optInt("code",-1), bodyObject.optString("msg"));

        }
        return originalResponse;
    }

    void exitApp() {
        SharedPre.set("token", "");
        SharedPre.set("userInfoId", "");
        SharedPre.set("userId", "");
        SharedPre.set("cell", "");
        CodeLoginActivity.Companion.start(AppApplication.getContext());
        ActivityManager.getInstance().finishAllActivities(CodeLoginActivity.class);

    }
}
