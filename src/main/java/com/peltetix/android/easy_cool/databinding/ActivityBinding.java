/*
 * Inflates activity_hvac and looks up its views once, in the constructor, so the screen uses
 * fields instead of repeated lookups. Several fields carry role names that differ from their
 * layout ids, so a search by id finds them only under the id names.
 */
package com.peltetix.android.easy_cool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.peltetix.android.easy_cool.R;

/**
 * The views of the HVAC screen's layout (activity_hvac) that HVAC_Activity reads through the
 * binding. The set point buttons are the hoveringText1/hoveringText2/hsBar/hsBarRight views.
 */
public final class ActivityBinding {
    public final DrawerLayout root;
    public final TextView labelText;
    public final TextView currentTempText;
    public final TextView tempUnitText;
    public final TextView statusText;
    public final TextView humidityText;
    public final View humidityLayout;
    public final Button heatButton;
    public final Button coolButton;
    public final Button humidityLowButton;
    public final Button humidityHighButton;

    public ActivityBinding(DrawerLayout root) {
        this.root = root;
        // findViewById returns null for an id missing from this layout, and the field stays null
        // until it is used.
        labelText = root.findViewById(R.id.labelText);
        currentTempText = root.findViewById(R.id.currentTempText);
        tempUnitText = root.findViewById(R.id.tempUnitText);
        statusText = root.findViewById(R.id.statusText);
        humidityText = root.findViewById(R.id.humidityText);
        humidityLayout = root.findViewById(R.id.humidityLayout);
        heatButton = root.findViewById(R.id.hoveringText1);
        coolButton = root.findViewById(R.id.hoveringText2);
        humidityLowButton = root.findViewById(R.id.hsBar);
        humidityHighButton = root.findViewById(R.id.hsBarRight);
    }

    public static ActivityBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must set the root as
        // content itself. The cast needs the layout's root element to be a DrawerLayout, or it
        // throws ClassCastException.
        return new ActivityBinding((DrawerLayout) inflater.inflate(R.layout.activity_hvac, null, false));
    }

    public DrawerLayout getRoot() {
        return root;
    }
}
