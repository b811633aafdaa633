/*
 * Renders the meal tabs from MealType items. The adapter keeps no selection of its own, so the
 * highlight and the clock-in label are read from each item on every bind. Changing them means
 * updating the items and refreshing the list.
 */
package com.zz.doctors.ui.navhome.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zz.doctors.R;
import com.zz.doctors.app.AppAdapter;
import com.zz.doctors.ui.navhome.activity.NewFoodRecommendActivity;

/**
 * The four meal tabs (breakfast, lunch, dinner, snack): the checked one is highlighted with an
 * underline, and a clocked-in meal shows "已打卡".
 */
public class FoodMealTypeAdapter extends AppAdapter<NewFoodRecommendActivity.MealType> {

    public FoodMealTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private final TextView tv_meal_type_name, tv_meal_type_clock;
        private final View view_meal_type_line;

        private ViewHolder() {
            super(R.layout.food_meal_type_item);
            tv_meal_type_name = findViewById(R.id.tv_meal_type_name);
            tv_meal_type_clock = findViewById(R.id.tv_meal_type_clock);
            view_meal_type_line = findViewById(R.id.view_meal_type_line);
        }

        @Override
        public void onBindView(int position) {
            NewFoodRecommendActivity.MealType item = getItem(position);
            tv_meal_type_name.setText(item.getName());
            tv_meal_type_name.setSelected(item.getIscheck());
            tv_meal_type_name.setTextColor(Color.parseColor(item.getIscheck() ? "#AB236E" : "#333333"));
            // INVISIBLE keeps the underline's space in the layout, so tabs keep the same height as
            // the check moves between them.
            view_meal_type_line.setVisibility(item.getIscheck() ? View.VISIBLE : View.INVISIBLE);
            // GONE removes the label's space when the meal has no clock-in.
            tv_meal_type_clock.setVisibility(item.isClock() ? View.VISIBLE : View.GONE);
        }
    }
}
