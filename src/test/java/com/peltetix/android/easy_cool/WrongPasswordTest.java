/*
 * Puts a BlePeer with a mismatched controller in place before any screen opens, then opens the bus
 * list through DeviceConnectTest and waits. Afterwards it checks both the peer's and the app's
 * connection flags, as well as the toolbar title and the list count.
 */
package com.peltetix.android.easy_cool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.device.BlePeer;
import standin.device.Controller;
import standin.host.Host;

// A controller that refuses the account password ("FAIL") never answers: the bus list stays
// "Connecting" and empty
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class WrongPasswordTest {
    @Test
    public void refusedPasswordKeepsConnecting() {
        // The controller gets a literal password rather than SignedInApp.PASSWORD, which the
        // working WifiScanTest gives its controller.
        BlePeer peer = BlePeer.install(RuntimeEnvironment.getApplication(), new Controller("Other123"));
        DeviceSelectActivity bus = DeviceConnectTest.openBusList();
        // The long wait gives any connection attempt time to complete, so the negative checks
        // below are not merely early.
        Host.idle(12000);
        assertFalse(peer.authorised);
        assertFalse(EasyCool.bluetoothConnected);
        assertEquals("Connecting", bus.toolbar.getTitle());
        assertEquals(0, bus.listView.getCount());
    }
}
