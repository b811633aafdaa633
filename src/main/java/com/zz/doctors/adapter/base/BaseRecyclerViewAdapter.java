package com.zz.doctors.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zz.doctors.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A typed list adapter: subclasses give the item layout and bind a row through a
 * {@link BaseViewHolder}. A tap on a row, or on a child fetched with getView(id, true), is reported
 * to the listener set with {@link #setOnItemClickListener}.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context context;
    protected MyItemClickListener mItemClickListener;
    private final List<T> mDatas = new ArrayList<>();

    public BaseRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    @LayoutRes
    public abstract int getLayoutId(int viewType);

    public abstract void bindData(BaseViewHolder holder, int position);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false);
        BaseViewHolder holder = new BaseViewHolder(itemView);
        holder.setOnViewClickListener(view -> {
            int position = holder.getAdapterPosition();
            if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mItemClickListener.onItemClick(view, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        bindData(holder, position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void addData(List<T> data) {
        if (data != null) {
            mDatas.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void addData(T item) {
        mDatas.add(item);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /** Removes one row with the removal animation; the rows after it are rebound. */
    public void removeItem(int position) {
        mDatas.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mDatas.size() - position);
    }

    /** Removes one row and redraws the whole list. */
    public void removeData(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }
}
