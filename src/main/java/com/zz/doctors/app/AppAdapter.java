/*
 * Adapter over a list of items that also keeps paging state, a page number starting at 1 and a
 * last-page flag, which callers set and read; nothing here changes them. The item count follows
 * the list and is 0 while none is set.
 */
package com.zz.doctors.app;

import android.content.Context;

import com.zz.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list-backed adapter with the paging state of the list it shows.
 */
public abstract class AppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    private List<T> mDataSet;
    private int mPageNumber = 1;
    private boolean mLastPage;

    public AppAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    public int getCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    public void setData(List<T> data) {
        // The caller's list is kept as is, not copied, so later changes to it show in the adapter.
        mDataSet = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mDataSet;
    }

    public void addData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        if (mDataSet == null || mDataSet.isEmpty()) {
            // Into an empty adapter the data is copied and fully refreshed; otherwise it is
            // appended and only the new range is announced: 10 rows plus 5 inserts positions 10 to
            // 14.
            setData(new ArrayList<>(data));
        } else {
            int start = mDataSet.size();
            mDataSet.addAll(data);
            notifyItemRangeInserted(start, data.size());
        }
    }

    public void clearData() {
        if (mDataSet != null) {
            mDataSet.clear();
            notifyDataSetChanged();
        }
    }

    public T getItem(int position) {
        return mDataSet.get(position);
    }

    public void setItem(int position, T item) {
        if (mDataSet == null) {
            mDataSet = new ArrayList<>();
        }
        mDataSet.set(position, item);
        notifyItemChanged(position);
    }

    public void addItem(T item) {
        if (mDataSet == null) {
            mDataSet = new ArrayList<>();
        }
        mDataSet.add(item);
        notifyItemInserted(mDataSet.size() - 1);
    }

    public void removeItem(int position) {
        mDataSet.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one are rebound so their positions stay current: removing index 1
        // of 5 rebinds the 3 remaining rows from index 1.
        notifyItemRangeChanged(position, mDataSet.size() - position);
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    public void setPageNumber(int number) {
        mPageNumber = number;
    }

    public boolean isLastPage() {
        return mLastPage;
    }

    public void setLastPage(boolean last) {
        mLastPage = last;
    }
}
