/*
 * Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview.view): one
 * NumberPicker over the items given to setPicker (shown by toString). returnData() hands the
 * picked position to the OnOptionsSelectListener, when there are items.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Collections;
import java.util.List;

/**
 * Offers a single level only: the library's linked second and third lists are absent, so
 * returnData always reports 0 for options2 and options3.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker mWheel;
    private List<? extends T> mItems = Collections.emptyList();

    public OptionsPickerView(PickerOptions options) {
        super(options);
        mWheel = new NumberPicker(mContext);
        mWheel.setWrapSelectorWheel(false);
        mWheel.setVisibility(View.GONE);
        addWheel(mWheel, null);
        customize();
    }

    public void setPicker(List<? extends T> items) {
        mItems = items != null ? items : Collections.<T>emptyList();
        mWheel.setDisplayedValues(null);
        mWheel.setVisibility(mItems.isEmpty() ? View.GONE : View.VISIBLE);
        if (mItems.isEmpty()) {
            return;
        }
        String[] labels = new String[mItems.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(mItems.get(i));
        }
        mWheel.setMinValue(0);
        mWheel.setValue(0);
        mWheel.setMaxValue(labels.length - 1);
        mWheel.setDisplayedValues(labels);
    }

    @Override
    public void returnData() {
        if (!mItems.isEmpty() && mOptions.optionsSelectListener != null) {
            mOptions.optionsSelectListener.onOptionsSelect(mWheel.getValue(), 0, 0, mPanel);
        }
    }
}
