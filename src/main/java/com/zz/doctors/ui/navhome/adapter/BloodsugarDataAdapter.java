/*
 * Binds each blood sugar reading in a list to one row. It reuses the blood pressure adapter's
 * static helpers for the value colour and the inducement text, so both lists render result codes
 * the same way. The inner holder looks up its views once and then refills them on each bind.
 */
package com.zz.doctors.ui.navhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zz.doctors.R;
import com.zz.doctors.app.AppAdapter;
import com.zz.doctors.ui.navhome.navdata.MeasureBgsDataVO;

/**
 * One row per blood sugar measurement of the month: type name, result badge, time, value with
 * its unit, and the recorded inducement. ll_more_task is the row's action button (child click).
 */
public class BloodsugarDataAdapter extends AppAdapter<MeasureBgsDataVO> {

    public BloodsugarDataAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private final TextView tv_measuredName, tv_measuredResult, tv_measuredTime;
        private final TextView tv_measuredValue, tv_measuredUnit, tv_resultInducementName;

        private ViewHolder() {
            super(R.layout.measure_data_blood_sugar_layout);
            tv_measuredName = findViewById(R.id.tv_measuredName);
            tv_measuredResult = findViewById(R.id.tv_measuredResult);
            tv_measuredTime = findViewById(R.id.tv_measuredTime);
            tv_measuredValue = findViewById(R.id.tv_measuredValue);
            tv_measuredUnit = findViewById(R.id.tv_measuredUnit);
            tv_resultInducementName = findViewById(R.id.tv_resultInducementName);
        }

        @Override
        public void onBindView(int position) {
            MeasureBgsDataVO item = getItem(position);
            tv_measuredName.setText(item.getMeasureTypeName());
            // Result codes: 1 normal (no badge), 2 abnormal, 3 alarm.
            tv_measuredResult.setVisibility(View.VISIBLE);
            // The badge was made visible just above because holders are recycled. A row last bound
            // to a code-1 reading arrives GONE, so codes 2 and 3 must show it again, while any
            // other code hides it.
            if (item.getMeasuredResult() == 2) {
                tv_measuredResult.setText("异常");
                tv_measuredResult.setBackgroundResource(R.drawable.common_new_y_b_text_bg);
            } else if (item.getMeasuredResult() == 3) {
                tv_measuredResult.setText("告警");
                tv_measuredResult.setBackgroundResource(R.drawable.common_new_r_b_text_bg);
            } else {
                tv_measuredResult.setVisibility(View.GONE);
            }
            tv_measuredTime.setText(item.getMeasuredTime());
            tv_measuredValue.setText(String.valueOf(item.getMeasuredValue()));
            // The blood pressure row colours by the worse of two results, but this colour comes
            // from the same single code as the badge. So code 3 gives the alarm badge and the red
            // value together.
            tv_measuredValue.setTextColor(BloodPressureDataAdpater.resultColor(item.getMeasuredResult()));
            tv_measuredUnit.setText(item.getMeasuredUnit());
            // The chosen and free-text inducements are joined: A and B give A，B, only B gives B,
            // and neither gives an empty field.
            tv_resultInducementName.setText(BloodPressureDataAdpater.inducementText(
                    item.getResultInducementName(), item.getOtherResultInducement()));
        }
    }
}
