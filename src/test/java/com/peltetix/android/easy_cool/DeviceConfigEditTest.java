/*
 * Opens the configuration view of member 1 through DeviceConfigTest.openDeviceView and changes
 * four rows with enter. Each tap opens a dialog; its field gets the value and its OK sends it. The
 * Controller's node then holds the new numbers and texts, and the row list shows them, with the
 * quoted text unchanged.
 */
package com.peltetix.android.easy_cool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.dialog.SettingEntry;
import standin.device.Controller;
import standin.host.Host;

// Device instance, system instance and configuration texts 1 and 2, each sent to the device and shown
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class DeviceConfigEditTest {
    /**
     * Taps the row, fills the given field of the latest dialog and confirms; the 3 s idle lets the
     * write reach the device and the row refresh before the next tap.
     */
    static void enter(Activity view, int row, int field, String value) {
        DeviceConfigTest.tapRow(view, row);
        ((EditText) BusDrawerTest.dialog().findViewById(field)).setText(value);
        BusDrawerTest.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(3000);
    }

    @Test
    public void instancesAndTextsReachDeviceAndScreen() {
        Controller controller = new Controller(SignedInApp.PASSWORD);
        Activity view = DeviceConfigTest.openDeviceView(controller, 1);
        // Rows 1 and 2 take numbers in etInputValue, and rows 3 and 4 take text in etInputText.
        enter(view, 1, R.id.etInputValue, "7");
        enter(view, 2, R.id.etInputValue, "3");
        enter(view, 3, R.id.etInputText, "Aft salon");
        // Quotes inside the text check that it reaches the device and comes back unchanged.
        enter(view, 4, R.id.etInputText, "Zone \"B\"");
        Controller.Node salon = controller.node(1);
        assertEquals(7, salon.instance);
        assertEquals(3, salon.systemInstance);
        assertEquals("Aft salon", salon.text1);
        assertEquals("Zone \"B\"", salon.text2);
        assertTrue(Host.screen(view), Host.screen(view).contains("Device Instance: | 7 | System Instance: | 3"
                + " | Information1: | Aft salon"));
        ListView rows = view.findViewById(R.id.configList);
        // Row 4 is read from the adapter's SettingEntry, because the screen check stops at
        // Information1.
        assertEquals("Zone \"B\"", ((SettingEntry) rows.getAdapter().getItem(4)).value);
    }
}
