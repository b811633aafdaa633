/*
 * Binds detailed measurement records to history rows. Each row shows a coloured result badge
 * chosen from the nested result code, plus the date and time split from measuredAt. It also shows
 * the measured value, type, unit and inducement texts. onCreateViewHolder builds one holder per
 * row, which caches its views at construction and rewrites them in onBindView.
 */
package com.zz.doctors.ui.navhome.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zz.base.BaseAdapter;
import com.zz.doctors.R;
import com.zz.doctors.app.AppAdapter;
import com.zz.doctors.http.okhttp.response.navhome.XueTangPSIChangeDetailFollow;
import com.zz.widget.layout.SettingBar;
import com.zz.widget.view.SmartTextView;

/**
 * Adapter over XueTangPSIChangeDetailFollow items; the constructor only passes the context on, and
 * rows are built by the inner holder.
 */
public class MeasureHistoryDetailAdapter extends AppAdapter<XueTangPSIChangeDetailFollow> {
    public MeasureHistoryDetailAdapter(Context context) {
        super(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One holder type serves every view type.
        return new ViewHolder();
    }

    /**
     * Views are looked up once. Because holders are reused, each onBindView must reset whatever a
     * previous record changed.
     */
    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {
        private AppCompatTextView tv_measuredresult,tv_time_minutes,tv_measured_value,tv_measure_type,tv_measuredUnit,tv_otherResultInducement,tv_resultInducementName;
        private SmartTextView  tv_title_measue_time;
        private SettingBar sb_item_resultInducement,sb_otherResultInducement;

        private ViewHolder() {
            // Layout resource whose ids the following findViewById lookups rely on.
            super(R.layout.measue_history_detail_item);

            tv_measuredresult = findViewById(R.id.tv_measuredresult);
            tv_title_measue_time = findViewById(R.id.tv_title_measue_time);
            tv_time_minutes = findViewById(R.id.tv_time_minutes);
            tv_measured_value = findViewById(R.id.tv_measured_value);
            tv_measure_type = findViewById(R.id.tv_measure_type);
            tv_measuredUnit = findViewById(R.id.tv_measuredUnit);
            tv_otherResultInducement = findViewById(R.id.tv_otherResultInducement);
            tv_resultInducementName = findViewById(R.id.tv_resultInducementName);
            sb_item_resultInducement = findViewById(R.id.sb_item_resultInducement);
            sb_otherResultInducement = findViewById(R.id.sb_otherResultInducement);
        }

        @Override
        public void onBindView(int position) {
            // Code 1 shows the normal badge and hides both inducement bars. Codes 2 and 3 show
            // both bars with the alert style and differ only in the label text. Other codes leave
            // the badge and bars unchanged.
            if (getItem(position).getMeasureBgResultsVO().getMeasuredResult() == 1) {
                tv_measuredresult.setText("正常");
                tv_measuredresult.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_f3));
                tv_measuredresult.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.heal_cb_bg_normal_shap));
                sb_item_resultInducement.setVisibility(View.GONE);
                // Each visibility change is reported to VdsAgent right after it is made.
                VdsAgent.onSetViewVisibility(sb_item_resultInducement, View.GONE);
                sb_otherResultInducement.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(sb_otherResultInducement, View.GONE);
            } else if (getItem(position).getMeasureBgResultsVO().getMeasuredResult() == 2) {
                tv_measuredresult.setText("异常");
                tv_measuredresult.setTextColor(ContextCompat.getColor(getContext(), R.color.sg_common_text_color));
                tv_measuredresult.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.measue_result_status_bg));
                sb_item_resultInducement.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(sb_item_resultInducement, View.VISIBLE);
                sb_otherResultInducement.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(sb_otherResultInducement, View.VISIBLE);
            } else if (getItem(position).getMeasureBgResultsVO().getMeasuredResult() == 3) {
                tv_measuredresult.setText("警告");
                tv_measuredresult.setTextColor(ContextCompat.getColor(getContext(), R.color.sg_common_text_color));
                tv_measuredresult.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.measue_result_status_bg));
                sb_item_resultInducement.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(sb_item_resultInducement, View.VISIBLE);
                sb_otherResultInducement.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(sb_otherResultInducement, View.VISIBLE);
            }
            // TextUtils.isEmpty treats null and "" alike, so either one skips the time fields.
            if (!TextUtils.isEmpty(getItem(position).getMeasuredAt())){
                String[] split = getItem(position).getMeasuredAt().split(" ");
                tv_title_measue_time.setText(split[0]);
                // The time part is cut to its first five characters with no length check, so
                // "08:30:15" shows "08:30".
                tv_time_minutes.setText(split[1].substring(0,5));
            }
            // The value goes through String.valueOf, while type and unit are set as returned.
            tv_measured_value.setText(String.valueOf(getItem(position).getMeasuredValue()));
            tv_measure_type.setText(getItem(position).getMeasuredType());
            tv_measuredUnit.setText(getItem(position).getMeasuredUnit());
            // Inducement texts are filled for every code, including 1 where their bars are hidden.
            tv_resultInducementName.setText(getItem(position).getMeasureBgResultsVO().getResultInducementName());
            tv_otherResultInducement.setText(getItem(position).getMeasureBgResultsVO().getOtherResultInducement());
        }
    }
}
