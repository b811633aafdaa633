/*
 * Shows a list of image addresses as image tiles. The constructor sets an item click that opens
 * the preview screen with the adapter's whole list and the tapped position, so the preview can
 * page through all the images.
 */
package com.zz.doctors.widget.img;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zz.doctors.R;
import com.zz.doctors.app.AppAdapter;
import com.zz.doctors.http.glide.GlideApp;
import com.zz.doctors.ui.activity.ImagePreviewActivity;

/**
 * A read-only grid of images (URLs); tapping one opens the preview at that image.
 */
public class CommonImgShowAdapter extends AppAdapter<String> {

    public CommonImgShowAdapter(Context context) {
        super(context);
        setOnItemClickListener((recyclerView, itemView, position) ->
                ImagePreviewActivity.start(getContext(), getData(), position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private final ImageView img_show;

        private ViewHolder() {
            // Each holder inflates common_img_show_item and keeps its img_show view for binding.
            super(R.layout.common_img_show_item);
            img_show = findViewById(R.id.img_show);
        }

        @Override
        public void onBindView(int position) {
            // Glide loads the string at this position, center-cropped to fill the tile.
            GlideApp.with(getContext()).load(getItem(position)).transform(new CenterCrop()).into(img_show);
        }
    }
}
