/*
 * Default methods switch a screen's StatusLayout between loading, error and hidden; showLoading
 * and showError use the layout without a null check, while showComplete tolerates null.
 */
package com.zz.doctors.action;

import android.view.View;

import com.zz.doctors.R;
import com.zz.doctors.widget.StatusLayout;

/**
 * Loading / complete / error states of a screen, shown in its StatusLayout.
 */
public interface StatusAction {

    StatusLayout getStatusLayout();

    default void showLoading() {
        StatusLayout layout = getStatusLayout();
        layout.setHint(layout.getContext().getString(R.string.common_loading));
        // Dropping the listener keeps an earlier error's retry from firing while loading.
        layout.setOnRetryListener(null);
        layout.show();
    }

    default void showComplete() {
        StatusLayout layout = getStatusLayout();
        if (layout != null && layout.isShow()) {
            layout.hide();
        }
    }

    default void showError(View.OnClickListener retry) {
        StatusLayout layout = getStatusLayout();
        layout.setHint(layout.getContext().getString(R.string.common_network_hint));
        layout.setOnRetryListener(retry);
        layout.show();
    }
}
