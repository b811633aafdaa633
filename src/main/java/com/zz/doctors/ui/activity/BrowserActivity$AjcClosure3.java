/*
 * Around-advice closure for start(Context, String). Its run casts the stored context, url and join
 * point back by index and passes them to startUrlNetCheck.
 */
package com.zz.doctors.ui.activity;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BrowserActivity$AjcClosure3 extends AroundClosure {
    public BrowserActivity$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BrowserActivity.startUrlNetCheck((Context) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
