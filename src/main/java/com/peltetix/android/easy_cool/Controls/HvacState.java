/*
 * Holds one unit's last reported values in public fields that the screens read and edit directly,
 * and offers static conversions between the raw 0.01 K unit and whole shown degrees. The field
 * defaults describe a unit that has not reported yet, so a screen drawn before the first status
 * reply sees no-reading temperatures.
 */
package com.peltetix.android.easy_cool.Controls;

import android.content.Context;

/**
 * The state of one HVAC unit, as the controller reports it in its status reply to RQ_CS:
 * {"Type": "CS", "instance":I, "F1":..., ...}. Each key is optional and keeps the old value when
 * absent. The keys are the ones UPD_CS already uses to change a value:
 *   F1 current temperature, F2 operating state (1 waiting, 2 heating, 3 cooling, 4 dehumidify),
 *   F3 system mode (0 off, 1 heat, 2 cool, 3 fan, 4 dry), F4 supported modes (bit n = mode n),
 *   F5 power, F6 fan manual (0 = auto), F7 emergency heat, F8 HS switch mode (3 = none),
 *   F9 maximum fan speed, F10 fan speed, F11 set point flags (1 heat, 2 cool, 4 humidity low,
 *   8 humidity high), F12 heat set point, F13 cool set point, F14 humidity low set point,
 *   F15 humidity high set point, F16 humidity (%), F17 switch two state, F18 switch one state,
 *   F19 switch mask (2 = switch one, 1 = switch two), F20 HS, F21 DS, F22 CS, F23 OA temperature.
 * Temperatures are raw NMEA 2000 values in 0.01 K; 65535 means no reading.
 */
public final class HvacState {
    public int instance;
    public int textColor;
    public int currentTemperature = 65535;
    public int operatingState;
    public int systemMode;
    public int supportedModes;
    public int power;
    public int fanManual;
    public int emergencyHeat;
    public int hsSwitchMode = 3;
    public int maxFanSpeed = 100;
    public int fanSpeed;
    public int setPointFlags;
    public int heatSetPoint = 65535;
    public int coolSetPoint = 65535;
    public int humiditySetPointLow;
    public int humiditySetPointHigh;
    public int humidity = 101;
    public int switchTwoState;
    public int switchOneState;
    public int switchMask;
    public int hsTemp = 65535;
    public int dsTemp = 65535;
    public int csTemp = 65535;
    public int oaTemp = 65535;

    public HvacState(Context owner) {
    }

    // Raw 0.01 K to hundredths of a degree Celsius
    public static int toCelsius(int raw) {
        // Subtracts the freezing point in 0.01 K: 29815 gives 2500, that is 25.00 °C.
        return raw - 27315;
    }

    public static int toCelsiusHundredths(int raw) {
        // Gives the same result as toCelsius under a second name.
        return toCelsius(raw);
    }

    // Raw 0.01 K to whole degrees Fahrenheit
    public static int toFahrenheit(int raw) {
        // Multiplies the Celsius hundredths by 9 as an int, then divides by 500 in float, which
        // applies 9/5 and the 1/100 at once, and rounds: 29815 gives 2500*9/500 + 32 = 77.
        return Math.round(toCelsius(raw) * 9 / 500.0F + 32);
    }

    // Whole degrees Celsius or Fahrenheit back to the raw unit
    public static int fromCelsius(int celsius) {
        // Whole degrees times 100 plus the offset: 25 gives 29815, the inverse of toCelsius for
        // whole degrees.
        return celsius * 100 + 27315;
    }

    public static int fromFahrenheit(int fahrenheit) {
        // Rounds the hundredths before adding the offset: 78 gives round(46*500/9.0) = 2556, so
        // 29871, which toFahrenheit turns back into 78.
        return Math.round((fahrenheit - 32) * 500 / 9.0F) + 27315;
    }
}
