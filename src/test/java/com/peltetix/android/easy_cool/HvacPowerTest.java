/*
 * Taps the power button on Salon's screen twice and, after each tap, reads the power state (F5)
 * and checks the set point display.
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

// HVAC screen: power off and on again
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class HvacPowerTest {
    @Test
    public void powerTurnsOffAndOn() {
        HVAC_Activity hvac = open(0);
        tap(hvac, R.id.offButton);
        assertEquals(0, unit(0, "F5"));
        // The set points are hidden while the unit is off.
        assertFalse(Host.screen(hvac).contains("Heat to"));
        tap(hvac, R.id.offButton);
        assertEquals(1, unit(0, "F5"));
        assertTrue(Host.screen(hvac).contains("Heat to"));
    }
}
