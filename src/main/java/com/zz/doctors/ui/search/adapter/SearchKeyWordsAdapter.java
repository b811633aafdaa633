/*
 * Shows a list of keyword strings, one text view per item from search_records_tv_item. When a
 * FlexboxLayoutManager places the items, each one is allowed to stretch across its line.
 */
package com.zz.doctors.ui.search.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.zz.base.BaseAdapter;
import com.zz.doctors.R;
import com.zz.doctors.app.AppAdapter;

public class SearchKeyWordsAdapter extends AppAdapter<String> {

    public SearchKeyWordsAdapter(Context context) {
        super(context);
    }

    @Override
    public SearchKeyWordsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchKeyWordsAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView tv_search_keywords;

        private ViewHolder() {
            super(R.layout.search_records_tv_item);
             tv_search_keywords = findViewById(R.id.tv_search_keywords);

             // Only FlexboxLayoutManager params carry flex settings, so other params are left
             // untouched. A flexGrow of 1 lets the item take a share of the space left over in its
             // line. Setting it here applies it once per holder rather than on every bind.
             if (tv_search_keywords.getLayoutParams() instanceof FlexboxLayoutManager.LayoutParams) {
                 FlexboxLayoutManager.LayoutParams lp = (FlexboxLayoutManager.LayoutParams) tv_search_keywords.getLayoutParams();
                 lp.setFlexGrow(1.0f);
             }


        }

        @Override
        public void onBindView(int position) {
            tv_search_keywords.setText(getItem(position));
        }
    }
}
