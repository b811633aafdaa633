/*
 * Binds other measurement records to rows showing a name picked from the type code, a result
 * badge, and the time, value and unit. Each bind first resets the badge visibility and value
 * colour. It then chooses the badge wording and colours from a result table that depends on the
 * type. Type 8 has a four-level scale, type 5 labels level 3 as severe alarm, and every other type
 * uses plain abnormal and alarm labels. Result 1 hides the badge in all three tables.
 */
package com.zz.doctors.ui.navhome.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zz.base.BaseAdapter;
import com.zz.doctors.R;
import com.zz.doctors.app.AppAdapter;
import com.zz.doctors.ui.navhome.navdata.MeasureOthersDataVOS;

/**
 * Adapter over MeasureOthersDataVOS items; the constructor only forwards the context.
 */
public class MeasureOtherDataAdapter extends AppAdapter<MeasureOthersDataVOS> {

    public MeasureOtherDataAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One holder class serves all view types.
        return new ViewHolder();
    }

    /**
     * Views are cached in the constructor, and onBindView overwrites them for each record shown in
     * the reused row.
     */
    private final  class ViewHolder extends BaseAdapter<?>.ViewHolder{
        private AppCompatTextView tv_measuredName, tv_measuredResult, tv_measuredTime, tv_measuredValue, tv_measuredUnit;

        private ViewHolder() {
            super(R.layout.measure_data_measure_other_layout);
            tv_measuredName = findViewById(R.id.tv_measuredName);
            tv_measuredResult = findViewById(R.id.tv_measuredResult);
            tv_measuredTime = findViewById(R.id.tv_measuredTime);
            tv_measuredValue = findViewById(R.id.tv_measuredValue);
            tv_measuredUnit = findViewById(R.id.tv_measuredUnit);
        }

        @Override
        public void onBindView(int position) {
            // Type codes 4 to 8 map to glycated haemoglobin, urine protein-creatinine ratio, serum
            // creatinine, uric acid and body mass index. Any other code leaves the name from the
            // recycled row.
            if (getItem(position).getMeasuredType() == 4) {
                tv_measuredName.setText("糖化血红蛋白");
            } else if (getItem(position).getMeasuredType() == 5) {
                tv_measuredName.setText("尿蛋白肌酐比值");
            } else if (getItem(position).getMeasuredType() == 6) {
                tv_measuredName.setText("血肌酐");
            } else if (getItem(position).getMeasuredType() == 7) {
                tv_measuredName.setText("尿酸");
            } else if (getItem(position).getMeasuredType() == 8) {
                tv_measuredName.setText("体质指数");
            }

            // Recycled rows may have hidden the result label or coloured the value before
            tv_measuredResult.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_measuredResult, View.VISIBLE);
            // Black is the default value colour, which the yellow and red result cases below
            // override.
            tv_measuredValue.setTextColor(Color.parseColor("#000000"));

            // For type 8, results 2 (偏瘦) and 3 (超重) use the yellow badge and "#F4A500" value
            // colour. Result 4 (肥胖) uses the red badge and "#FF5454".
            if (getItem(position).getMeasuredType() == 8) {
                if (getItem(position).getMeasuredResult() == 1) {
                    // Hiding the badge leaves its previous text and background in place but not
                    // visible.
                    tv_measuredResult.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(tv_measuredResult, View.GONE);
                } else if (getItem(position).getMeasuredResult() == 2) {
                    tv_measuredResult.setText("偏瘦");
                    tv_measuredResult.setBackground(getContext().getDrawable(R.drawable.common_new_y_b_text_bg));
                    tv_measuredValue.setTextColor(Color.parseColor("#F4A500"));
                } else if (getItem(position).getMeasuredResult() == 3) {
                    tv_measuredResult.setText("超重");
                    tv_measuredResult.setBackground(getContext().getDrawable(R.drawable.common_new_y_b_text_bg));
                    tv_measuredValue.setTextColor(Color.parseColor("#F4A500"));
                } else if (getItem(position).getMeasuredResult() == 4) {
                    tv_measuredResult.setText("肥胖");
                    tv_measuredResult.setBackground(getContext().getDrawable(R.drawable.common_new_r_b_text_bg));
                    tv_measuredValue.setTextColor(Color.parseColor("#FF5454"));
                }

            } else if (getItem(position).getMeasuredType() == 5) {
                if (getItem(position).getMeasuredResult() == 1) {
                    tv_measuredResult.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(tv_measuredResult, View.GONE);
                } else if (getItem(position).getMeasuredResult() == 2) {
                    tv_measuredResult.setText("异常");
                    tv_measuredResult.setBackground(getContext().getDrawable(R.drawable.common_new_y_b_text_bg));
                    tv_measuredValue.setTextColor(Color.parseColor("#F4A500"));
                } else if (getItem(position).getMeasuredResult() == 3) {
                    tv_measuredResult.setText("严重告警");
                    tv_measuredResult.setBackground(getContext().getDrawable(R.drawable.common_new_r_b_text_bg));
                    tv_measuredValue.setTextColor(Color.parseColor("#FF5454"));
                }

            } else {
                if (getItem(position).getMeasuredResult() == 1) {
                    tv_measuredResult.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(tv_measuredResult, View.GONE);
                } else if (getItem(position).getMeasuredResult() == 2) {
                    tv_measuredResult.setText("异常");
                    tv_measuredResult.setBackground(getContext().getDrawable(R.drawable.common_new_y_b_text_bg));
                    tv_measuredValue.setTextColor(Color.parseColor("#F4A500"));
                } else if (getItem(position).getMeasuredResult() == 3) {
                    tv_measuredResult.setText("告警");
                    tv_measuredResult.setBackground(getContext().getDrawable(R.drawable.common_new_r_b_text_bg));
                    tv_measuredValue.setTextColor(Color.parseColor("#FF5454"));
                }
            }

            // Time and unit are shown as returned; the value goes through String.valueOf.
            tv_measuredTime.setText(getItem(position).getMeasuredTime());
            tv_measuredValue.setText(String.valueOf(getItem(position).getMeasuredValue()));
            tv_measuredUnit.setText(getItem(position).getMeasuredUnit());
        }
    }
}
