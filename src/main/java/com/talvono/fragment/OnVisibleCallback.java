/*
 * Hooks a host calls when a page becomes visible or resumes.
 */
package com.talvono.fragment;

public interface OnVisibleCallback {
    void onVisible();

    void onResume();
}
