package com.peltetix.android.easy_cool;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.aws.AwsStandIn;
import standin.device.Controller;
import standin.host.Host;
import standin.mqtt.MqttBroker;

// With Bluetooth off the signed-in app reaches the controller through AWS IoT
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class WifiPathTest {
    @Test
    public void busListComesOverWifi() throws Exception {
        AwsStandIn.start();
        Controller controller = new Controller(SignedInApp.PASSWORD);
        MqttBroker broker = MqttBroker.start(RuntimeEnvironment.getApplication().getString(R.string.amazon_iot_endpoint));
        broker.attach(controller.name(), controller::handle);
        Application app = RuntimeEnvironment.getApplication();
        Host.phoneReady(app);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Activity start = Host.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Host.idle(3000);
        System.out.println(Host.screen(start));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        Activity list = Host.follow(start);
        for (int i = 0; i < 200 && !EasyCool.iotConnected; i++) {
            Thread.sleep(100);
            Host.idle(100);
        }
        System.out.println("IOT " + EasyCool.iotConnected + " " + Host.screen(list));
        ListView things = list.findViewById(R.id.thing_list_view);
        things.performItemClick(things.getChildAt(0), 0, 0);
        Activity bus = Host.follow(list);
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            Host.idle(100);
        }
        System.out.println(Host.screen(bus));
        broker.close();
    }
}
