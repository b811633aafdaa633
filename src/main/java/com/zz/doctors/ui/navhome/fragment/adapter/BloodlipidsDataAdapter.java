/*
 * Fills one card per blood-lipid measurement with its name, its time, an overall status badge, and
 * the four values chol, tg, hdlC and ldlC. Each value is coloured by its own result code and sits
 * beside the unit label. The item's single unit string is copied into all four unit labels. Views
 * are looked up once per holder, and every bind sets text, colour and visibility from the item at
 * that position.
 */
package com.zz.doctors.ui.navhome.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.zz.doctors.R;
import com.zz.doctors.app.AppAdapter;
import com.zz.doctors.ui.navhome.navdata.MeasureBfsDataVO;

public class BloodlipidsDataAdapter extends AppAdapter<MeasureBfsDataVO> {
    public BloodlipidsDataAdapter(Context context) {
        super(context);
    }

    @Override
    public BloodlipidsDataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BloodlipidsDataAdapter.ViewHolder();
    }


    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private AppCompatTextView tv_measuredName;
        private AppCompatTextView tv_measuredResult;
        private AppCompatTextView tv_measuredTime;
        private AppCompatTextView tv_chol, tv_tg, tv_hdlC, tv_ldlC, tv_chol_unit, tv_tg_unit, tv_hdlC_unit, tv_ldlC_unit;

        /**
         * All eleven view lookups happen once, when the holder is created, and the same references
         * are reused on every later bind.
         */
        private ViewHolder() {
            super(R.layout.measure_data_blood_lipids_layout);
            tv_measuredName = findViewById(R.id.tv_measuredName);
            tv_measuredResult = findViewById(R.id.tv_measuredResult);
            tv_measuredTime = findViewById(R.id.tv_measuredTime);
            tv_chol = findViewById(R.id.tv_chol);
            tv_tg = findViewById(R.id.tv_tg);
            tv_hdlC = findViewById(R.id.tv_hdlC);
            tv_ldlC = findViewById(R.id.tv_ldlC);
            tv_chol_unit = findViewById(R.id.tv_chol_unit);
            tv_tg_unit = findViewById(R.id.tv_tg_unit);
            tv_hdlC_unit = findViewById(R.id.tv_hdlC_unit);
            tv_ldlC_unit = findViewById(R.id.tv_ldlC_unit);
        }

        @Override
        public void onBindView(int position) {
            tv_measuredName.setText(getItem(position).getMeasuredName());
            // Result code 1 hides the badge, 2 shows it as 异常 on one background, and 3 shows it as
            // 告警 on another. Codes outside 1–3 change nothing, so the badge keeps whatever
            // visibility, text and background the view already had.
            if (getItem(position).getMeasuredResult() == 1) {
                tv_measuredResult.setVisibility(View.GONE);
            } else if (getItem(position).getMeasuredResult() == 2) {
                tv_measuredResult.setVisibility(View.VISIBLE);
                tv_measuredResult.setText("异常");
                tv_measuredResult.setBackground(getContext().getDrawable(R.drawable.common_new_y_b_text_bg));
            } else if (getItem(position).getMeasuredResult() == 3) {
                tv_measuredResult.setVisibility(View.VISIBLE);
                tv_measuredResult.setText("告警");
                tv_measuredResult.setBackground(getContext().getDrawable(R.drawable.common_new_r_b_text_bg));
            }
            tv_measuredTime.setText(getItem(position).getMeasuredTime());
            // String.valueOf on a null reference yields the text "null", so a missing chol, or one
            // whose text is literally null, shows "/". Any other value shows its string form, for
            // example 5.2 becomes "5.2".
            if (String.valueOf(getItem(position).getChol()).equals("null")) {
                tv_chol.setText("/");
            } else {
                tv_chol.setText(String.valueOf(getItem(position).getChol()));
            }
            // The colour codes match the badge: 1 gives black, 2 gives #F4A500 and 3 gives
            // #FF5454. Any other code leaves the colour from the previous bind in place.
            if (getItem(position).getCholResult() == 1) {
                tv_chol.setTextColor(Color.parseColor("#000000"));
            } else if (getItem(position).getCholResult() == 2) {
                tv_chol.setTextColor(Color.parseColor("#F4A500"));
            } else if (getItem(position).getCholResult() == 3) {
                tv_chol.setTextColor(Color.parseColor("#FF5454"));
            }
            // This applies the same null-to-"/" rule and the same 1/2/3 colour mapping as chol,
            // this time to tg and its own result code.
            if (String.valueOf(getItem(position).getTg()).equals("null")) {
                tv_tg.setText("/");
            } else {
                tv_tg.setText(String.valueOf(getItem(position).getTg()));
            }
            if (getItem(position).getTgResult() == 1) {
                tv_tg.setTextColor(Color.parseColor("#000000"));
            } else if (getItem(position).getTgResult() == 2) {
                tv_tg.setTextColor(Color.parseColor("#F4A500"));
            } else if (getItem(position).getTgResult() == 3) {
                tv_tg.setTextColor(Color.parseColor("#FF5454"));
            }
            // This applies the same null-to-"/" rule and colour mapping to hdlC, driven by its own
            // result code.
            if (String.valueOf(getItem(position).getHdlC()).equals("null")) {
                tv_hdlC.setText("/");
            } else {
                tv_hdlC.setText(String.valueOf(getItem(position).getHdlC()));
            }
            if (getItem(position).getHdlCResult() == 1) {
                tv_hdlC.setTextColor(Color.parseColor("#000000"));
            } else if (getItem(position).getHdlCResult() == 2) {
                tv_hdlC.setTextColor(Color.parseColor("#F4A500"));
            } else if (getItem(position).getHdlCResult() == 3) {
                tv_hdlC.setTextColor(Color.parseColor("#FF5454"));
            }
            // This applies the same null-to-"/" rule and colour mapping to ldlC, driven by its own
            // result code.
            if (String.valueOf(getItem(position).getLdlC()).equals("null")) {
                tv_ldlC.setText("/");
            } else {
                tv_ldlC.setText(String.valueOf(getItem(position).getLdlC()));
            }
            if (getItem(position).getLdlCResult() == 1) {
                tv_ldlC.setTextColor(Color.parseColor("#000000"));
            } else if (getItem(position).getLdlCResult() == 2) {
                tv_ldlC.setTextColor(Color.parseColor("#F4A500"));
            } else if (getItem(position).getLdlCResult() == 3) {
                tv_ldlC.setTextColor(Color.parseColor("#FF5454"));
            }
            // One unit value from the item fills all four unit labels, so every value on a card is
            // shown in the same unit.
            tv_chol_unit.setText(getItem(position).getMeasuredUnit());
            tv_tg_unit.setText(getItem(position).getMeasuredUnit());
            tv_hdlC_unit.setText(getItem(position).getMeasuredUnit());
            tv_ldlC_unit.setText(getItem(position).getMeasuredUnit());
        }
    }

}
