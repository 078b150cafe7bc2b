package com.peltetix.android.easy_cool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.amazonaws.mobileconnectors.iot.AWSIotKeystoreHelper;
import com.peltetix.android.easy_cool.AWS.IoT_Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Base64;

import standin.aws.AwsStandIn;
import standin.host.Host;
import standin.mqtt.MqttBroker;

// A certificate kept in files/iot_keystore from an earlier start is used as it is: the service,
// which has no credentials to make a new one, connects with it
@RunWith(RobolectricTestRunner.class)
public class IotCertificateCacheTest {
    @Test
    public void storedCertificateConnects() throws Exception {
        AwsStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        // The broker takes the endpoint named in the app's resources, so the service connects to
        // it.
        MqttBroker broker = MqttBroker.start(app.getString(R.string.amazon_iot_endpoint));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        X509Certificate certificate = AwsStandIn.issue("AWS IoT Certificate", keys.getPublic());
        // The PEM text is the Base64 body between the BEGIN and END lines; it is saved under the
        // alias, directory and keystore name the service reads from.
        AWSIotKeystoreHelper.saveCertificateAndPrivateKey("default", "-----BEGIN CERTIFICATE-----\n"
                + Base64.getMimeEncoder().encodeToString(certificate.getEncoded()) + "\n-----END CERTIFICATE-----\n",
                keys.getPrivate(), app.getFilesDir().getPath(), "iot_keystore", "password");

        IoT_Service service = Robolectric.setupService(IoT_Service.class);
        service.loadCertificate();
        // Connecting completes in the background, so this waits for the flag.
        Host.until(() -> service.connected);
        assertTrue(service.connected);
        // The keystore's first alias must hold exactly the saved certificate, not a newly made
        // one.
        assertEquals(certificate, service.keyStore.getCertificate(service.keyStore.aliases().nextElement()));
        broker.close();
    }
}
