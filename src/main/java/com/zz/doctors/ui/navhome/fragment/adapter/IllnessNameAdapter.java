/*
 * Shows a list of illness names as text and places an icon at the left of the text for three
 * specific names. The name is compared with each of the three in turn, and the first match sets
 * that icon with 3 pixels of padding. Any other name gets its drawables cleared.
 */
package com.zz.doctors.ui.navhome.fragment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.zz.doctors.R;
import com.zz.doctors.app.AppAdapter;

public class IllnessNameAdapter extends AppAdapter<String> {
    public IllnessNameAdapter(Context context) {
        super(context);
    }

    @Override
    public IllnessNameAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IllnessNameAdapter.ViewHolder();
    }


    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private AppCompatTextView illness_name;
        private ViewHolder() {
            super(R.layout.patient_report_illness_item);
            illness_name = findViewById(R.id.illness_name);

        }

        @Override
        public void onBindView(int position) {
            // The text is set before the icon checks, so every row shows its name whether or not
            // it gets an icon.
            illness_name.setText(getItem(position));
            // Matching is exact string equality, so the item must not be null. Names other than
            // these three get no icon, clearing the one a recycled row may still show.
            if (getItem(position).equals("高血压")) {
                // setCompoundDrawablesWithIntrinsicBounds sizes the icon to its own intrinsic
                // width and height and puts it in the left slot. The drawable is loaded again on
                // every bind that matches.
                Drawable icon = getResources().getDrawable(R.drawable.high_blood_pressure_ic);
                illness_name.setCompoundDrawablesWithIntrinsicBounds(icon,null,null,null);
                // Compound drawable padding is in pixels, so the gap between icon and text is 3 px
                // whatever the screen density.
                illness_name.setCompoundDrawablePadding(3);
            } else if (getItem(position).equals("糖尿病")) {
                Drawable icon = getResources().getDrawable(R.drawable.high_blood_sugar_ic);
                illness_name.setCompoundDrawablesWithIntrinsicBounds(icon,null,null,null);
                illness_name.setCompoundDrawablePadding(3);
            } else if (getItem(position).equals("高血脂")) {
                Drawable icon = getResources().getDrawable(R.drawable.high_blood_lipids_ic);
                illness_name.setCompoundDrawablesWithIntrinsicBounds(icon,null,null,null);
                illness_name.setCompoundDrawablePadding(3);
            } else {
                // The padding of 3 set by an earlier bind is left in place here, but it has no
                // visible effect once no drawable is present.
                illness_name.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }
        }
    }

}
