/*
 * Binds a list of exercise records to rows that each show a one-based attempt label and the
 * record's exercise time as text, and highlights the rows whose record is flagged as checked.
 */
package com.zz.doctors.ui.navhome.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.zz.doctors.R;
import com.zz.doctors.app.AppAdapter;
import com.zz.doctors.ui.navhome.navdata.ExerciseRecordsResultVOS;
import com.zz.doctors.utils.TimeUtils;

public class SportsCountTimeAdapter extends AppAdapter<ExerciseRecordsResultVOS> {
    public SportsCountTimeAdapter(Context context) {
        super(context);
    }

    @Override
    public SportsCountTimeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SportsCountTimeAdapter.ViewHolder();
    }


    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        /**
         * Field initialisers run after the super(...) call in the constructor below returns, so
         * these lookups see the layout passed to it.
         */
        AppCompatTextView meal_data = findViewById(R.id.meal_data);
        AppCompatTextView tv_name=findViewById(R.id.tv_name);
        private ViewHolder() {
            super(R.layout.sports_time_title_nums_item);
        }

        @Override
        public void onBindView(int position) {
            // Position is zero-based, so the first row reads 第1次 and position 4 reads 第5次.
            tv_name.setText("第"+(position+1)+"次");
            meal_data.setText(TimeUtils.secondsToTimeText(getItem(position).getExerciseTime()));
            // The else branch clears the background, so a recycled view that was highlighted for a
            // checked record loses the highlight when it is rebound to an unchecked one.
            if (getItem(position).getIscheck()) {
                meal_data.setBackgroundResource(R.drawable.sports_time_title_nums_bg);
            } else {
                meal_data.setBackground(null);
            }
        }
    }

}
