/*
 * Binds each XueYaFollow item into a p_measue_history_detail_item row. getMeasureBpResultsVO()
 * supplies the result code and inducement texts, and the item itself supplies getSbp(), getDbp(),
 * pulse and measurement time. The holder looks up its views once, and onBindView rewrites them on
 * each show or recycle. Every setVisibility call is paired with a VdsAgent.onSetViewVisibility
 * call.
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
import com.zz.doctors.http.okhttp.response.navhome.XueYaFollow;
import com.zz.widget.layout.SettingBar;
import com.zz.widget.view.SmartTextView;

/**
 * 血压检测历史结果列表
 */
public class PressureMHistoryAdapter extends AppAdapter<XueYaFollow> {


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public PressureMHistoryAdapter(Context context) {
        super(context);
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        /**
         * Views cached in the constructor, so binding only assigns text, colour and visibility.
         */
        private AppCompatTextView tv_measured_result, tv_sbp_dbp, tv_measuredUnit, tv_pulse, tv_time_minutes, tv_resultInducementName,
                tv_otherResultInducement;
        private SmartTextView tv_title_measue_time;
        private SettingBar sb_item_resultInducement, sb_otherResultInducement;

        private ViewHolder() {
            super(R.layout.p_measue_history_detail_item);
            tv_measured_result = findViewById(R.id.tv_measured_result);
            tv_sbp_dbp = findViewById(R.id.tv_sbp_dbp);
            tv_measuredUnit = findViewById(R.id.tv_measuredUnit);
            tv_pulse = findViewById(R.id.tv_pulse);
            tv_title_measue_time = findViewById(R.id.tv_title_measue_time);
            tv_time_minutes = findViewById(R.id.tv_time_minutes);
            tv_resultInducementName = findViewById(R.id.tv_resultInducementName);
            tv_otherResultInducement = findViewById(R.id.tv_otherResultInducement);
            sb_item_resultInducement = findViewById(R.id.sb_item_resultInducement);
            sb_otherResultInducement = findViewById(R.id.sb_otherResultInducement);

        }

        @Override
        public void onBindView(int position) {

            // Code 1 shows 正常 in the normal colour and hides both inducement bars, and codes 2 and
            // 3 show 异常 or 告警 in the status colour and show both bars. Any other code changes none
            // of these views, leaving the previous row's result on a recycled holder.
            if (getItem(position).getMeasureBpResultsVO().getMeasuredResult() == 1) {
                tv_measured_result.setText("正常");
                tv_measured_result.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_f3));
                tv_measured_result.setBackground(ContextCompat.getDrawable((getContext()), R.drawable.heal_cb_bg_normal_shap));
                sb_item_resultInducement.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(sb_item_resultInducement, View.GONE);
                sb_otherResultInducement.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(sb_otherResultInducement, View.GONE);
            } else if (getItem(position).getMeasureBpResultsVO().getMeasuredResult() == 2) {
                tv_measured_result.setText("异常");
                tv_measured_result.setTextColor(ContextCompat.getColor(getContext(), R.color.sg_common_text_color));
                tv_measured_result.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.measue_result_status_bg));
                sb_item_resultInducement.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(sb_item_resultInducement, View.VISIBLE);
                sb_otherResultInducement.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(sb_otherResultInducement, View.VISIBLE);

            } else if (getItem(position).getMeasureBpResultsVO().getMeasuredResult() == 3) {
                tv_measured_result.setText("告警");
                tv_measured_result.setTextColor(ContextCompat.getColor(getContext(), R.color.sg_common_text_color));
                tv_measured_result.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.measue_result_status_bg));
                sb_item_resultInducement.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(sb_item_resultInducement, View.VISIBLE);
                sb_otherResultInducement.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(sb_otherResultInducement, View.VISIBLE);
            }
            // getSbp() and getDbp() are joined with "/", so values 130 and 85 read "130/85".
            tv_sbp_dbp.setText(getItem(position).getSbp() + "/" + getItem(position).getDbp());
            // String.valueOf turns the pulse into text; a bare int passed to setText would be
            // taken as a string resource id.
            tv_pulse.setText(String.valueOf(getItem(position).getPulse()));

            // TextUtils.isEmpty treats null and "" alike. With no else branch, an empty time
            // leaves both time views as the recycled row left them.
            if (!TextUtils.isEmpty(getItem(position).getMeasuredAt())) {
                String[] split = getItem(position).getMeasuredAt().split(" ");
                tv_title_measue_time.setText(split[0]);
                // The value must contain a space and have at least five characters after it;
                // substring(0,5) keeps the first five, so "08:30:15" shows "08:30".
                tv_time_minutes.setText(split[1].substring(0,5));
            }

            // Inducement texts are set on every bind, whether or not the bars are currently
            // visible.
            tv_resultInducementName.setText(getItem(position).getMeasureBpResultsVO().getResultInducementName());
            tv_otherResultInducement.setText(getItem(position).getMeasureBpResultsVO().getOtherResultInducement());
        }
    }
}
