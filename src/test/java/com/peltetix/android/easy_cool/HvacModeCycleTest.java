package com.peltetix.android.easy_cool;

import static com.peltetix.android.easy_cool.HvacScreens.*;
import static org.junit.Assert.*;

import com.peltetix.android.easy_cool.Controls.HVAC_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.host.Host;

// HVAC screen: the mode goes to the next one the unit supports, skipping the others, wrapping around
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class HvacModeCycleTest {
    @Test
    public void modeSkipsUnsupportedModesAndWraps() {
        // "Master Cabin" heats and supports off, heat and cool (F4 = 7)
        HVAC_Activity hvac = open(1);
        // From heat (1) the next supported mode is cool (2).
        tap(hvac, R.id.modeSettings);
        assertEquals(2, unit(1, "F3"));
        tap(hvac, R.id.modeSettings);
        // Cool is the last supported mode, so the cycle wraps to 0, shown as Off.
        assertEquals(0, unit(1, "F3"));
        assertTrue(Host.screen(hvac).contains("Off"));
        tap(hvac, R.id.modeSettings);
        // Back at heat: a full cycle of the three supported modes takes three taps.
        assertEquals(1, unit(1, "F3"));
    }
}
