/*
 * Stand-in for MPAndroidChart's easing curves (com.github.mikephil.charting.animation).
 */
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/**
 * Only EaseInOutQuart exists here, unlike MPAndroidChart's full set of curves.
 */
public final class Easing {

    public interface EasingFunction extends TimeInterpolator {
    }

    public static final EasingFunction EaseInOutQuart = input -> {
        float t = input * 2;
        if (t < 1) {
            return 0.5f * t * t * t * t;
        }
        t -= 2;
        return -0.5f * (t * t * t * t - 2);
    };

    private Easing() {
    }
}
