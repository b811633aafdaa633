/*
 * A plain View subclass whose onDraw only calls the superclass and adds no drawing of its own.
 */
package com.zz.doctors.http.ktrequest;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class Vieww extends View {

    public Vieww(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
