package com.zz.doctors.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of {@link com.zz.doctors.adapter.base.BaseRecyclerViewAdapter}: caches the views it
 * looks up, and makes the row and the children fetched with getView(id, true) report taps.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private View.OnClickListener mClickListener;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /** Set by the adapter: the row itself reports taps from then on. */
    public void setOnViewClickListener(View.OnClickListener listener) {
        mClickListener = listener;
        itemView.setOnClickListener(listener);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return (V) view;
    }

    /** Looks a child up; when clickable, a tap on it is reported with the child as the view. */
    public View getView(@IdRes int id, boolean clickable) {
        View view = getView(id);
        if (clickable && view != null) {
            view.setOnClickListener(mClickListener);
        }
        return view;
    }
}
