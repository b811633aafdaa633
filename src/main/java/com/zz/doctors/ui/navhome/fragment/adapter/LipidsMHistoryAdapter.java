/*
 * Binds lipid measurement records to history rows. onCreateViewHolder builds one ViewHolder per
 * row, and that holder caches its views when it is constructed. Each bind reads the item at the
 * row's position. It splits the item's measuredAt text into a date part for the title and a time
 * part cut to five characters. It then styles a result badge from the nested result object's code
 * (1, 2 or 3) and fills four lipid values plus the inducement texts.
 */
package com.zz.doctors.ui.navhome.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zz.base.BaseAdapter;
import com.zz.doctors.R;
import com.zz.doctors.app.AppAdapter;
import com.zz.doctors.http.okhttp.response.navhome.XueZPSIChangeDetailFollow;
import com.zz.widget.layout.SettingBar;
import com.zz.widget.view.SmartTextView;

/**
 * Adapter over XueZPSIChangeDetailFollow items. All row logic lives in the inner ViewHolder, and
 * the constructor only hands the context to AppAdapter.
 */
public class LipidsMHistoryAdapter extends AppAdapter<XueZPSIChangeDetailFollow> {

    public LipidsMHistoryAdapter(Context context) {
        super(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder, so all rows share one layout.
        return new ViewHolder();
    }
    /**
     * Views are looked up once in the constructor and rewritten on each onBindView. Any field set
     * for one record must therefore be set again for the next, or a reused row keeps the old
     * value.
     */
    private final  class ViewHolder extends BaseAdapter<?>.ViewHolder{
        private SmartTextView tv_title_measue_time;
        private AppCompatTextView tv_resultInducementName,tv_otherResultInducement,tv_measuredresult,tv_time_minutes;
        private AppCompatTextView tv_xuezhi_01,tv_xuezhi_01_unit,tv_xuezhi_02,tv_xuezhi_02_unit,tv_xuezhi_03,tv_xuezhi_03_unit,tv_xuezhi_04,tv_xuezhi_04_unit;
        private SettingBar sb_item_resultInducement,sb_otherResultInducement;

        private ViewHolder() {
            // Passes the row layout to the base holder; the findViewById lookups below depend on
            // these ids existing in l_measue_history_detail_item.
            super(R.layout.l_measue_history_detail_item);
            tv_title_measue_time = findViewById(R.id.tv_title_measue_time);
            tv_resultInducementName = findViewById(R.id.tv_resultInducementName);
            tv_otherResultInducement = findViewById(R.id.tv_otherResultInducement);
            tv_measuredresult = findViewById(R.id.tv_measuredresult);
            tv_time_minutes = findViewById(R.id.tv_time_minutes);

            tv_xuezhi_01 = findViewById(R.id.tv_xuezhi_01);
            tv_xuezhi_01_unit = findViewById(R.id.tv_xuezhi_01_unit);
            tv_xuezhi_02 = findViewById(R.id.tv_xuezhi_02);
            tv_xuezhi_02_unit = findViewById(R.id.tv_xuezhi_02_unit);
            tv_xuezhi_03 = findViewById(R.id.tv_xuezhi_03);
            tv_xuezhi_03_unit = findViewById(R.id.tv_xuezhi_03_unit);
            tv_xuezhi_04 = findViewById(R.id.tv_xuezhi_04);
            tv_xuezhi_04_unit = findViewById(R.id.tv_xuezhi_04_unit);

            sb_item_resultInducement = findViewById(R.id.sb_item_resultInducement);
            sb_otherResultInducement = findViewById(R.id.sb_otherResultInducement);
        }

        @Override
        public void onBindView(int position) {
            // An empty measuredAt skips the whole time block, leaving the title and minutes as the
            // row last showed them.
            if (!getItem(position).getMeasuredAt().equals("")){
                // The piece before the first space becomes the title and the second piece becomes
                // the time.
                String[] split = getItem(position).getMeasuredAt().split(" ");
                tv_title_measue_time.setText(split[0]);
                // Keeps only hours and minutes: "08:30:15" becomes "08:30", while "08:30" is shown
                // unchanged.
                if (split[1].length()>5) {
                    tv_time_minutes.setText(split[1].substring(0,5));
                }else {
                    tv_time_minutes.setText(split[1]);
                }
            }
            // Code 1 gives the normal badge and hides the other-inducement bar. Codes 2 and 3 show
            // that bar with the alert colours and differ only in label text. Any other code
            // changes none of these views.
            if (getItem(position).getMeasureBfResultsVO().getMeasuredResult() == 1) {
                tv_measuredresult.setText("正常");
                tv_measuredresult.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_f3));
                tv_measuredresult.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.heal_cb_bg_normal_shap));
                sb_otherResultInducement.setVisibility(View.GONE);
                // Reports the visibility change to VdsAgent just after setting it; the same pair
                // follows every setVisibility call in this method.
                VdsAgent.onSetViewVisibility(sb_otherResultInducement, View.GONE);
            } else if (getItem(position).getMeasureBfResultsVO().getMeasuredResult() == 2) {
                tv_measuredresult.setText("异常");
                tv_measuredresult.setTextColor(ContextCompat.getColor(getContext(), R.color.sg_common_text_color));
                tv_measuredresult.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.measue_result_status_bg));
                sb_otherResultInducement.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(sb_otherResultInducement, View.VISIBLE);
            } else if (getItem(position).getMeasureBfResultsVO().getMeasuredResult() == 3) {
                tv_measuredresult.setText("告警");
                tv_measuredresult.setTextColor(ContextCompat.getColor(getContext(), R.color.sg_common_text_color));
                tv_measuredresult.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.measue_result_status_bg));
                sb_otherResultInducement.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(sb_otherResultInducement, View.VISIBLE);
            }
            // The four slots show getChol, getTg, getLdlC and getHdlC in that order via
            // String.valueOf; the unit views next to them are not set here.
            tv_xuezhi_01.setText(String.valueOf(getItem(position).getChol()));
            tv_xuezhi_02.setText(String.valueOf(getItem(position).getTg()));
            tv_xuezhi_03.setText(String.valueOf(getItem(position).getLdlC()));
            tv_xuezhi_04.setText(String.valueOf(getItem(position).getHdlC()));

            // Inducement texts are set for every row, even when code 1 hides the other-inducement
            // bar.
            tv_resultInducementName.setText(getItem(position).getMeasureBfResultsVO().getResultInducementName());
            tv_otherResultInducement.setText(getItem(position).getMeasureBfResultsVO().getOtherResultInducement());
        }
    }
}
