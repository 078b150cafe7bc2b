package com.peltetix.android.easy_cool;

import static com.peltetix.android.easy_cool.HvacScreens.*;
import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.host.Host;

// Info page: sensor temperatures and humidity, the HS switch and the two switches
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class HvacInfoTest {
    @Test
    public void infoShowsSensorsAndSendsEachTap() {
        Activity info = openInfo(open(0));
        String screen = Host.screen(info);
        for (String shown : new String[] {"95°F", "59°F", "63°F", "86°F", "55%", "HS low", "HS high", "Switch 1", "Switch 2"}) {
            assertTrue(shown + " in " + screen, screen.contains(shown));
        }
        info.findViewById(R.id.hs_switch_high).performClick();
        info.findViewById(R.id.btnSwitchOne).performClick();
        info.findViewById(R.id.btnSwitchTwo).performClick();
        // The three presses share one wait, so all three changes must reach the unit within it.
        Host.idle(2000);
        assertEquals(1, unit(0, "F8"));
        assertEquals(0, unit(0, "F18"));
        assertEquals(1, unit(0, "F17"));
        // HS low sets F8 back to 0, so both HS buttons write the same field.
        tap(info, R.id.hs_switch_low);
        assertEquals(0, unit(0, "F8"));
    }
}
