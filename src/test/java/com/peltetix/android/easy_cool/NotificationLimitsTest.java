/*
 * Walks from the bus list into the thermostat settings and on to the notification limits, then
 * changes both limits and the push switch. It checks that the Controller receives the new values
 * and that they travel back through each screen's result.
 */
package com.peltetix.android.easy_cool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.device.Controller;
import standin.host.Host;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class NotificationLimitsTest {
    @Test
    public void limitsAndPushAreSentTogetherAndReturnedToTheCaller() {
        Controller controller = new Controller(SignedInApp.PASSWORD);
        Activity settings = ThermostatSettingsTest.settings(BusDrawerTest.openBusList(controller), Controller.FIRMWARE);
        ThermostatSettingsTest.tap(settings, 4);
        Activity limits = Host.follow(settings);
        assertTrue(Host.screen(limits), Host.screen(limits).contains("100°F"));
        // From the 100°F high limit, two presses give 98, and one press on the low limit raises 40
        // to 41.
        limits.findViewById(R.id.notifications_downHigh).performClick();
        limits.findViewById(R.id.notifications_downHigh).performClick();
        limits.findViewById(R.id.notifications_upLow).performClick();
        limits.findViewById(R.id.pushSwitch).performClick();
        // After 300 ms the Controller still holds 100, so nothing is sent per click; after another
        // second all three values have arrived together.
        Host.idle(300);
        assertEquals(100, controller.settings.get("alertUL"));
        Host.idle(1000);
        assertEquals(98, controller.settings.get("alertUL"));
        assertEquals(41, controller.settings.get("alertLL"));
        assertEquals(1, controller.settings.get("push"));
        assertTrue(Host.screen(limits), Host.screen(limits).contains("98°F"));

        // Leaving the limits screen and then the settings screen puts the limits and the push
        // state into the settings result for its caller.
        Host.back(limits, settings);
        settings.onBackPressed();
        Intent result = shadowOf(settings).getResultIntent();
        assertEquals(98, result.getIntExtra("NotifyHighLimit", 0));
        assertEquals(41, result.getIntExtra("NotifyLowLimit", 0));
        assertTrue(result.getBooleanExtra("NotifyEnabled", false));
    }
}
