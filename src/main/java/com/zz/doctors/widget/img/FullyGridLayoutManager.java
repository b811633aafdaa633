package com.zz.doctors.widget.img;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The grid of the image lists placed inside scrolling pages. With the list's height set to
 * wrap_content inside a scroll view, GridLayoutManager's auto-measure already lays out every item.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
