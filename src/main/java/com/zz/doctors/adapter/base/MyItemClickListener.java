package com.zz.doctors.adapter.base;

import android.view.View;

/**
 * Click on a row of a {@link BaseRecyclerViewAdapter}: view is the row itself or the clickable
 * child that was tapped, position the row's adapter position.
 */
public interface MyItemClickListener {
    void onItemClick(View view, int position);
}
