/*
 * Lists a food's nutrient rows from ResponseFoodRecommendGet.TraceElement items, each with a name
 * and one combined value text.
 */
package com.zz.doctors.ui.navhome.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zz.doctors.R;
import com.zz.doctors.app.AppAdapter;
import com.zz.doctors.ui.navhome.navdata.ResponseFoodRecommendGet;

/**
 * The nutrient rows of a food's detail page: name, then value and unit.
 */
public class MeatFoodDetailAdapter extends AppAdapter<ResponseFoodRecommendGet.TraceElement> {

    public MeatFoodDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private final TextView tv_trace_element_name, tv_trace_element_value;

        private ViewHolder() {
            super(R.layout.meat_food_trace_element_item);
            tv_trace_element_name = findViewById(R.id.tv_trace_element_name);
            tv_trace_element_value = findViewById(R.id.tv_trace_element_value);
        }

        @Override
        public void onBindView(int position) {
            ResponseFoodRecommendGet.TraceElement item = getItem(position);
            tv_trace_element_name.setText(item.getName());
            // Value and unit are concatenated with no separator, so value 12 and unit mg show as
            // 12mg. Both are declared non-null with empty defaults, so an empty unit leaves just
            // the value.
            tv_trace_element_value.setText(item.getValue() + item.getUnit());
        }
    }
}
