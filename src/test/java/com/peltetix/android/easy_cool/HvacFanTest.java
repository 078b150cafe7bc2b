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

// HVAC screen: a tap on the fan raises its speed
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class HvacFanTest {
    @Test
    public void fanSpeedGoesUp() {
        tap(open(0), R.id.fanSettings);
        assertEquals(62, unit(0, "F10"));
        assertEquals(0, unit(0, "F7"));
    }
}
