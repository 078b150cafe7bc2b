/*
 * Opens Master Cabin, the unit that lacks these values, and checks that neither its HVAC screen
 * nor its info page shows them.
 */
package com.peltetix.android.easy_cool;

import static com.peltetix.android.easy_cool.HvacScreens.*;
import static org.junit.Assert.*;

import com.peltetix.android.easy_cool.Controls.HVAC_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.host.Host;

// Rule: values a unit lacks are hidden on the HVAC screen and the info page
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class HvacHiddenValuesTest {
    @Test
    public void missingValuesAreHidden() {
        // "Master Cabin" is off, has no humidity reading (255), no info sensors and no switches
        HVAC_Activity hvac = open(1);
        String screen = Host.screen(hvac);
        // The set points are hidden too, because the unit is off.
        assertFalse(screen, screen.contains("%") || screen.contains("Heat to") || screen.contains("Cool to"));
        screen = Host.screen(openInfo(hvac));
        // Each string marks one kind of value: a sensor temperature, humidity, the HS switch and
        // the two switches.
        assertFalse(screen, screen.contains("°F") || screen.contains("%") || screen.contains("HS ") || screen.contains("Switch"));
    }
}
