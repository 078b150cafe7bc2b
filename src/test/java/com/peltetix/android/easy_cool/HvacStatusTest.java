package com.peltetix.android.easy_cool;

import static com.peltetix.android.easy_cool.HvacScreens.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.host.Host;

// HVAC screen: the unit "Salon" shows its status as the controller reports it
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class HvacStatusTest {
    @Test
    public void showsTheUnitsStatus() {
        String screen = Host.screen(open(0));
        // Two humidity set points, 40 % and 60 %, appear beside the 55 % reading.
        for (String shown : new String[] {"Salon", "74F", "Cooling", "55%", "Heat to\n68°F", "Cool to\n72°F",
                "Humidity\n40%", "Humidity\n60%", "Cool", "Fan Auto"}) {
            assertTrue(shown + " in " + screen, screen.contains(shown));
        }
    }
}
