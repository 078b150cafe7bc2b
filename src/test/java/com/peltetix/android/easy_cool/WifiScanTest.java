/*
 * Runs the Wi-Fi settings flow end to end under Robolectric against a simulated controller that
 * accepts the account password. The test opens the bus list and reaches the Wi-Fi screen from the
 * drawer. It picks the last scanned network, enters a password, and checks that both values reach
 * the controller along with one restart. A Host.idle wait follows each action, so its work has run
 * before the next assertion reads the result.
 */
package com.peltetix.android.easy_cool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.device.Controller;
import standin.host.Host;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class WifiScanTest {
    @Test
    public void pickedNetworkIsSentAndTheAppReturnsToTheDeviceList() {
        Controller controller = new Controller(SignedInApp.PASSWORD);
        Activity bus = BusDrawerTest.openBusList(controller);
        ((NavigationView) bus.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.device_wifi_settings, 0);
        // The drawer action starts a new screen, and Host.follow gets that activity from bus so
        // the test can reach its views.
        Activity wifi = Host.follow(bus);
        Host.idle(4000);
        Spinner networks = wifi.findViewById(R.id.Spinner01);
        // Three entries are expected, so setSelection(2) below picks the last one.
        assertEquals(3, networks.getCount());
        networks.setSelection(2);
        Host.idle(100);
        EditText ssid = wifi.findViewById(R.id.editTextSsidText);
        // Selecting a network copies its name into the SSID field, so the expected name also ends
        // up in controller.ssid.
        assertEquals("Dock 7", ssid.getText().toString());
        ((EditText) wifi.findViewById(R.id.editTextPasswordText)).setText("moor ing");
        wifi.findViewById(R.id.connectButton).performClick();
        Host.idle(1000);
        assertTrue(Host.screen(wifi).contains("Device will now reset and connect."));
        assertEquals("Dock 7", controller.ssid);
        assertEquals("moor ing", controller.wifiPassword);
        assertEquals(1, controller.restarts);
        Host.idle(1500);
        // After a further wait the Wi-Fi screen closes itself while the bus list stays open, and
        // Host.back(wifi, bus) is then expected to finish bus as well.
        assertTrue(wifi.isFinishing());
        assertFalse(bus.isFinishing());
        Host.back(wifi, bus);
        assertTrue(bus.isFinishing());
    }
}
