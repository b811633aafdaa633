/*
 * Shows a grid of image paths with one extra "add" cell after the pictures while fewer than
 * selectMax are present. getItemCount adds that cell, getItemViewType marks the position equal to
 * the list size as the add cell, and onBindViewHolder either wires that cell to the add callback
 * or loads the path at that position with Glide and wires the optional delete and item-click
 * callbacks. The adapter owns the list: setList appends to it and clearDatList empties it. getList
 * and getDataList hand back that same list, so a caller that edits it must notify the adapter
 * itself.
 */
package com.zz.doctors.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zz.doctors.R;
import com.zz.doctors.http.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private Context context;
    //显示添加图标的标志
    public static final int TYPE_CAMERA = 1;
    // 显示已添加图片的标志
    public static final int TYPE_PICTURE = 2;
    private LayoutInflater mInflater;
    private List<String> list;
    /**
     * Read on each getItemCount call, so a new limit set through setSelectMax applies the next
     * time the grid asks for its count.
     */
    private int selectMax = 9;//最多显示的图片数量
    /**
     * 删除图片
     */
    private OnDelPicClickListener mOnDelPicClickListener = null;  //创建一个删除照片的监听
    /**
     * When true, picture cells show the delete icon and forward its clicks to
     * mOnDelPicClickListener; only the four-argument constructor can set it.
     */
    private boolean isDelPic=false;
    /**
     * 点击添加图片跳转
     */
    private onAddPicClickListener mOnAddPicClickListener;

    /**
     * With this constructor the delete listener stays null and isDelPic is false, so the delete
     * icon is never shown and that listener is never called.
     */
    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
        list = new ArrayList<>();
        isDelPic=false;
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener, OnDelPicClickListener mOnDelPicClickListener, boolean isDelPic) {
        this.context = context;
        this.isDelPic=isDelPic;
        mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
        this.mOnDelPicClickListener = mOnDelPicClickListener;
        list = new ArrayList<>();
    }


    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Appends rather than replaces: two held paths plus a three-path list gives five. A null list
     * is ignored and nothing is redrawn.
     */
    public void setList(List<String> images) {
        if (images!=null){
            list.addAll(images);
            notifyDataSetChanged();
        }
    }
    public List<String>getList(){
        return  list;
    }

    public void clearDatList(){
        list.clear();
        notifyDataSetChanged();
    }
    /*存放选择的图片**/
    public List<String> getDataList() {
        return list;
    }


    @Override
    public int getItemCount() {
        // With selectMax 9 and four paths the count is 5 and position 4 is the add cell; with nine
        // paths the count is 9 and no add cell exists.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    // 创建ViewHolder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.add_imgs_item, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Position list.size() only exists when getItemCount added the extra cell, so this is never
     * true once the limit is reached.
     */
    private boolean isShowAddItem(int position) {
        return position == list.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        //未达到最大数量时，显示继续添加的图标
        if (getItemViewType(position) == TYPE_CAMERA) {
            viewHolder.ivImage.setImageResource(R.drawable.common_img_add_ic);
            viewHolder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            // Holders are recycled, so each branch sets the delete icon's visibility; otherwise a
            // holder reused from a picture could keep a visible delete icon on the add cell.
            viewHolder.ivDelete.setVisibility(View.INVISIBLE);

        } else {
            //根据需要是否显示
            if (isDelPic){
                viewHolder.ivDelete.setVisibility(View.VISIBLE);
                viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // Uses the position captured when the row was bound, while the item click
                        // below reads getAdapterPosition at click time.
                        mOnDelPicClickListener.onDelPicClick(position);  //回调方法，
                    }
                });

            }else{
                viewHolder.ivDelete.setVisibility(View.INVISIBLE);
            }
            GlideApp.with(context)
                    .load(list.get(position))
                    .into(viewHolder.ivImage);
            //itemView 的点击事件
            if (mItemClickListener != null) {
                // Attached only if a listener was set before this row was bound.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        mItemClickListener.onItemClick(viewHolder.getAdapterPosition(), v);

                    }
                });
            }
        }
    }

    /**
     * Both view types use the same add_imgs_item layout; only the bound content differs.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        ImageView ivDelete;

        public ViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.def_img5);
            ivDelete = view.findViewById(R.id.iv_del);
        }
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnDelPicClickListener {  //创建一个删除照片的监听 每次就可以传递一个指定的Position 给回调方法
        void onDelPicClick(int position);  //自定义的回调方法
    }


    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * Set through setOnItemClickListener before rows are bound, or picture rows get no item click.
     */
    protected OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
