/*
 * Pushes each of Salon's set points past its limit through the set point dialog and checks where
 * it stops, in the controller or on screen, first in °F and then in °C.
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

// Rule: set points stay within 0-100 %, 41-95 °F and 5-35 °C
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class HvacSetPointLimitsTest {
    @Test
    public void setPointsStayWithinTheirLimits() {
        HVAC_Activity hvac = open(0);
        // 45 presses are more than either of Salon's humidity set points, 40 % and 60 %, needs to
        // reach 0 or 100.
        setPoint(hvac, R.id.hsBarRight, 45, true);
        assertEquals(100, unit(0, "F15"));
        setPoint(hvac, R.id.hsBar, 45, false);
        assertEquals(0, unit(0, "F14"));
        // One press is one °F (68 → 70 in HvacSetPointTest), so 30 presses up from 72 °F would
        // reach 102 and stop at 95.
        setPoint(hvac, R.id.hoveringText2, 30, true);
        assertTrue(Host.screen(hvac).contains("Cool to\n95°F"));
        // Only the display unit changes; the controller keeps its values in 0.01 K.
        EasyCool.useCelsius = true;
        setPoint(hvac, R.id.hoveringText1, 20, false);
        // The heat set point stops at 5 °C, which is 278.15 K, stored as 27815.
        assertEquals(27815, unit(0, "F12"));
        assertTrue(Host.screen(hvac).contains("Heat to\n5°C"));
    }
}
