/*
 * Binds SearchPatientPageFollow patient records to adapter_patient_list rows. Each bind loads a
 * circular avatar with Glide, builds a name, sex and age line, and shows the illness name. It then
 * shows or hides the group label, the last-visit label and the result-state label according to the
 * item's fields.
 */
package com.zz.doctors.ui.search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zz.base.BaseAdapter;
import com.zz.doctors.R;
import com.zz.doctors.app.AppAdapter;
import com.zz.doctors.http.glide.GlideApp;
import com.zz.doctors.http.okhttp.response.navhome.SearchPatientPageFollow;

public class SearchPatientAdapter extends AppAdapter<SearchPatientPageFollow> {

    public SearchPatientAdapter(Context context) {
        super(context);
    }

    @Override
    public SearchPatientAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchPatientAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        /**
         * These initializers run after the super(R.layout.adapter_patient_list) call, so each
         * lookup searches that row's views.
         */
        private final ImageView ivHeader = findViewById(R.id.iv_headpic);
        private final TextView tvName = findViewById(R.id.tv_name);
        private final TextView tvLabel1 = findViewById(R.id.tv_label1);
        private final TextView tvLabel2 = findViewById(R.id.tv_label2);
        private TextView tvState = findViewById(R.id.tvState);
        private TextView tvLastVisit = findViewById(R.id.tvLastVisit);

        private ViewHolder() {
            super(R.layout.adapter_patient_list);
        }

        /**
         * The avatar uses hz_def_img_ic both while loading and when loading fails. CircleCrop
         * crops the image to a circle before it is set into ivHeader.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            //Glide加载头像
            GlideApp.with(getContext())
                    .load(getItem(position).getPhoto())
                    .placeholder(R.drawable.hz_def_img_ic)
                    .error(R.drawable.hz_def_img_ic)
                    .transform(new CircleCrop()).into(ivHeader);

            StringBuffer nameBuf = new StringBuffer();
            // Sex "1" prints 男 and any other value prints 女. For example, sex "1" and age 45 give
            // the name followed by " 男 45岁".
            nameBuf.append(getItem(position).getName()).append(" ")
                    .append(getItem(position).getSex().equals("1") ? "男" : "女")
                    .append(" ")
                    .append(getItem(position).getAge()).append("岁");
            tvName.setText(nameBuf.toString());


            tvLabel1.setText(getItem(position).getIllnessName());

            // A null or empty group string hides the label. Otherwise every comma becomes a plus
            // sign, so "A,B" shows as "A+B".
            if (getItem(position).getGroupNames() != null && !getItem(position).getGroupNames().isEmpty()) {
                tvLabel2.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvLabel2, View.VISIBLE);
                tvLabel2.setText(getItem(position).getGroupNames().replace(",", "+"));
            } else {
                tvLabel2.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvLabel2, View.GONE);
            }

            // TextUtils.isEmpty treats null and "" alike, so either one hides the last-visit line.
            // Otherwise the time is shown after the 就诊时间: prefix.
            if (!TextUtils.isEmpty(getItem(position).getTimeOfLastVisit())) {
                tvLastVisit.setText("就诊时间:" + getItem(position).getTimeOfLastVisit());
                tvLastVisit.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvLastVisit, View.VISIBLE);
            } else {
                tvLastVisit.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvLastVisit, View.GONE);
            }


            // Result 2 shows 异常 in #F2A200 and result 3 shows 告警 in #DE3835; every other value
            // hides the label. Each case sets the visibility itself, so a recycled row does not
            // keep an earlier state.
            switch (getItem(position).getResult()) {
                case 2:
                    tvState.setText("异常");
                    tvState.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(tvState, View.VISIBLE);
                    tvState.setTextColor(Color.parseColor("#F2A200"));
                    break;
                case 3:
                    tvState.setText("告警");
                    tvState.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(tvState, View.VISIBLE);
                    tvState.setTextColor(Color.parseColor("#DE3835"));
                    break;
                default:
                    tvState.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(tvState, View.GONE);
                    break;
            }
        }
    }
}
