/*
 * Stand-in for all-base-adapter's row click listener (com.mcxtzhang.commonadapter.rv).
 */
package com.mcxtzhang.commonadapter.rv;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener<T> {

    void onItemClick(ViewGroup parent, View view, T t, int position);

    default boolean onItemLongClick(ViewGroup parent, View view, T t, int position) {
        return false;
    }
}
