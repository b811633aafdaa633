/*
 * Gets the InputMethodManager from the view's own context and asks it to show, hide or toggle the
 * soft keyboard; a null view makes each call do nothing.
 */
package com.zz.base.action;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows, hides and toggles the soft keyboard for a view.
 */
public interface KeyboardAction {

    default void showKeyboard(View view) {
        InputMethodManager manager = inputMethodManager(view);
        if (manager != null) {
            // SHOW_IMPLICIT marks the request as not explicitly made by the user.
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    default void hideKeyboard(View view) {
        InputMethodManager manager = inputMethodManager(view);
        if (manager != null) {
            // Hiding is keyed by the view's window token rather than by the view itself.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    default void toggleSoftInput(View view) {
        InputMethodManager manager = inputMethodManager(view);
        if (manager != null) {
            manager.toggleSoftInput(0, 0);
        }
    }

    static InputMethodManager inputMethodManager(View view) {
        return view == null ? null
                : (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
