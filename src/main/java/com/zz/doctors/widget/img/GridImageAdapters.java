package com.zz.doctors.widget.img;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zz.doctors.R;
import com.zz.doctors.app.AppAdapter;
import com.zz.doctors.http.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The "add photo" grid: the chosen images (paths or URLs), each with a delete badge (ll_del), and
 * after them an add tile (img_add_pic) while fewer than selectMax are chosen. Both ids are child
 * clicks the screen handles; getCount() is the number of images, without the add tile.
 */
public class GridImageAdapters extends AppAdapter<String> {

    private int selectMax = 9;

    public GridImageAdapters(Context context) {
        super(context);
    }

    public int getSelectMax() {
        return selectMax;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return getCount() < selectMax ? getCount() + 1 : getCount();
    }

    // The add tile comes and goes with the image count, so the whole grid is redrawn on each change.

    @Override
    public void addData(List<String> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        if (getData() == null) {
            setData(new ArrayList<>(data));
        } else {
            getData().addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public void removeItem(int position) {
        getData().remove(position);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private final ImageView img_pic, img_add_pic;
        private final View ll_del;

        private ViewHolder() {
            super(R.layout.grid_image_item);
            img_pic = findViewById(R.id.img_pic);
            img_add_pic = findViewById(R.id.img_add_pic);
            ll_del = findViewById(R.id.ll_del);
        }

        @Override
        public void onBindView(int position) {
            boolean addTile = position == getCount();
            img_add_pic.setVisibility(addTile ? View.VISIBLE : View.GONE);
            img_pic.setVisibility(addTile ? View.GONE : View.VISIBLE);
            ll_del.setVisibility(addTile ? View.GONE : View.VISIBLE);
            if (!addTile) {
                GlideApp.with(getContext()).load(getItem(position)).transform(new CenterCrop()).into(img_pic);
            }
        }
    }
}
