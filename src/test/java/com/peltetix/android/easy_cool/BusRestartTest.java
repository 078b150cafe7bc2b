/*
 * Restarts the control from the bus drawer. The item shows a confirm dialog, and OK makes the
 * Controller count one restart and finishes the bus screen. Host.back then returns to the device
 * list kept in BusDrawerTest.deviceList, which still ends with Boat.
 */
package com.peltetix.android.easy_cool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.device.Controller;
import standin.host.Host;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class BusRestartTest {
    @Test
    public void confirmedRestartResetsControllerAndReturnsToDeviceList() {
        Controller controller = new Controller(SignedInApp.PASSWORD);
        Activity bus = BusDrawerTest.openBusList(controller);
        BusDrawerTest.drawer(bus, R.id.restart);
        assertTrue(Host.screen(bus), Host.screen(bus).contains("Restart Selected | Press OK to restart the control."));

        BusDrawerTest.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle lets the restart reach the controller before the count is read.
        Host.idle(1000);
        assertEquals(1, controller.restarts);
        assertTrue(bus.isFinishing());
        Host.back(bus, BusDrawerTest.deviceList);
        // The device list is shown again with its header and the one device.
        assertTrue(Host.screen(BusDrawerTest.deviceList), Host.screen(BusDrawerTest.deviceList).endsWith("Devices | Settings | Boat"));
    }
}
