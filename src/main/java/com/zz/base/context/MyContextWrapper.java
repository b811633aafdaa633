package com.zz.base.context;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Gives every screen a base context with the font scale fixed at 1, so the system font size
 * setting does not break the layouts.
 */
public class MyContextWrapper {

    public static Context wrap(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        if (configuration.fontScale == 1f) {
            return context;
        }
        configuration.fontScale = 1f;
        return context.createConfigurationContext(configuration);
    }
}
