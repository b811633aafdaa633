/*
 * Around-advice closure for the four-argument start overload. When the logging aspect proceeds,
 * run unpacks the stored context, url, title, boxed flag and join point by index and hands them to
 * startTitleNetCheck.
 */
package com.zz.doctors.ui.activity;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class BrowserActivity$AjcClosure11 extends AroundClosure {
    public BrowserActivity$AjcClosure11(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BrowserActivity.startTitleNetCheck((Context) state[0], (String) state[1], (String) state[2], Conversions.booleanValue(state[3]), (JoinPoint) state[4]);
        return null;
    }
}
