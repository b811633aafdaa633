package com.zz.doctors.ui.navhome.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zz.doctors.R;
import com.zz.doctors.app.AppAdapter;
import com.zz.doctors.ui.navhome.navdata.MeasureBpsDataVO;

/**
 * One row per blood pressure measurement of the month: type name, result badge, time,
 * systolic/diastolic with their unit, pulse, and the recorded inducement. ll_more_task is the row's
 * action button (child click).
 */
public class BloodPressureDataAdpater extends AppAdapter<MeasureBpsDataVO> {

    public BloodPressureDataAdpater(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private final TextView tv_measuredName, tv_measuredResult, tv_measuredTime;
        private final TextView tv_sbp_dbp, tv_measuredUnit, tv_pulse, tv_resultInducementName;

        private ViewHolder() {
            super(R.layout.measure_data_blood_pressure_layout);
            tv_measuredName = findViewById(R.id.tv_measuredName);
            tv_measuredResult = findViewById(R.id.tv_measuredResult);
            tv_measuredTime = findViewById(R.id.tv_measuredTime);
            tv_sbp_dbp = findViewById(R.id.tv_sbp_dbp);
            tv_measuredUnit = findViewById(R.id.tv_measuredUnit);
            tv_pulse = findViewById(R.id.tv_pulse);
            tv_resultInducementName = findViewById(R.id.tv_resultInducementName);
        }

        @Override
        public void onBindView(int position) {
            MeasureBpsDataVO item = getItem(position);
            tv_measuredName.setText(item.getMeasureTypeName());
            // Result codes: 1 normal (no badge), 2 abnormal, 3 alarm.
            tv_measuredResult.setVisibility(View.VISIBLE);
            if (item.getMeasureResult() == 2) {
                tv_measuredResult.setText("异常");
                tv_measuredResult.setBackgroundResource(R.drawable.common_new_y_b_text_bg);
            } else if (item.getMeasureResult() == 3) {
                tv_measuredResult.setText("告警");
                tv_measuredResult.setBackgroundResource(R.drawable.common_new_r_b_text_bg);
            } else {
                tv_measuredResult.setVisibility(View.GONE);
            }
            tv_measuredTime.setText(item.getMeasuredTime());
            // "systolic/diastolic", coloured by the worse of the two results
            tv_sbp_dbp.setText(item.getSbp() + "/" + item.getDbp());
            tv_sbp_dbp.setTextColor(resultColor(Math.max(item.getSbpResult(), item.getDbpResult())));
            tv_measuredUnit.setText(item.getSbpAndDbpUnit());
            tv_pulse.setText(item.getPulse() + (item.getPulseUnit() == null ? "" : item.getPulseUnit()));
            tv_resultInducementName.setText(inducementText(item.getResultInducementName(), item.getOtherResultInducement()));
        }
    }

    /** Value colour of a result code: black, amber for 2, red for 3. */
    static int resultColor(int result) {
        if (result == 2) {
            return Color.parseColor("#F4A500");
        } else if (result == 3) {
            return Color.parseColor("#FF5454");
        }
        return Color.parseColor("#000000");
    }

    /** The chosen inducement, then the free-text one, joined by "，"; either may be empty. */
    static String inducementText(String name, String other) {
        StringBuilder text = new StringBuilder();
        if (name != null && !name.isEmpty()) {
            text.append(name);
        }
        if (other != null && !other.isEmpty()) {
            text.append(text.length() > 0 ? "，" : "").append(other);
        }
        return text.toString();
    }
}
