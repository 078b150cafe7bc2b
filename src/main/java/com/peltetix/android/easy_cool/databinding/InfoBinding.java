/*
 * Inflates activity_info and finds each of the info page's views once, in the constructor, keeping
 * them in final fields. The page then reads its switch buttons, reading texts and block views
 * through these fields instead of looking them up again.
 */
package com.peltetix.android.easy_cool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peltetix.android.easy_cool.R;

/**
 * The views of the info page's layout (activity_info).
 */
public final class InfoBinding {
    public final View root;
    public final Button hsSwitchHigh;
    public final Button hsSwitchLow;
    public final Button btnSwitchOne;
    public final Button btnSwitchTwo;
    public final TextView curHs;
    public final TextView curDs;
    public final TextView curCs;
    public final TextView curOa;
    public final TextView curHum;
    public final View llHsBlock;
    public final View llDsBlock;
    public final View llCsBlock;
    public final View llOaBlock;
    public final View llHumBlock;

    public InfoBinding(View root) {
        this.root = root;
        // An id absent from the given root leaves its field null, so a layout change shows up only
        // when that field is used.
        hsSwitchHigh = root.findViewById(R.id.hs_switch_high);
        hsSwitchLow = root.findViewById(R.id.hs_switch_low);
        btnSwitchOne = root.findViewById(R.id.btnSwitchOne);
        btnSwitchTwo = root.findViewById(R.id.btnSwitchTwo);
        curHs = root.findViewById(R.id.curHs);
        curDs = root.findViewById(R.id.curDs);
        curCs = root.findViewById(R.id.curCs);
        curOa = root.findViewById(R.id.curOa);
        curHum = root.findViewById(R.id.curHum);
        llHsBlock = root.findViewById(R.id.llHsBlock);
        llDsBlock = root.findViewById(R.id.llDsBlock);
        llCsBlock = root.findViewById(R.id.llCsBlock);
        llOaBlock = root.findViewById(R.id.llOaBlock);
        llHumBlock = root.findViewById(R.id.llHumBlock);
    }

    public static InfoBinding inflate(LayoutInflater inflater) {
        // With no parent and attachToRoot false, the view comes back unattached, and the caller
        // must set it as content.
        return new InfoBinding(inflater.inflate(R.layout.activity_info, null, false));
    }

    public View getRoot() {
        // Returns the same inflated view that the fields were found in.
        return root;
    }
}
