package com.peltetix.android.easy_cool;

import static com.peltetix.android.easy_cool.HvacScreens.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.peltetix.android.easy_cool.Controls.HVAC_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.host.Host;

// HVAC screen: the mode goes to the next one the unit supports
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class HvacModeTest {
    @Test
    public void modeChangesToTheNextOne() {
        HVAC_Activity hvac = open(0);
        tap(hvac, R.id.modeSettings);
        assertEquals(3, unit(0, "F3"));
        assertTrue(Host.screen(hvac).contains("Fan"));
    }
}
