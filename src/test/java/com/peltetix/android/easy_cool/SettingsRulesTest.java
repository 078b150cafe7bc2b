/*
 * Opens the limits, Wi-Fi and thermostat settings screens from their intents alone and checks the
 * rules they enforce. These cover how the two notification limits wrap and keep apart, and which
 * SSID lengths are accepted. They also cover which rows the firmware revision and a pending
 * connection allow, and how the schedule row reads the clock flags.
 */
package com.peltetix.android.easy_cool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltetix.android.easy_cool.Control_Settings.Control_Settings;
import com.peltetix.android.easy_cool.Control_Settings.Notifications;
import com.peltetix.android.easy_cool.Control_Settings.WiFi_Settings_Scan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.host.Host;

// The rules the thermostat settings rest on, on screens opened directly (no controller needed)
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {
    @Test
    public void limitsWrapAtTheirBoundsAndKeepTheirGap() {
        // Both limits start at their outer bounds, 40 and 110, so each press below crosses a
        // bound.
        Activity limits = Host.start(new Intent(RuntimeEnvironment.getApplication(), Notifications.class)
                .putExtra("NotifyLowLimit", 40).putExtra("NotifyHighLimit", 110));
        TextView high = limits.findViewById(R.id.notifications_highLimit);
        TextView low = limits.findViewById(R.id.notifications_LowLimit);
        // Raising the high limit past 110 wraps it to 42, two above the low limit of 40.
        limits.findViewById(R.id.notifications_upHigh).performClick();
        assertEquals("42°F", high.getText().toString());
        // With the low limit at 40, 42 is the lowest high value, and lowering it further wraps it
        // back up to 110.
        limits.findViewById(R.id.notifications_downHigh).performClick();
        assertEquals("110°F", high.getText().toString());
        // Lowering the low limit below 40 wraps it to 108, two below the high limit of 110.
        limits.findViewById(R.id.notifications_downLow).performClick();
        assertEquals("108°F", low.getText().toString());
        limits.findViewById(R.id.notifications_upLow).performClick();
        assertEquals("40°F", low.getText().toString());
    }

    @Test
    public void ssidMustBeThreeToThirtyOneCharacters() {
        Activity wifi = Host.start(new Intent(RuntimeEnvironment.getApplication(), WiFi_Settings_Scan.class));
        EditText ssid = wifi.findViewById(R.id.editTextSsidText);
        TextView status = wifi.findViewById(R.id.editTextStatus);
        // 2 and 32 characters are the lengths just outside the accepted range; each is refused
        // with a toast and leaves the status line empty.
        for (String rejected : new String[] {"ab", "x".repeat(32)}) {
            ssid.setText(rejected);
            wifi.findViewById(R.id.connectButton).performClick();
            assertEquals("SSID length must be more than 2 and less than 32", ShadowToast.getTextOfLatestToast());
            assertEquals("", status.getText().toString());
        }
        // 31 characters, the longest length accepted, goes through and sets the status text.
        ssid.setText("x".repeat(31));
        wifi.findViewById(R.id.connectButton).performClick();
        assertEquals("Device will now reset and connect.", status.getText().toString());
    }

    @Test
    public void reloadIsOfferedAfterRevision105AndClearsTheStoredBusList() {
        Activity old = ThermostatSettingsTest.settings(RuntimeEnvironment.getApplication(), "1.0.5.9");
        assertEquals(8, ((RecyclerView) old.findViewById(R.id.controlSettingsItemList)).getAdapter().getItemCount());
        // A stored bus list is put in place first so that its removal can be seen.
        RuntimeEnvironment.getApplication().getSharedPreferences("DeviceList", Context.MODE_PRIVATE).edit()
                .putString("DeviceList", "[]").commit();
        Activity settings = ThermostatSettingsTest.settings(RuntimeEnvironment.getApplication(), "1.0.6.0");
        ThermostatSettingsTest.tap(settings, 8);
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("DeviceList", Context.MODE_PRIVATE)
                .getString("DeviceList", null));
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("clearConfiguration", false));
    }

    @Test
    public void wifiOnlyRowsAreDisabledWhileTheConnectionIsOverWifi() {
        // EasyCool.connectionPending is static and shared by every screen, so it is set before the
        // settings open and cleared once the checks are done.
        EasyCool.connectionPending = true;
        Activity settings = ThermostatSettingsTest.settings(RuntimeEnvironment.getApplication(), "1.0.0.0");
        ThermostatSettingsTest.tap(settings, 0);
        ThermostatSettingsTest.tap(settings, 6);
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(Host.screen(settings).contains("Restart Selected"));
        EasyCool.connectionPending = false;
    }

    @Test
    public void scheduleRowShowsTheClockFlagsAndTheScreenOpensWithoutThem() {
        Context app = RuntimeEnvironment.getApplication();
        // ClockFlags 7 reads Active and 5 reads Not active. A screen opened with no ClockFlags at
        // all also reads Not active, and one tap on the schedule row leaves its clockFlags at 2.
        assertTrue(Host.screen(ThermostatSettingsTest.settings(app, "1.0.0.0")).contains("Schedule: Active"));
        Activity inactive = Host.start(new Intent(app, Control_Settings.class).putExtra("ClockFlags", 5));
        assertTrue(Host.screen(inactive).contains("Schedule: Not active"));
        Activity bare = Host.start(new Intent(app, Control_Settings.class));
        assertTrue(Host.screen(bare).contains("Schedule: Not active"));
        ThermostatSettingsTest.tap(bare, 2);
        assertEquals(2, ((Control_Settings) bare).clockFlags.intValue());
    }
}
