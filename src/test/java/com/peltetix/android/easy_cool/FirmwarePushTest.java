package com.peltetix.android.easy_cool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import standin.aws.AwsStandIn;
import standin.device.BlePeer;
import standin.device.Controller;
import standin.host.Host;

// The bus list's firmware push: the NMEA_Updates_Table record names the S3 object, which is
// downloaded into the app's files with its progress shown
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class FirmwarePushTest {
    @Test
    public void firmwareDownloaded() throws Exception {
        AwsStandIn.start();
        BlePeer.install(RuntimeEnvironment.getApplication(), new Controller(SignedInApp.PASSWORD));
        Activity bus = UpdateCheckTest.openBusList();
        ((NavigationView) bus.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.push, 0);
        UpdateCheckTest.until(() -> Host.screen(bus).contains("Downloaded"));
        System.out.println(Host.screen(bus));
        File file = new File(bus.getFilesDir(), "EC330_2.1.0.bin");
        System.out.println(file.exists() + " " + file.length());
    }
}
