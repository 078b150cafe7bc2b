/*
 * One listener type serves three buttons, chosen by kind. owner is read only by the navigation
 * kinds, where it must be a Fragment inside a NavHostFragment; otherwise the cast or the
 * controller lookup throws.
 */
package com.peltetix.android.easy_cool.Controls;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.snackbar.Snackbar;
import com.peltetix.android.easy_cool.R;

/**
 * The template screen's buttons: kind 0 the floating action button (a Snackbar), kind 1 the first
 * fragment's button (to the second fragment), kind 2 the second fragment's button (back to the
 * first).
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public ViewClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            // Anchoring to the fab makes the Snackbar appear above that button rather than under
            // it.
            Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                    .setAnchorView(R.id.fab)
                    .setAction("Action", null).show();
        } else if (kind == 1) {
            // Kind 1 navigates forward; every kind other than 0 and 1 takes the back action below.
            NavHostFragment.findNavController((Fragment) owner)
                    .navigate(R.id.action_FirstFragment_to_SecondFragment);
        } else {
            NavHostFragment.findNavController((Fragment) owner)
                    .navigate(R.id.action_SecondFragment_to_FirstFragment);
        }
    }
}
