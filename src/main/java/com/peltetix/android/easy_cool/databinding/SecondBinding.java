/*
 * A single mutable field, filled in by whoever builds this binding.
 */
package com.peltetix.android.easy_cool.databinding;

import android.widget.Button;

/**
 * The views of the second template fragment's layout.
 */
public final class SecondBinding {
    public Button toRescan;
}
