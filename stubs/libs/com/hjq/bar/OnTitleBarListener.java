/*
 * Stand-in for the hjq TitleBar's click listener (com.hjq.bar): told of clicks on the left view,
 * the title and the right view.
 */
package com.hjq.bar;

import android.view.View;

public interface OnTitleBarListener {

    default void onLeftClick(View titleBar) {
    }

    default void onTitleClick(View titleBar) {
    }

    default void onRightClick(View titleBar) {
    }
}
