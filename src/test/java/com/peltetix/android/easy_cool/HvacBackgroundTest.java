/*
 * Opens the HVAC screen and its info page, sends the app home and checks that both finish, then
 * brings a screen back and checks that the app holds a new Bluetooth service binding.
 */
package com.peltetix.android.easy_cool;

import static com.peltetix.android.easy_cool.HvacScreens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.peltetix.android.easy_cool.Controls.HVAC_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.host.Host;

// HVAC screen and info page close when the app goes to the background; it binds again on return
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class HvacBackgroundTest {
    @Test
    public void screensCloseInTheBackground() {
        HVAC_Activity hvac = open(0);
        Activity info = openInfo(hvac);
        Host.home();
        assertTrue(hvac.isFinishing());
        assertTrue(info.isFinishing());

        // back in the foreground, the app binds the Bluetooth service again
        Object unbound = EasyCool.bluetoothService;
        Host.start(new Intent(info, SelectThingActivity.class));
        // Binding completes later, so this waits until the field is set.
        Host.until(() -> EasyCool.bluetoothService != null);
        assertNotSame(unbound, EasyCool.bluetoothService);
    }
}
