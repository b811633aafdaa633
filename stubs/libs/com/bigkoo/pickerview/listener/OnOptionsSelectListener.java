/*
 * Stand-in for Android-PickerView's OnOptionsSelectListener (com.bigkoo.pickerview.listener):
 * told the picked positions when the picker returns its data (only the first level is offered, the
 * other two are 0).
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
