/*
 * Shows a meal's replacement choices as a list of groups, each binding a nested three-column grid
 * of options through a private OptionAdapter. The checked state lives in each FoodReplaceDetails
 * object's mutable isCheck flag rather than in either adapter. It is therefore held by the data
 * list passed in, and reappears whenever a group is bound again with the same objects.
 */
package com.zz.doctors.ui.navhome.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zz.doctors.R;
import com.zz.doctors.app.AppAdapter;
import com.zz.doctors.ui.navhome.navdata.FoodReplaceDetails;
import com.zz.doctors.ui.navhome.navdata.ResponseFoodsReplaceList;

/**
 * The replace-food chooser: one group per food of the meal, each with its replacement options.
 * Within a group one option can be checked; tapping the checked option unchecks it.
 */
public class ReplaceFoodAdapter extends AppAdapter<ResponseFoodsReplaceList.FoodReplaceItem> {

    public ReplaceFoodAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private final TextView tv_replace_food_name;
        private final RecyclerView rcv_replace_food_options;

        private ViewHolder() {
            super(R.layout.replace_food_item);
            tv_replace_food_name = findViewById(R.id.tv_replace_food_name);
            rcv_replace_food_options = findViewById(R.id.rcv_replace_food_options);
            // The layout manager is set once when the holder is created; since holders are reused,
            // only the adapter is swapped on each bind.
            rcv_replace_food_options.setLayoutManager(new GridLayoutManager(getContext(), 3));
        }

        @Override
        public void onBindView(int position) {
            ResponseFoodsReplaceList.FoodReplaceItem item = getItem(position);
            tv_replace_food_name.setText(item.getName());
            // Creates a fresh options adapter per bind, so a recycled holder never keeps the
            // previous group's options or listener.
            OptionAdapter options = new OptionAdapter(getContext());
            options.setOnItemClickListener((recyclerView, itemView, index) -> {
                for (int i = 0; i < options.getCount(); i++) {
                    FoodReplaceDetails option = options.getItem(i);
                    // Clears every option other than the tapped one and flips the tapped one.
                    // Tapping index 1 while index 0 is checked leaves only 1 checked; tapping 1
                    // again leaves none checked.
                    option.setCheck(i == index && !option.isCheck());
                }
                // One full refresh repaints both the newly checked option and the one it replaced.
                options.notifyDataSetChanged();
            });
            rcv_replace_food_options.setAdapter(options);
            options.setData(item.getFoodReplaceDetailsList());
        }
    }

    /** The options of one group: name with portion, highlighted while checked. */
    private static final class OptionAdapter extends AppAdapter<FoodReplaceDetails> {

        private OptionAdapter(Context context) {
            super(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends AppAdapter<?>.ViewHolder {
            private final TextView tv_replace_food_option;

            private ViewHolder() {
                super(R.layout.replace_food_option_item);
                tv_replace_food_option = findViewById(R.id.tv_replace_food_option);
            }

            @Override
            public void onBindView(int position) {
                FoodReplaceDetails option = getItem(position);
                tv_replace_food_option.setText(option.getName() + " "
                        + FoodItemAdapter.copiesText(option.getCopies()) + option.getUnit());
                tv_replace_food_option.setSelected(option.isCheck());
                // Text and background both follow isCheck, so a row rebound after being unchecked
                // returns to the unchecked colours.
                tv_replace_food_option.setTextColor(option.isCheck() ? Color.WHITE : Color.parseColor("#333333"));
                tv_replace_food_option.setBackgroundColor(Color.parseColor(option.isCheck() ? "#AB236E" : "#F5F5F5"));
            }
        }
    }
}
