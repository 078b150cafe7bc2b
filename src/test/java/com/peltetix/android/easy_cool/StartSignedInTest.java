/*
 * Launches the app as the confirmed demo user and checks that the start screen leads straight to
 * SelectThingActivity, which then lists the controller Boat.
 */
package com.peltetix.android.easy_cool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.aws.AwsStandIn;
import standin.host.Host;

// A process of its own: the start screen's checks run once per process
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class StartSignedInTest {
    @Test
    public void confirmedUserReachesDeviceList() {
        AwsStandIn.start();
        Activity list = Host.follow(StartTest.launch());
        assertEquals(SelectThingActivity.class, list.getClass());
        // The name appears only after simulated time passes, not at the moment the list opens.
        Host.idle(3000);
        assertTrue(Host.screen(list), Host.screen(list).contains("Boat"));
    }
}
