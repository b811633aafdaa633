/*
 * Around-advice closure for start(Context, String, boolean). Its run unboxes the stored flag with
 * Conversions.booleanValue and passes context, url, flag and join point to startUrlFlagNetCheck,
 * returning null because start is void.
 */
package com.zz.doctors.ui.activity;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class BrowserActivity$AjcClosure7 extends AroundClosure {
    public BrowserActivity$AjcClosure7(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BrowserActivity.startUrlFlagNetCheck((Context) state[0], (String) state[1], Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
