/*
 * Binds the name/value rows nested inside DateDoctorCaseAdapter's groups, showing each item's name
 * and then its value followed by its unit.
 */
package com.zz.doctors.ui.navhome.fragment.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.zz.doctors.R;
import com.zz.doctors.app.AppAdapter;
import com.zz.doctors.http.okhttp.response.navhome.HospitalDataVoItem;

public class DateDoctorCaseItemAdapter extends AppAdapter<HospitalDataVoItem> {
    public DateDoctorCaseItemAdapter(Context context) {
        super(context);
    }

    @Override
    public DateDoctorCaseItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DateDoctorCaseItemAdapter.ViewHolder();
    }


    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        AppCompatTextView tv_name, tv_value;


        private ViewHolder() {
            super(R.layout.data_doctor_case_item_item);
            tv_name = findViewById(R.id.tv_name);
            tv_value = findViewById(R.id.tv_value);
        }

        @Override
        public void onBindView(int position) {
            tv_name.setText(getItem(position).getName());
            // This uses plain string concatenation, so a value of 5.6 with a unit of mmol/L shows
            // "5.6 mmol/L". A null value or unit prints as the word null.
            tv_value.setText(getItem(position).getValue() + " " + getItem(position).getUnit());
        }
    }

}
