package com.peltetix.android.easy_cool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;

import standin.aws.AwsStandIn;
import standin.device.BlePeer;
import standin.device.Controller;
import standin.host.Host;

import com.peltetix.android.easy_cool.Bluetooth.BluetoothLeService;

// A tap on "Boat" connects over Bluetooth (password accepted) and opens its bus list
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class DeviceConnectTest {
    // From the start: the device list, then a tap on its first row; returns the bus list
    static DeviceSelectActivity openBusList() {
        // Started before the launch so the cloud calls the start screens make are answered.
        AwsStandIn.start();
        Activity list = Host.follow(StartTest.launch());
        Host.idle(3000);
        ListView rows = list.findViewById(R.id.thing_list_view);
        // Row 0 is the device named Boat, which becomes the bus list's title.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        return (DeviceSelectActivity) Host.follow(list);
    }

    @Test
    public void tapConnectsAndListsHvacUnits() {
        BlePeer peer = BlePeer.install(RuntimeEnvironment.getApplication(), new Controller(SignedInApp.PASSWORD));
        DeviceSelectActivity bus = openBusList();
        // Gives the connection, the password check and the first replies time to arrive before the
        // checks.
        Host.idle(2000);
        assertTrue(peer.authorised);
        assertEquals("Boat", bus.toolbar.getTitle());
        String screen = Host.screen(bus);
        // Without the Loading text, the unit names have replaced the placeholder.
        assertTrue(screen, screen.contains("Salon") && screen.contains("Master Cabin") && !screen.contains("Loading"));
    }

    // A connect with no address is ignored; one to another device closes the link it replaces
    @Test
    public void connectToOtherDeviceClosesTheLink() {
        Host.phoneReady(RuntimeEnvironment.getApplication());
        BlePeer.install(RuntimeEnvironment.getApplication(), new Controller(SignedInApp.PASSWORD));
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        service.connect(Controller.ADDRESS);
        // Read now, because a later connect replaces this field; the check below must look at this
        // first link.
        BluetoothGatt link = service.bluetoothGatt;
        service.connect(null);
        service.connect("00:11:22:33:44:55");
        assertTrue(((ShadowBluetoothGatt) Shadow.extract(link)).isClosed());
    }
}
