/*
 * Binds report-period summaries to rows that show a start-to-end range and two count lines. Each
 * bind formats both timestamps through CommonUtils, but only when both are non-empty. It then sums
 * the two normal counters and the two abnormal counters and appends diet and exercise plan status
 * text.
 */
package com.zz.doctors.ui.navhome.fragment.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zz.base.BaseAdapter;
import com.zz.doctors.R;
import com.zz.doctors.app.AppAdapter;
import com.zz.doctors.http.okhttp.response.navhome.PreviousReportListFollow;
import com.zz.doctors.utils.CommonUtils;

public class MReportsCaseAdapter extends AppAdapter<PreviousReportListFollow> {

    public MReportsCaseAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final   class ViewHolder extends BaseAdapter<?>.ViewHolder{

        private TextView tv_times_text,tv_statusTitle,tvNormal,tvAbnormal;

        private ViewHolder() {
            super(R.layout.case_reports_item);
            tv_times_text = findViewById(R.id.tv_times_text);
            tv_statusTitle = findViewById(R.id.tv_statusTitle);
            tvNormal = findViewById(R.id.tvNormal);
            tvAbnormal = findViewById(R.id.tvAbnormal);
        }

        @Override
        public void onBindView(int position) {
            // Both ends must be non-null and non-empty; otherwise the range text is left as the
            // row last showed it.
            if (getItem(position).getEndAt() != null && !"".equals(getItem(position).getEndAt()) &&
                    getItem(position).getStartAt() != null && !"".equals(getItem(position).getStartAt())){
                String startText = CommonUtils.getTime3(CommonUtils.StrToDate(getItem(position).getStartAt() + ""));
                String[] startParts = startText.split("-");

                // Joins the first two dash-separated fields of getTime3's output with 月 and 日; the
                // end date is built the same way below.
                String startDay = startParts[0] + "月" + startParts[1] + "日";

                String endText = CommonUtils.getTime3(CommonUtils.StrToDate(getItem(position).getEndAt() + ""));
                String[] endParts = endText.split("-");

                String endDay = endParts[0] + "月" + endParts[1] + "日";

                tv_times_text.setText(startDay+"~"+endDay);
            }
            // For example, getNormalBgs 3 and getNormalBps 2 give "正常数据共5次;" followed by the diet
            // status.
            int normalTimes = getItem(position).getNormalBgs() + getItem(position).getNormalBps();
            // Only status 1 counts as completed and any other value reads as not completed; the
            // exercise status below follows the same rule.
            String diets = getItem(position).getDietPlanStatus() == 1 ? "饮食计划已完成" : "饮食计划未完成";
            tvNormal.setText("正常数据共" + normalTimes + "次;" + diets);

            int abnormalTimes = getItem(position).getAbnormalBgs() + getItem(position).getAbnormalBps();
            String motion = getItem(position).getExercisePlanStatus() == 1 ? "运动计划已完成" : "运动计划未完成";
            tvAbnormal.setText("异常共" + abnormalTimes + "次;" + motion);
        }
    }
}
