/*
 * Renders grouped clinical data. Each outer row has an optional title bar and a nested list, and
 * DateDoctorCaseItemAdapter binds that nested list from the group's own item list. Every outer
 * bind builds a fresh inner adapter, so the rows inside a group are rebuilt each time the group
 * scrolls back into view.
 */
package com.zz.doctors.ui.navhome.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zz.doctors.R;
import com.zz.doctors.app.AppAdapter;
import com.zz.doctors.http.okhttp.response.navhome.HospitalDataVo;
import com.zz.widget.layout.SettingBar;

public class DateDoctorCaseAdapter extends AppAdapter<HospitalDataVo> {
    public DateDoctorCaseAdapter(Context context) {
        super(context);
    }

    @Override
    public DateDoctorCaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DateDoctorCaseAdapter.ViewHolder();
    }


    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private SettingBar sb_title;
        private AppCompatTextView tv_typeName;
        private RecyclerView rvc_hospitaldatavolist;


        private ViewHolder() {
            super(R.layout.data_doctor_case_item);
            sb_title = findViewById(R.id.sb_title);
            tv_typeName = findViewById(R.id.tv_typeName);
            rvc_hospitaldatavolist = findViewById(R.id.rvc_hospitaldatavolist);
        }

        @Override
        public void onBindView(int position) {
            // An empty title hides the title bar. The title must not be null, because equals is
            // called on it. The text goes into tv_typeName, while visibility is toggled on
            // sb_title, which contains it.
            if (getItem(position).getTitle().equals("")) {
                sb_title.setVisibility(View.GONE);
            } else {
                tv_typeName.setText(getItem(position).getTitle());
                sb_title.setVisibility(View.VISIBLE);
            }
            // A new inner adapter is created and attached on every bind before setData runs, which
            // replaces whatever list a recycled row was still holding.
            DateDoctorCaseItemAdapter dateDoctorCaseItemAdapter = new DateDoctorCaseItemAdapter(getContext());
            rvc_hospitaldatavolist.setAdapter(dateDoctorCaseItemAdapter);
            dateDoctorCaseItemAdapter.setData(getItem(position).getList());
        }
    }

}
