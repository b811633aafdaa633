/*
 * Shows case sections, each with a heading chosen by row position, the result text, and an
 * optional image grid. The grid is built from the item's ';'-separated media names. Each bind that
 * has media installs a new three-column grid layout and a new CommonImgShowAdapter, then feeds it
 * the split names.
 */
package com.zz.doctors.ui.navhome.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zz.doctors.R;
import com.zz.doctors.app.AppAdapter;
import com.zz.doctors.http.okhttp.response.navhome.ResponseDateUserCase;
import com.zz.doctors.widget.img.CommonImgShowAdapter;
import com.zz.doctors.widget.img.FullyGridLayoutManager;

import java.util.Arrays;

public class DateUserCaseAdapter extends AppAdapter<ResponseDateUserCase> {
    public DateUserCaseAdapter(Context context) {
        super(context);
    }

    @Override
    public DateUserCaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DateUserCaseAdapter.ViewHolder();
    }


    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private AppCompatTextView tv_update_case_data_title,tv_resulttxt;
        private RecyclerView rcv_data_user_case;

        private ViewHolder() {
            super(R.layout.data_user_case_item);
            tv_update_case_data_title = findViewById(R.id.tv_update_case_data_title);
            tv_resulttxt = findViewById(R.id.tv_resulttxt);
            rcv_data_user_case = findViewById(R.id.rcv_data_user_case);
        }

        @Override
        public void onBindView(int position) {
            // The heading depends only on position: row 0 gets 检查结果 and row 1 gets 处方信息. Rows from
            // index 2 onward never call setText here, so they keep whatever heading the view
            // already had.
            if (position == 0) {
                tv_update_case_data_title.setText("检查结果");
            } else if (position == 1) {
                tv_update_case_data_title.setText("处方信息");
            }
            tv_resulttxt.setText(getItem(position).getResultTxt());
            // resultMedia is a ';'-separated list, e.g. "a.jpg;b.jpg" becomes two entries. A null
            // or empty value clears the grid a recycled row may still hold.
            if (!TextUtils.isEmpty(getItem(position).getResultMedia())) {
                // String.split drops trailing empty strings, so "a.jpg;" gives one entry, while
                // ";a.jpg" gives two, the first of them empty.
                String[] media = getItem(position).getResultMedia().split(";");
                // The layout manager is set before the adapter, with 3 spans and a vertical
                // orientation, so five images lay out as a row of 3 followed by a row of 2.
                rcv_data_user_case.setLayoutManager(new FullyGridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
                CommonImgShowAdapter commonImgShowAdapter = new CommonImgShowAdapter(getContext());
                rcv_data_user_case.setAdapter(commonImgShowAdapter);
                // Arrays.asList returns a fixed-size list backed by the split array, not a
                // resizable copy.
                commonImgShowAdapter.setData(Arrays.asList(media));
            } else {
                rcv_data_user_case.setAdapter(null);
            }
        }
    }

}
