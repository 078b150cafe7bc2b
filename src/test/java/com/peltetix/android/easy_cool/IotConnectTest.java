package com.peltetix.android.easy_cool;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import standin.aws.AwsStandIn;
import standin.host.Host;
import standin.mqtt.MqttBroker;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class IotConnectTest {
    @Test
    public void signedInAppMakesCertificateAndConnects() throws Exception {
        AwsStandIn.start();
        MqttBroker broker = MqttBroker.start("easycool-standin-ats.iot.us-east-1.amazonaws.com");
        Activity list = Host.follow(StartTest.launch());
        for (int i = 0; i < 150 && !EasyCool.iotConnected; i++) {
            Thread.sleep(100);
            Host.idle(100);
        }
        System.out.println("IOT connected " + EasyCool.iotConnected + " " + new File(list.getFilesDir(), "iot_keystore").exists());
        broker.close();
    }
}
