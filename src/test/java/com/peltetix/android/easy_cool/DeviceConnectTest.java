package com.peltetix.android.easy_cool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.aws.AwsStandIn;
import standin.device.BlePeer;
import standin.device.Controller;
import standin.host.Host;

// Tap on a device: connect over Bluetooth and open its bus list
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class DeviceConnectTest {
    @Test
    public void tapConnectsAndListsHvacUnits() {
        AwsStandIn.start();
        BlePeer peer = BlePeer.install(RuntimeEnvironment.getApplication(), new Controller(SignedInApp.PASSWORD));
        Activity list = Host.follow(StartTest.launch());
        Host.idle(3000);
        ListView rows = list.findViewById(R.id.thing_list_view);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity bus = Host.follow(list);
        System.out.println("SCREEN " + Host.screen(bus));
        Host.idle(10000);
        System.out.println("SCREEN " + Host.screen(bus));
        assertTrue(peer.authorised);
        assertEquals(DeviceSelectActivity.class, bus.getClass());
        String screen = Host.screen(bus);
        assertTrue(screen, screen.contains("[Boat]") && screen.contains("Salon") && screen.contains("Master Cabin"));
    }
}
