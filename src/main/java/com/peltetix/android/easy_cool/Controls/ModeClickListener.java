/*
 * Changes one set point per arrow click. It reads the shown value from the activity, moves it one
 * step and clamps it to the humidity range or to the range of the unit chosen by
 * EasyCool.useCelsius. It then writes the result into the activity's shared HvacState and updates
 * the label; nothing is sent from here.
 */
package com.peltetix.android.easy_cool.Controls;

import android.view.View;
import android.widget.TextView;

import com.peltetix.android.easy_cool.EasyCool;

/**
 * The up (kind 0) and down (kind 1) arrows of the set point dialog: steps set point code (1 heat,
 * 2 cool, 3 humidity low, 4 humidity high) by one shown unit within its limits, stores it in the
 * raw unit, and shows it. Done then sends it.
 */
public final class ModeClickListener implements View.OnClickListener {
    public static final int MIN_CELSIUS = 5;
    public static final int MAX_CELSIUS = 35;
    public static final int MIN_FAHRENHEIT = 41;
    public static final int MAX_FAHRENHEIT = 95;
    public static final int MIN_HUMIDITY = 0;
    public static final int MAX_HUMIDITY = 100;

    public final HVAC_Activity hvac;
    public final int code;
    public final TextView valueText;
    public final int kind;

    public ModeClickListener(HVAC_Activity hvac, int code, TextView valueText, int kind) {
        this.hvac = hvac;
        this.code = code;
        this.valueText = valueText;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Only kind 0 steps up; every other kind steps down.
        int value = hvac.getSetPointValue(code) + (kind == 0 ? 1 : -1);
        HvacState state = hvac.hvacState;
        if (code == 3 || code == 4) {
            // Humidity is stored as the clamped percentage itself, with no conversion, so 100 plus
            // one stays 100.
            value = Math.max(MIN_HUMIDITY, Math.min(MAX_HUMIDITY, value));
            if (code == 3)
                state.humiditySetPointLow = value;
            else
                state.humiditySetPointHigh = value;
        } else {
            int raw;
            // The unit is read on each click, so the range follows the current setting: in
            // Celsius, 35 plus one is clamped back to 35 and stored as 38315.
            if (EasyCool.useCelsius) {
                value = Math.max(MIN_CELSIUS, Math.min(MAX_CELSIUS, value));
                raw = HvacState.fromCelsius(value);
            } else {
                value = Math.max(MIN_FAHRENHEIT, Math.min(MAX_FAHRENHEIT, value));
                raw = HvacState.fromFahrenheit(value);
            }
            // Code 1 writes the heat set point; any other temperature code writes the cool one.
            if (code == 1)
                state.heatSetPoint = raw;
            else
                state.coolSetPoint = raw;
        }
        valueText.setText(" " + value);
    }
}
