package com.zz.doctors.ui.navhome.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zz.doctors.R;
import com.zz.doctors.app.AppAdapter;

import java.util.List;

/**
 * A single-choice list of names (the measurement inducements): the selected row is highlighted,
 * and tapping a row selects it.
 */
public class CommonSelectAdapter extends AppAdapter<Object> {

    private int mSelect = -1;

    public CommonSelectAdapter(Context context) {
        super(context);
    }

    /** Raw list: the screens pass both a List<Any?> and a List<String> of names. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void setData(List data) {
        super.setData(data);
    }

    public void setSelect(int position) {
        mSelect = position;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private final TextView tv_select_name;

        private ViewHolder() {
            super(R.layout.common_select_item);
            tv_select_name = findViewById(R.id.tv_select_name);
            getItemView().setOnClickListener(v -> setSelect(getLayoutPosition()));
        }

        @Override
        public void onBindView(int position) {
            tv_select_name.setText(String.valueOf(getItem(position)));
            boolean selected = position == mSelect;
            tv_select_name.setSelected(selected);
            tv_select_name.setTextColor(Color.parseColor(selected ? "#AB236E" : "#333333"));
        }
    }
}
