/*
 * Binds one history row per OPSIChangeDetailFollow item into the measue_history_detail_item
 * layout. The holder looks up its views once in its constructor, and onBindView refills them from
 * getItem(position) each time the row is shown or recycled. Binding splits the measurement time
 * into date and minutes and shows the value and unit. It then picks a result label, colour and
 * background from the result code in getMeasureOtherResultsVO(), using a separate label set when
 * the measured type is 8. Each setVisibility call is followed by the matching
 * VdsAgent.onSetViewVisibility call, so the GrowingIO agent records the same change.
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
import com.zz.doctors.http.okhttp.response.navhome.OPSIChangeDetailFollow;
import com.zz.widget.layout.SettingBar;
import com.zz.widget.view.SmartTextView;

public class MeasureOtherHistoryDetailAdapter extends AppAdapter<OPSIChangeDetailFollow> {


    /**
     * parent and viewType are not read, so every row gets the same layout and holder type.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * The context goes to AppAdapter; the holder's getContext() calls later resolve colours and
     * drawables through it.
     */
    public MeasureOtherHistoryDetailAdapter(Context context) {
        super(context);
    }

    /**
     * The fields cache views found once in the constructor, so each bind only assigns values.
     */
    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private SmartTextView tv_title_measue_time;
        private AppCompatTextView tv_measured_value, tv_measure_type, tv_measuredUnit, tv_resultInducementName, tv_otherResultInducement, tv_measuredresult, tv_time_minutes;
        private SettingBar sb_otherResultInducement;

        private ViewHolder() {
            super(R.layout.measue_history_detail_item);
            tv_title_measue_time = findViewById(R.id.tv_title_measue_time);
            tv_measured_value = findViewById(R.id.tv_measured_value);
            tv_measure_type = findViewById(R.id.tv_measure_type);
            tv_measuredUnit = findViewById(R.id.tv_measuredUnit);
            tv_resultInducementName = findViewById(R.id.tv_resultInducementName);
            tv_otherResultInducement = findViewById(R.id.tv_otherResultInducement);
            tv_measuredresult = findViewById(R.id.tv_measuredresult);
            tv_time_minutes = findViewById(R.id.tv_time_minutes);
            sb_otherResultInducement = findViewById(R.id.sb_otherResultInducement);
        }

        /**
         * Every branch calls equals on getMeasuredAt() and getMeasuredUnit() and reads
         * getMeasureOtherResultsVO(), so all three must be non-null.
         */
        @Override
        public void onBindView(int position) {

            // When measuredAt is non-empty it must contain a space. The part before the first
            // space goes to the date view and the part after it to the minutes view. An empty
            // value empties both views, which a recycled row may still fill.
            if (!getItem(position).getMeasuredAt().equals("")) {
                // split(" ") breaks on every space, so only the first two pieces are used and any
                // third piece is dropped.
                String[] times = getItem(position).getMeasuredAt().split(" ");
                tv_title_measue_time.setText(times[0]);
                tv_time_minutes.setText(times[1]);
            } else {
                tv_title_measue_time.setText("");
                tv_time_minutes.setText("");
            }

            tv_measured_value.setText(getItem(position).getMeasuredValue());
            // The type label is hidden on every row of this adapter, whatever the item holds.
            tv_measure_type.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_measure_type, View.GONE);
            // The explicit VISIBLE branch matters on recycled rows: without it, a unit view hidden
            // for an earlier empty unit would stay hidden.
            if (getItem(position).getMeasuredUnit().equals("")) {
                tv_measuredUnit.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tv_measuredUnit, View.GONE);
            } else {
                tv_measuredUnit.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tv_measuredUnit, View.VISIBLE);
                tv_measuredUnit.setText(getItem(position).getMeasuredUnit());

            }

            // For any type other than 8, codes 1, 2 and 3 map to 正常, 异常 and 警告, and the 8 branch
            // maps codes 1 to 4 to four labels. In both branches, code 1 uses the normal colour
            // and background and hides the inducement bar, and higher codes use the status colour
            // and background and show it.
            if (getItem(position).getMeasuredType() != 8) {
                //测量类型为其他项
                if (getItem(position).getMeasureOtherResultsVO().getMeasuredResult() == 1) {
                    tv_measuredresult.setText("正常");
                    tv_measuredresult.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_f3));
                    tv_measuredresult.setBackground(ContextCompat.getDrawable((getContext()), R.drawable.heal_cb_bg_normal_shap));
                    sb_otherResultInducement.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(sb_otherResultInducement, View.GONE);
                } else if (getItem(position).getMeasureOtherResultsVO().getMeasuredResult() == 2) {
                    tv_measuredresult.setText("异常");
                    tv_measuredresult.setTextColor(ContextCompat.getColor(getContext(), R.color.sg_common_text_color));
                    tv_measuredresult.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.measue_result_status_bg));
                    sb_otherResultInducement.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(sb_otherResultInducement, View.VISIBLE);
                } else if (getItem(position).getMeasureOtherResultsVO().getMeasuredResult() == 3) {
                    tv_measuredresult.setText("警告");
                    tv_measuredresult.setTextColor(ContextCompat.getColor(getContext(), R.color.sg_common_text_color));
                    tv_measuredresult.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.measue_result_status_bg));
                    sb_otherResultInducement.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(sb_otherResultInducement, View.VISIBLE);
                }
            } else {
                //体重
                if (getItem(position).getMeasureOtherResultsVO().getMeasuredResult() == 1) {
                    tv_measuredresult.setText("正常");
                    tv_measuredresult.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_f3));
                    tv_measuredresult.setBackground(ContextCompat.getDrawable((getContext()), R.drawable.heal_cb_bg_normal_shap));
                    sb_otherResultInducement.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(sb_otherResultInducement, View.GONE);
                } else if (getItem(position).getMeasureOtherResultsVO().getMeasuredResult() == 2) {
                    tv_measuredresult.setText("偏瘦");
                    tv_measuredresult.setTextColor(ContextCompat.getColor(getContext(), R.color.sg_common_text_color));
                    tv_measuredresult.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.measue_result_status_bg));
                    sb_otherResultInducement.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(sb_otherResultInducement, View.VISIBLE);
                } else if (getItem(position).getMeasureOtherResultsVO().getMeasuredResult() == 3) {
                    tv_measuredresult.setText("超重");
                    tv_measuredresult.setTextColor(ContextCompat.getColor(getContext(), R.color.sg_common_text_color));
                    tv_measuredresult.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.measue_result_status_bg));
                    sb_otherResultInducement.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(sb_otherResultInducement, View.VISIBLE);
                } else if (getItem(position).getMeasureOtherResultsVO().getMeasuredResult() == 4) {
                    tv_measuredresult.setText("肥胖");
                    tv_measuredresult.setTextColor(ContextCompat.getColor(getContext(), R.color.sg_common_text_color));
                    tv_measuredresult.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.measue_result_status_bg));
                    sb_otherResultInducement.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(sb_otherResultInducement, View.VISIBLE);
                }
            }
            // Both inducement texts are set on every bind, even while sb_otherResultInducement is
            // hidden.
            tv_resultInducementName.setText(getItem(position).getMeasureOtherResultsVO().getResultInducementName());
            tv_otherResultInducement.setText(getItem(position).getMeasureOtherResultsVO().getOtherResultInducement());
        }
    }
}
