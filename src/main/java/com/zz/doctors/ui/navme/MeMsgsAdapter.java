/*
 * Binds MypageMsgsFollow messages to rows built from me_msg_list_item. Each bind fills the title,
 * synopsis and published time from the item, and shows or hides a red dot based on the item's
 * status.
 */
package com.zz.doctors.ui.navme;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zz.base.BaseAdapter;
import com.zz.doctors.R;
import com.zz.doctors.app.AppAdapter;
import com.zz.doctors.http.okhttp.response.navuser.MypageMsgsFollow;

public class MeMsgsAdapter extends AppAdapter<MypageMsgsFollow> {

    public MeMsgsAdapter(Context context) {
        super(context);
    }

    @Override
    public MeMsgsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MeMsgsAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        /**
         * Field initializers run after the super(R.layout.me_msg_list_item) call in the
         * constructor, so these lookups search the views of that row layout.
         */
        private  TextView tv_title = findViewById(R.id.tv_title);
        private  TextView tv_msgContent = findViewById(R.id.tv_msgContent);
        private  TextView tv_publishedAt = findViewById(R.id.tv_publishedAt);
        private View view_red_dot=findViewById(R.id.view_red_dot);

        private ViewHolder() {
            super(R.layout.me_msg_list_item);

        }

        @Override
        public void onBindView(int position) {
            // Status 0 shows the dot and any other value hides it. Both branches set the
            // visibility, because a recycled holder would otherwise keep the previous row's dot
            // state.
            if (getItem(position).getStatus() == 0) {
                view_red_dot.setVisibility(View.VISIBLE);
                // VdsAgent is given the same visibility value right after each change, so keep the
                // two calls paired.
                VdsAgent.onSetViewVisibility(view_red_dot, View.VISIBLE);
            }else{
                view_red_dot.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(view_red_dot, View.GONE);
            }
            tv_title.setText(getItem(position).getTitle());
            tv_msgContent.setText(getItem(position).getMsgSynopsis());
            tv_publishedAt.setText(getItem(position).getPublishedAt());

        }
    }
}
