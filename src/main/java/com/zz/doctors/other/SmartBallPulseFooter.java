package com.zz.doctors.other;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.zz.doctors.R;

/**
 * The app's default load-more footer: pulsing balls in the accent colour, like the refresh header.
 */
public class SmartBallPulseFooter extends BallPulseFooter {

    public SmartBallPulseFooter(Context context) {
        super(context);
        setAnimatingColor(ContextCompat.getColor(context, R.color.common_accent_color));
    }
}
