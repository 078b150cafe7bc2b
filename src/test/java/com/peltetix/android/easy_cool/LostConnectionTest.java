/*
 * Drives the bus list of a controller reached over a BlePeer into losing its link. Once the list
 * is open, the peer's authorised flag is cleared. Simulated time then advances in two 20 s steps,
 * and the toolbar title and the latest toast are checked after each step.
 */
package com.peltetix.android.easy_cool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.device.BlePeer;
import standin.device.Controller;
import standin.host.Host;

// Once the bus list is shown the controller stops answering: the heartbeat goes unanswered,
// is resent every 5 s, and "Lost Connection" shows with the title back to "Connecting"
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class LostConnectionTest {
    @Test
    public void silentDeviceIsReportedLost() {
        BlePeer peer = BlePeer.install(RuntimeEnvironment.getApplication(), new Controller(SignedInApp.PASSWORD));
        DeviceSelectActivity bus = DeviceConnectTest.openBusList();
        assertEquals("Boat", bus.toolbar.getTitle());
        peer.authorised = false;
        // One 20 s step is not enough: the title still reads Boat, so the loss only shows by the
        // 40 s mark.
        Host.idle(20000);
        assertEquals("Boat", bus.toolbar.getTitle());
        Host.idle(20000);
        assertEquals("Lost Connection", ShadowToast.getTextOfLatestToast());
        assertEquals("Connecting", bus.toolbar.getTitle());
    }
}
