/*
 * Raises Salon's heat set point by two presses in its dialog and checks the value in the
 * controller and on screen.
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

// HVAC screen: a set point changed in its dialog
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class HvacSetPointTest {
    @Test
    public void setPointChangesInTheDialog() {
        HVAC_Activity hvac = open(0);
        setPoint(hvac, R.id.hoveringText1, 2, true);
        // Two presses up from 68 °F give 70 °F = 21.11 °C = 294.26 K, stored as 29426 in 0.01 K.
        assertEquals(29426, unit(0, "F12"));
        assertTrue(Host.screen(hvac).contains("Heat to\n70°F"));
    }
}
