/*
 * Lists hospital visits with one row per item. Each row shows the hospital name and the visit time
 * exactly as the response object supplies them, with no formatting or filtering here.
 */
package com.zz.doctors.ui.navhome.fragment.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.zz.doctors.R;
import com.zz.doctors.app.AppAdapter;
import com.zz.doctors.http.okhttp.response.navhome.ResponseHospVisitsFollow;

public class CaseMHistoryAdapter extends AppAdapter<ResponseHospVisitsFollow> {
    public CaseMHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public CaseMHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CaseMHistoryAdapter.ViewHolder();
    }


    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private AppCompatTextView tv_hospName, tv_visitedAt;

        /**
         * The two lookups run once, when the holder is created, and the same views are reused on
         * every bind.
         */
        private ViewHolder() {
            super(R.layout.case_m_history_item);
            tv_hospName = findViewById(R.id.tv_hospName);
            tv_visitedAt = findViewById(R.id.tv_visitedAt);

        }

        @Override
        public void onBindView(int position) {
            // Both texts are taken as they are from the item, so any formatting of the visit time
            // has to be done before the data reaches this adapter.
            tv_hospName.setText(getItem(position).getHospName());
            tv_visitedAt.setText(getItem(position).getVisitedAt());

        }
    }

}
