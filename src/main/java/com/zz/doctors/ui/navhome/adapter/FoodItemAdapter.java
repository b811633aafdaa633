/*
 * Fills one row per food of a meal from FoodResultVO items. The picture is fetched through Glide
 * with crop and rounded corners. The portion text is built by copiesText, which ReplaceFoodAdapter
 * also uses for its option labels.
 */
package com.zz.doctors.ui.navhome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.zz.doctors.R;
import com.zz.doctors.app.AppAdapter;
import com.zz.doctors.http.glide.GlideApp;
import com.zz.doctors.ui.navhome.navdata.FoodResultVO;

/**
 * The foods of the selected meal: picture, name, portion (copies and unit) and weight.
 */
public class FoodItemAdapter extends AppAdapter<FoodResultVO> {

    public FoodItemAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private final ImageView img_food;
        private final TextView tv_food_name, tv_food_copies, tv_food_weight;

        private ViewHolder() {
            super(R.layout.food_item_layout);
            img_food = findViewById(R.id.img_food);
            tv_food_name = findViewById(R.id.tv_food_name);
            tv_food_copies = findViewById(R.id.tv_food_copies);
            tv_food_weight = findViewById(R.id.tv_food_weight);
        }

        @Override
        public void onBindView(int position) {
            FoodResultVO item = getItem(position);
            // Converts 6dp to pixels for this screen's density, so the corner radius looks the
            // same at any density.
            int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                    getResources().getDisplayMetrics());
            // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped bitmap
            // that fills the view rather than on the full picture.
            GlideApp.with(getContext()).load(item.getImageUrl())
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)))
                    .into(img_food);
            tv_food_name.setText(item.getName());
            // A null unit adds nothing, so copies 2.0 with a null unit shows 2.
            tv_food_copies.setText(copiesText(item.getCopies()) + (item.getUnit() == null ? "" : item.getUnit()));
            tv_food_weight.setText(TextUtils.isEmpty(item.getWeight()) ? "" : item.getWeight());
        }
    }

    /** 1.0 shows as "1", 0.5 as "0.5". */
    static String copiesText(double copies) {
        // Whole values are cast to long to drop the trailing .0. For example, 3.0 equals rint(3.0)
        // and shows as 3, while 1.5 differs from rint(1.5) and keeps String.valueOf's 1.5.
        return copies == Math.rint(copies) ? String.valueOf((long) copies) : String.valueOf(copies);
    }
}
