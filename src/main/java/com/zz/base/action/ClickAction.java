/*
 * Lets an implementer register itself as the click listener of views, by id or by reference;
 * onClick does nothing until overridden.
 */
package com.zz.base.action;

import android.view.View;

/**
 * Click plumbing: one listener for several views.
 */
public interface ClickAction extends View.OnClickListener {

    <V extends View> V findViewById(int id);

    default void setOnClickListener(int... ids) {
        for (int id : ids) {
            // Each id must exist in the layout.
            findViewById(id).setOnClickListener(this);
        }
    }

    default void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    default void onClick(View v) {
    }
}
