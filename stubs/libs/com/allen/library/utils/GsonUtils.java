/*
 * Stand-in for RxHttpUtils' GsonUtils (com.allen.library.utils): parses JSON with Gson.
 */
package com.allen.library.utils;

import com.google.gson.Gson;

public final class GsonUtils {

    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static <T> T getObject(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
