/*
 * Binds one row per drug statistic, showing the drug name, a completed/total count and a progress
 * bar. The bar's value comes from Arith.proportionInt on the same two numbers; any "%" in its text
 * is removed before the result is parsed as an int.
 */
package com.zz.doctors.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import cn.bingoogolapple.progressbar.BGAProgressBar;

import com.zz.doctors.R;
import com.zz.doctors.app.AppAdapter;
import com.zz.doctors.http.okhttp.response.navhome.MedicineStatisticItem;
import com.zz.doctors.utils.Arith;

/**
 *    desc   : 药物执行
 */
public class MReportDurgAdapter extends AppAdapter<MedicineStatisticItem> {

    public MReportDurgAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }
    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private AppCompatTextView tv_durg_name;
        private AppCompatTextView tv_durg_count;
        private BGAProgressBar bga_pgb_bar;

        private ViewHolder() {
            super(R.layout.item_report_drug_item_layout);
            tv_durg_name = findViewById(R.id.tv_durg_name);
            tv_durg_count = findViewById(R.id.tv_durg_count);
            bga_pgb_bar = findViewById(R.id.bga_pgb_bar);
        }

        @Override
        public void onBindView(int position) {
            tv_durg_name.setText(getItem(position).getDrugName());
            // Completed and total are joined with a slash and the 次 suffix, so complete 3 and
            // total 4 shows 3/4次.
            tv_durg_count.setText(getItem(position).getComplete()+"/"+getItem(position).getTotal()+"次");
            String percent = Arith.proportionInt(getItem(position).getComplete(), getItem(position).getTotal());
            // replaceAll removes every "%", not just a trailing one; "%" has no special meaning in
            // a regex, so it matches literally.
            if (percent.contains("%")){
                percent=percent.replaceAll("%","");
            }
            // Any other non-digit text left in percent makes parseInt throw NumberFormatException.
            bga_pgb_bar.setProgress(Integer.parseInt(percent));
        }
    }
}
