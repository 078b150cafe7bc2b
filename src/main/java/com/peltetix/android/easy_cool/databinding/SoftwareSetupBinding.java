/*
 * Keeps the template screen's root, fab and toolbar as they are passed in. It inflates and looks
 * up nothing itself, so the caller must supply the matching views.
 */
package com.peltetix.android.easy_cool.databinding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The views of the template screen's layout.
 */
public final class SoftwareSetupBinding {
    public final CoordinatorLayout root;
    public final FloatingActionButton fab;
    public final MaterialToolbar toolbar;

    public SoftwareSetupBinding(CoordinatorLayout root, FloatingActionButton fab, MaterialToolbar toolbar) {
        this.root = root;
        this.fab = fab;
        this.toolbar = toolbar;
    }
}
