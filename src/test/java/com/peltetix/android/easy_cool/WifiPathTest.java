/*
 * Launches the signed-in app with Bluetooth off and takes the Wi-Fi route. Once the start-up
 * prompt is accepted, the app gets its IoT certificate, connects to an MqttBroker at the IoT
 * endpoint, and reaches the bus list through the Controller attached there. Closing the broker
 * then checks that the lost link is noticed.
 */
package com.peltetix.android.easy_cool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import standin.aws.AwsStandIn;
import standin.aws.IotControl;
import standin.device.Controller;
import standin.host.Host;
import standin.mqtt.MqttBroker;

// With Bluetooth off ("Use WIFI only") the signed-in app makes its IoT certificate, connects to
// AWS IoT and reaches the controller's bus list through its MQTT topic
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class WifiPathTest {
    @Test
    public void busListComesOverWifi() throws Exception {
        AwsStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        Controller controller = new Controller(SignedInApp.PASSWORD);
        MqttBroker broker = MqttBroker.start(app.getString(R.string.amazon_iot_endpoint));
        // Messages on the Controller's name are passed to its handle method.
        broker.attach(controller.name(), controller::handle);
        Host.phoneReady(app);
        // Bluetooth is off before launch, so the start screen asks about Wi-Fi only; its positive
        // button accepts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Activity start = Host.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Host.idle(3000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        Activity list = Host.follow(start);
        // The certificate check waits until the IoT connection is up.
        Host.until(() -> EasyCool.iotConnected);
        KeyStore kept = KeyStore.getInstance(KeyStore.getDefaultType());
        // Reads back the keystore the app saved in its files directory and the certificate under
        // the alias default.
        kept.load(new FileInputStream(new File(app.getFilesDir(), "iot_keystore")), "password".toCharArray());
        X509Certificate certificate = (X509Certificate) kept.getCertificate("default");
        // The certificate must have the mac_iot_policy attached on the IoT side.
        assertTrue(IotControl.policies(certificate).contains(app.getString(R.string.mac_iot_policy)));

        ListView things = list.findViewById(R.id.thing_list_view);
        things.performItemClick(things.getChildAt(0), 0, 0);
        Activity bus = Host.follow(list);
        Host.until(() -> Host.screen(bus).contains("Master Cabin"));
        assertTrue(Host.screen(bus), Host.screen(bus).contains("Boat | Salon | Instance: 0 | Master Cabin"));
        // The whole list arrived without Bluetooth.
        assertFalse(EasyCool.bluetoothConnected);
        // a lost connection leaves the IoT service unconnected
        broker.close();
        // Both the app-wide flag and the service's own connected field must drop.
        Host.until(() -> !EasyCool.iotConnected);
        assertFalse(EasyCool.iotService.connected);
    }
}
