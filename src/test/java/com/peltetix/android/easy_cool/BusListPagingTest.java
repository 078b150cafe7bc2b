package com.peltetix.android.easy_cool;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.device.BlePeer;
import standin.device.Controller;
import standin.host.Host;

// A bus of more than 10 members comes in pages of 10: the units of both pages are listed
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class BusListPagingTest {
    @Test
    public void unitsOfEveryPageAreListed() {
        Controller controller = new Controller(SignedInApp.PASSWORD);
        for (int address = 4; address < 12; address++) {
            controller.bus.add(new Controller.Node(address, 0x100 + address, 717, 0, 133, 25, "", "", "", "",
                    2, "", "", "", ""));
        }
        controller.bus.add(new Controller.Node(12, 0x1480AC, Controller.MAKER, 2, 130, 90, "Galley", "", "", "",
                348, "", "", "", ""));
        controller.node(12).status = controller.node(1).status;
        BlePeer.install(RuntimeEnvironment.getApplication(), controller);
        DeviceSelectActivity bus = DeviceConnectTest.openBusList();
        Host.idle(2000);
        String screen = Host.screen(bus);
        assertTrue(screen, screen.contains("Salon") && screen.contains("Master Cabin") && screen.contains("Galley"));
    }
}
