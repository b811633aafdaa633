/*
 * Adds no behaviour to RecyclerView: each constructor only forwards to the matching super
 * constructor, so layouts get standard RecyclerView measuring, scrolling and adapters under this
 * class name.
 */
package com.zz.widget.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView that the measurement-history lists are declared with in their layouts.
 */
public class WrapRecyclerView extends RecyclerView {

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
