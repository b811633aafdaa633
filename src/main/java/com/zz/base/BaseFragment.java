package com.zz.base;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

/**
 * A fragment that sees its activity's key events first (BaseMvpActivity.dispatchKeyEvent).
 */
public abstract class BaseFragment extends Fragment {

    /** Returns true to consume the key event. */
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }
}
