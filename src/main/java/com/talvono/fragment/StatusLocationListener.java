/*
 * Declares one callback, onStatusLocationChange, with no arguments or result.
 */
package com.talvono.fragment;

public interface StatusLocationListener {
    void onStatusLocationChange();
}
