package com.peltetix.android.easy_cool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
// downloaded into the app's files; a record naming a missing object ends in a failure shown
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class FirmwarePushTest {
    @Test
    public void firmwareDownloadedAndMissingOneFails() throws Exception {
        AwsStandIn.start();
        BlePeer.install(RuntimeEnvironment.getApplication(), new Controller(SignedInApp.PASSWORD));
        Activity bus = UpdateCheckTest.openBusList();
        ((NavigationView) bus.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.push, 0);
        // Waits on the text instead of a fixed time, since how long the download takes varies.
        Host.until(() -> Host.screen(bus).contains("Downloaded"));
        assertTrue(Host.screen(bus), Host.screen(bus).contains("Downloaded EC330_2.1.0.bin"));
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/standin/aws/EC330_2.1.0.bin")),
                Files.readAllBytes(new File(bus.getFilesDir(), "EC330_2.1.0.bin").toPath()));

        // The receiver reads Bucket, Key and FileName from the UPDATE bundle; this key names an
        // object that does not exist.
        Bundle missing = new Bundle();
        missing.putString("Bucket", "easycool-firmware");
        missing.putString("Key", "EasyCool/EC330_9.9.9.bin");
        missing.putString("FileName", "EC330_9.9.9.bin");
        LocalBroadcastManager.getInstance(bus).sendBroadcast(new Intent("BA_DEVICE_DYNAMO_UPDATES").putExtra("UPDATE", missing));
        Host.until(() -> Host.screen(bus).contains("Download failed"));
        // Only the prefix is checked; the error text after the colon comes from the download and
        // is not fixed here.
        assertTrue(Host.screen(bus), Host.screen(bus).contains("Download failed: "));
    }
}
