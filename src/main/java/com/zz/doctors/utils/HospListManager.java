/*
 * Loads the bundled hospital list from the raw resource hosplist and turns each JSON object into a
 * ResponseHosp. getHospList parses the array that getProvinceJson reads, and a failure in either
 * step ends in null, so callers must handle null rather than an empty list.
 */
package com.zz.doctors.utils;

import android.content.Context;

import com.zz.doctors.R;
import com.zz.doctors.http.okhttp.response.ResponseHosp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HospListManager {
    public static List<ResponseHosp> getHospList(Context context) {
        try {
            JSONArray json = getProvinceJson(context);
            if (json != null) {
                List<ResponseHosp> list = new ArrayList<>(json.length());
                for (int i = 0; i < json.length(); i++) {
                    // Each object must carry hospId, hospName and id; a missing or mistyped key
                    // throws JSONException and the whole list is dropped, not just that entry.
                    JSONObject p = json.getJSONObject(i);
                    list.add(new ResponseHosp(p.getInt("hospId"),
                            p.getString("hospName"),p.getInt("id")));
                }
                return list;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    private static JSONArray getProvinceJson(Context context) {
        try {
            InputStream is = context.getResources().openRawResource(R.raw.hosplist);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.close();
            is.close();
            // The bytes are decoded with the platform default charset before parsing.
            return new JSONArray(baos.toString());
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
