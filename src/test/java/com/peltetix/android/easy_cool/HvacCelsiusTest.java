/*
 * Switches the app to Celsius before opening Salon's HVAC screen, then checks the temperatures
 * shown.
 */
package com.peltetix.android.easy_cool;

import static com.peltetix.android.easy_cool.HvacScreens.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.host.Host;

// Rule: with °C chosen the screen shows the unit's 0.01 K values in whole °C
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class HvacCelsiusTest {
    @Test
    public void statusShowsInCelsius() {
        EasyCool.useCelsius = true;
        String screen = Host.screen(open(0));
        // Salon's 74, 68 and 72 °F are about 23.3, 20.0 and 22.2 °C, shown as 23, 20 and 22.
        assertTrue(screen, screen.contains("23C") && screen.contains("Heat to\n20°C") && screen.contains("Cool to\n22°C"));
    }
}
