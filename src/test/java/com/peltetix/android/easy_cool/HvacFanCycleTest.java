package com.peltetix.android.easy_cool;

import static com.peltetix.android.easy_cool.HvacScreens.*;
import static org.junit.Assert.*;

import com.peltetix.android.easy_cool.Controls.HVAC_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.host.Host;

// HVAC screen: each tap on the fan raises its speed by 12 up to 100, then emergency heat, then 1
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class HvacFanCycleTest {
    @Test
    public void fanRunsUpToEmergencyHeatAndRestarts() {
        HVAC_Activity hvac = open(0);
        // The loop variable only counts: four taps take the speed 50 → 62 → 74 → 86 → 98.
        for (int speed = 62; speed <= 98; speed += 12) {
            tap(hvac, R.id.fanSettings);
        }
        assertEquals(98, unit(0, "F10"));
        // 98 + 12 would be 110, so the speed stops at 100.
        tap(hvac, R.id.fanSettings);
        assertEquals(100, unit(0, "F10"));
        assertEquals(0, unit(0, "F7"));
        // The tap after 100 turns on emergency heat instead of raising the speed.
        tap(hvac, R.id.fanSettings);
        assertEquals(1, unit(0, "F7"));
        assertTrue(Host.screen(hvac).contains(hvac.getString(R.string.emergency_heat_value)));
        // The next tap leaves emergency heat and starts again at speed 1.
        tap(hvac, R.id.fanSettings);
        assertEquals(1, unit(0, "F10"));
        assertEquals(0, unit(0, "F7"));
    }
}
