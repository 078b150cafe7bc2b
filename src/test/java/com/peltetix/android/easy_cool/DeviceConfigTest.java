/*
 * Drives the bus list drawer's Devices entry to the list of configurable bus members, then opens
 * one member's settings, and reads what both screens show. openDeviceView() leaves the member list
 * in configList, so a test can still inspect it after the settings screen has opened. tapRow() is
 * also used by DeviceConfigRulesTest.
 */
package com.peltetix.android.easy_cool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.device.Controller;
import standin.host.Host;

// The drawer's device configuration: the bus members the app can name, and one member's settings
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class DeviceConfigTest {
    /**
     * Set by openDeviceView() to the last member list opened; it is static, so it is shared by
     * every caller in the process.
     */
    static Activity configList;

    // The configuration of the bus member in the given row of the configuration list
    static Activity openDeviceView(Controller controller, int row) {
        Activity bus = BusDrawerTest.openBusList(controller);
        BusDrawerTest.drawer(bus, R.id.view_devices);
        configList = Host.follow(bus);
        Host.idle(3000);
        ListView devices = configList.findViewById(R.id.config_select_list);
        devices.performItemClick(devices.getChildAt(row), row, row);
        Activity view = Host.follow(configList);
        Host.idle(3000);
        return view;
    }

    static void tapRow(Activity view, int row) {
        ListView rows = view.findViewById(R.id.configList);
        // The row's view is built from the adapter instead of taken from the screen, so rows that
        // are not laid out, such as row 10, can be tapped too.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        Host.idle(3000);
    }

    @Test
    public void listsNamedMembersAndShowsOneWithItsProductInformation() {
        Controller controller = new Controller(SignedInApp.PASSWORD);
        // class 90 function 200: no name in the table, so not listed
        controller.bus.add(new Controller.Node(5, 0x1480A5, Controller.MAKER, 0, 200, 90, "", "", "", "",
                1, "1", "1", "1", "1"));
        // Row 1 of the member list is the member at address 1, Salon.
        Activity view = openDeviceView(controller, 1);
        assertTrue(Host.screen(configList), Host.screen(configList).contains("Device Configuration | NMEA Wireless Gateway"
                + " | Address: 0 | HVAC | Address: 1  Salon | HVAC | Address: 2  Master Cabin | NMEA to Serial Gateway | Address: 3"));
        // Four rows, for addresses 0 to 3; the node added at address 5 is left out.
        assertEquals(4, ((ListView) configList.findViewById(R.id.config_select_list)).getAdapter().getCount());
        assertTrue(Host.screen(view), Host.screen(view).contains("Salon | Address: | 1 | Device Instance: | 0"
                + " | System Instance: | 0 | Information1: | Salon HVAC"));

        // Row 10 of the settings list is the one that shows the model, software, hardware and
        // serial.
        tapRow(view, 10);
        assertTrue(Host.screen(view), Host.screen(view).contains(
                "Model: 348 HVAC Climate Unit\nSoftware: 2.3.1.0\nHardware: B\nSerial: 348000161"));
    }
}
