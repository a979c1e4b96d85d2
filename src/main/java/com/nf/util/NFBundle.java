/*
 * Wraps a Bundle of string pairs. getBundle returns the live Bundle, not a copy, and recycle
 * clears it in place, so anyone still holding that Bundle sees it empty.
 */
package com.nf.util;

import android.os.Bundle;

/**
 * String parameters of one event, held in an android.os.Bundle.
 */
public class NFBundle {
    private final Bundle mBundle = new Bundle();

    public static NFBundle obtain() {
        return new NFBundle();
    }

    public void putString(String key, String value) {
        mBundle.putString(key, value);
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public void recycle() {
        mBundle.clear();
    }
}
