/*
 * Starts from BusDrawerTest.openBusList and fires drawer items with BusDrawerTest.drawer. The WiFi
 * and update items each open a screen that is checked and closed again with Host.back. Push is
 * checked only through the toolbar subtitle it sets.
 */
package com.peltetix.android.easy_cool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

import com.peltetix.android.easy_cool.Control_Settings.CheckUpdates;
import com.peltetix.android.easy_cool.Control_Settings.WiFi_Settings_Scan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.device.Controller;
import standin.host.Host;

// The drawer items that open other screens or start the firmware download
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class BusDrawerScreensTest {
    @Test
    public void wifiSettingsAndUpdatesOpenPushStartsDownload() throws InterruptedException {
        Activity bus = BusDrawerTest.openBusList(new Controller(SignedInApp.PASSWORD));
        BusDrawerTest.drawer(bus, R.id.device_wifi_settings);
        Activity wifi = Host.follow(bus);
        assertEquals(WiFi_Settings_Scan.class, wifi.getClass());
        // The WiFi screen is given index 100 in its intent; the 0 default would show the extra
        // missing.
        assertEquals(100, wifi.getIntent().getIntExtra("index", 0));
        Host.back(wifi, bus);

        BusDrawerTest.drawer(bus, R.id.check_update);
        Activity updates = Host.follow(bus);
        assertEquals(CheckUpdates.class, updates.getClass());
        Host.back(updates, bus);

        BusDrawerTest.drawer(bus, R.id.push);
        Toolbar toolbar = bus.findViewById(R.id.toolbar);
        // The subtitle is set by the download as it runs, so each round sleeps 100 ms and idles
        // 100 ms, for up to 100 rounds, until it appears.
        for (int i = 0; i < 100 && toolbar.getSubtitle() == null; i++) {
            Thread.sleep(100);
            Host.idle(100);
        }
        assertNotNull(toolbar.getSubtitle());
        // The subtitle is the failure message, so a wrong text shows what was set.
        assertTrue(String.valueOf(toolbar.getSubtitle()), toolbar.getSubtitle().toString().startsWith("Download"));
    }
}
