/*
 * Reads typed values from whatever bundle the implementer returns, answering 0, false or null when
 * that bundle is absent.
 */
package com.zz.base.action;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Typed access to an activity's extras or a fragment's arguments.
 */
public interface BundleAction {

    Bundle getBundle();

    default int getInt(String name) {
        Bundle bundle = getBundle();
        // A missing key also gives 0, so 0 cannot tell an absent value from a stored zero.
        return bundle == null ? 0 : bundle.getInt(name, 0);
    }

    default boolean getBoolean(String name) {
        Bundle bundle = getBundle();
        return bundle != null && bundle.getBoolean(name, false);
    }

    default String getString(String name) {
        Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getString(name);
    }

    @SuppressWarnings("unchecked")
    default <S extends Serializable> S getSerializable(String name) {
        Bundle bundle = getBundle();
        return bundle == null ? null : (S) bundle.getSerializable(name);
    }
}
