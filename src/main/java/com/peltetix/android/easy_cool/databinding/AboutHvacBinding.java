/*
 * Holds the about screen's views exactly as the caller passes them and looks nothing up itself.
 * The three named aliases are the same view objects as textView3, textView1 and textView2, so text
 * set through either name lands in the same view.
 */
package com.peltetix.android.easy_cool.databinding;

import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of the about screen's layout. The three configuration texts (CT1..CT3, asked for with
 * RQ_CI) are shown in textView3, textView1 and textView2, named infoTop, infoMiddle, infoBottom.
 */
public final class AboutHvacBinding {
    public final ConstraintLayout root;
    public final Button button;
    public final TextView textView1;
    public final TextView textView2;
    public final TextView textView3;
    public final TextView textView4;
    public final TextView textView5;
    public final TextView textView6;
    public final TextView textView7;
    public final TextView infoTop;
    public final TextView infoMiddle;
    public final TextView infoBottom;

    /**
     * The text views arrive in the order 3, 1, 2, then 4 to 7; a caller that passes them in
     * another order puts the aliases on the wrong views.
     */
    public AboutHvacBinding(ConstraintLayout root, Button button, TextView textView3,
            TextView textView1, TextView textView2, TextView textView4, TextView textView5,
            TextView textView6, TextView textView7) {
        this.root = root;
        this.button = button;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.infoTop = textView3;
        this.infoMiddle = textView1;
        this.infoBottom = textView2;
    }
}
