/*
 * Maps three lookup keys to one shared base URL. getAllUrl builds a fresh HashMap on each call
 * from the current values of the static fields.
 */
package com.zz.doctors.http.okhttp;

import java.util.HashMap;
import java.util.Map;

public class AppUrlConfig {

    public static String BAIDU_URL = "https://203.0.113.10/doctor/";
    public static String TEST_KEY = "test_api_1";

    public static String TEST_KEY_2 = "test_api_2";

    public static String TEST_KEY_3 = "test_api_3";

    public static Map<String, String> getAllUrl() {
        Map<String, String> urlMap = new HashMap<>();
        urlMap.put(TEST_KEY, BAIDU_URL);
        urlMap.put(TEST_KEY_2, BAIDU_URL);
        urlMap.put(TEST_KEY_3, BAIDU_URL);
        return urlMap;
    }
}
