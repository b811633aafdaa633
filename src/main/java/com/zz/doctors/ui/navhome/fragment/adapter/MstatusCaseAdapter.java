/*
 * Lists collected measurement entries, one case_status_item row per
 * ResponseQueryMeasureCollectionItem. Each row shows the name, the slash-joined measured values,
 * the entry time after a fixed 录入时间 label, the unit, and a status view that appears only when the
 * status is non-empty.
 */
package com.zz.doctors.ui.navhome.fragment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zz.base.BaseAdapter;
import com.zz.doctors.R;
import com.zz.doctors.app.AppAdapter;
import com.zz.doctors.http.okhttp.response.navhome.ResponseQueryMeasureCollectionItem;

public class MstatusCaseAdapter extends AppAdapter<ResponseQueryMeasureCollectionItem> {


    @Override
    public MstatusCaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MstatusCaseAdapter.ViewHolder();
    }

    public MstatusCaseAdapter(Context context) {
        super(context);
    }

    /**
     * 视图相关的引用
     */
    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        /**
         * Package-private view fields, filled once in the constructor and rewritten on each bind.
         */
        AppCompatTextView tv_name, tv_measuredUnit, tv_measuredStatus,tv_measuredValue,tv_measuredAt;

        private ViewHolder() {
            super(R.layout.case_status_item);
            tv_name = findViewById(R.id.tv_name);
            tv_measuredValue = findViewById(R.id.tv_measuredValue);
            tv_measuredAt = findViewById(R.id.tv_measuredAt);
            tv_measuredUnit = findViewById(R.id.tv_measuredUnit);
            tv_measuredStatus = findViewById(R.id.tv_measuredStatus);
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onBindView(int position) {

            tv_name.setText(getItem(position).getName());
            // A new buffer is built on each bind, so values from a recycled row never carry over.
            StringBuffer sb=new StringBuffer();
            // Joins the value list with "/". For example, ["120", "80"] becomes "120/80" once the
            // trailing separator is dropped. An empty list yields empty text.
            for (int i=0;i<getItem(position).getMeasuredValue().size();i++){
                sb.append(getItem(position).getMeasuredValue().get(i));
                sb.append("/");
            }
            // drop the trailing separator, if any value was appended
            tv_measuredValue.setText(sb.length() > 0 ? sb.toString().substring(0,sb.toString().length()-1) : "");
            // The label and time are joined with no separator, and a null time would show as the
            // text "null".
            tv_measuredAt.setText("录入时间"+getItem(position).getMeasuredAt());
            tv_measuredUnit.setText(getItem(position).getMeasuredUnit());
            // Writing "".equals(...) lets a null status take the visible branch instead of
            // throwing. The else branch hides the view so a recycled row cannot keep an old
            // status.
            if(!"".equals(getItem(position).getMeasuredStatus())){
                tv_measuredStatus.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tv_measuredStatus, View.VISIBLE);
                tv_measuredStatus.setText(getItem(position).getMeasuredStatus());
            }else {
                tv_measuredStatus.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tv_measuredStatus, View.GONE);
            }

        }
    }
}
