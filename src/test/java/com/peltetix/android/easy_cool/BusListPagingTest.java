/*
 * The first test puts more than ten members on the Controller's bus, so the app must read a second
 * page. The second test feeds MessageHandler directly: parseSensorList gets a page whose total
 * equals its size, and storeSensorData gets readings for an address that is not listed.
 */
package com.peltetix.android.easy_cool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.device.BlePeer;
import standin.device.Controller;
import standin.host.Host;

// A bus of more than 10 members comes in pages of 10: the units of both pages are listed
@RunWith(RobolectricTestRunner.class)
// The app keeps its state in statics that outlive a test: the whole-app test runs first
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(application = SignedInApp.class)
public class BusListPagingTest {
    @Test
    public void unitsOfEveryPageAreListed() {
        Controller controller = new Controller(SignedInApp.PASSWORD);
        // Addresses 4 to 11 add eight members; with Galley at 12 and at least Salon and Master
        // Cabin already there, the bus has 11 or more, so Galley lies beyond the first page.
        for (int address = 4; address < 12; address++) {
            controller.bus.add(new Controller.Node(address, 0x100 + address, 717, 0, 133, 25, "", "", "", "",
                    2, "", "", "", ""));
        }
        controller.bus.add(new Controller.Node(12, 0x1480AC, Controller.MAKER, 2, 130, 90, "Galley", "", "", "",
                348, "", "", "", ""));
        // Galley copies Salon's status, so it reports the way Salon does.
        controller.node(12).status = controller.node(1).status;
        BlePeer.install(RuntimeEnvironment.getApplication(), controller);
        // The bus list is opened only after BlePeer.install, so the app talks to this controller.
        DeviceSelectActivity bus = DeviceConnectTest.openBusList();
        Host.idle(2000);
        String screen = Host.screen(bus);
        assertTrue(screen, screen.contains("Salon") && screen.contains("Master Cabin") && screen.contains("Galley"));
    }

    // A full last page (10 of 10) asks for no further page; readings for an address not on the
    // bus leave the other members as they were
    @Test
    public void wholeLastPageAsksNoMoreAndStrayReadingsAreDropped() throws JSONException {
        MessageHandler handler = new MessageHandler();
        handler.app = (EasyCool) RuntimeEnvironment.getApplication();
        handler.timeoutHandler = new Handler(Looper.getMainLooper());
        JSONArray members = new JSONArray();
        JSONArray readings = new JSONArray();
        // Each member is three entries, address, 0x100 + address and 0, so ten members make thirty
        // entries.
        for (int address = 0; address < 10; address++)
            members.put(address).put(0x100 + address).put(0);
        for (int i = 1; i <= 16; i++)
            readings.put(i);
        // Index 0 with a total of 10 and ten members makes this page the last.
        handler.parseSensorList(new JSONObject().put("index", 0).put("total", 10).put("dArray", members));
        assertEquals(10, EasyCool.thingList.size());
        // An empty sendQueue shows that no request for a further page was queued.
        assertTrue(handler.sendQueue.toString(), handler.sendQueue.isEmpty());
        // Address 42 is not among the listed addresses 0 to 9.
        MessageHandler.storeSensorData(new JSONObject().put("DA", readings).put("Humidity", 50)
                .put("address", 42).put("instance", 0));
        // Item 0's ve[0] is still 0, though 1 was the first reading sent.
        assertEquals(0, EasyCool.thingList.get(0).ve[0]);
    }
}
