package com.peltetix.android.easy_cool.AWS;

import app.glue.MultiCallback;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;
import com.amazonaws.mobileconnectors.iot.AWSIotKeystoreHelper;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;
import com.peltetix.android.easy_cool.EasyCool;
import com.peltetix.android.easy_cool.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.UUID;

import app.aws.IotCertRunnable;
import app.aws.IotServiceBinder;

/********************************************************************************************
 * AWS MQTT service
 *
 * This service gets and keeps an AWS certificate so we can talk to IoT. It then
 * will get thing commands and send them using the MQTT interface
 ********************************************************************************************/

public class IoT_Service extends Service {
    /**
     * Passed to IotCertRunnable when a cached certificate is found; INIT_FLAG + 1 is passed when a
     * new one must be created.
     */
    public static final int INIT_FLAG = 0;

    // AWS Mobile client manager object
    public AWSIotMqttManager mqttManager;
    public String filesPath;
    public String keystoreName;
    public String keystorePassword;
    public String certificateId;

    /**
     * publish and subscribe do nothing while this is false. A connect exception sets it back to
     * false.
     */
    public boolean connected = false;  // Are we connected to AWS IoT?

    // Connect to Cognito credentials provider - where the home of identity is
    public CognitoCachingCredentialsProvider credentialsProvider;

    // Local service binder
    public final IotServiceBinder binder = new IotServiceBinder(this);

    /**
     * Stays null until loadCertificate finds a cached certificate. Null triggers the create path.
     */
    public KeyStore keyStore = null;

    public static void connectToIot(final IoT_Service mContext) {
        try {

            // If mqttManager is still null, the exception lands in the catch below and is reported
            // like any connect failure.
            mContext.mqttManager.connect(mContext.keyStore, new MultiCallback(15, mContext));

        } catch (Exception erro){
            // Any connect exception is broadcast locally on IOT_CONNECTED_TO_PHONE.
            Intent intent = new Intent("IOT_CONNECTED_TO_PHONE");
            intent.putExtra("Error", false);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            mContext.connected = false;
        }
    }

    public final void loadCertificate() {
        // A new random client id and a new manager are made on every call.
        String clientId = UUID.randomUUID().toString();

        mqttManager = new AWSIotMqttManager(clientId, getString(R.string.amazon_iot_endpoint));

        // Last Will and Testament QoS check
        if (AWSIotMqttQos.QOS0 == null) {
            throw new IllegalArgumentException("LWT QoS cannot be null");
        }

        filesPath = this.getFilesDir().getPath();
        keystoreName = "iot_keystore";
        keystorePassword = "password";
        // Alias looked up in the keystore file.
        certificateId = "default";
        try {
            // Check to see if the keystore file exists in the files directory
            File preferencesDir = new File(filesPath, keystoreName);
            if (preferencesDir.exists()){

                // Keystore exists - we now check if we have the key in the keystore file
                if (AWSIotKeystoreHelper.keystoreContainsAlias(certificateId, filesPath,
                        keystoreName, keystorePassword)) {

                    // We are good - certificate cached - use it
                    Log.i("com.peltetix.android.easy_cool.AWS.IoT_Service", "Certificate " + certificateId
                            + " found in keystore - using for MQTT.");

                    // Get the certificate and continue on the UI thread
                    keyStore = AWSIotKeystoreHelper.getIotKeystore(certificateId, filesPath, keystoreName, keystorePassword);
                    // Cached path: the flag-0 runnable runs on the UI thread right away.
                    ThreadUtils.runOnUiThread(new IotCertRunnable(IoT_Service.this, INIT_FLAG));
                } else {

                    // There is no key for this id in the file - we need to create certficate
                    Log.i("com.peltetix.android.easy_cool.AWS.IoT_Service", "Key/cert " + certificateId
                            + " not found in keystore.");
                }
            } else {

                // There is no file - we need to create just the certificate
                Log.i("com.peltetix.android.easy_cool.AWS.IoT_Service", "Keystore " + filesPath + "/"
                        + keystoreName + " not found.");
            }
        } catch (Exception e) {
            // An exception before keyStore is assigned leaves it null, which falls through to the
            // create path below.
            Log.e("com.peltetix.android.easy_cool.AWS.IoT_Service",
                    "An error occurred retrieving cert/key from keystore.", e);
        }

        if (keyStore == null) {
            Log.i("com.peltetix.android.easy_cool.AWS.IoT_Service", "Cert/key was not found in keystore - creating new key and certificate.");

            Handler handler = new Handler(Looper.getMainLooper());
            // Create path: the flag-1 runnable is posted to the main looper 2000 ms later.
            handler.postDelayed(new IotCertRunnable(IoT_Service.this,INIT_FLAG + 1), 2000);
        }
    };

    /*************************************************************************
     * Push a message to the topic specified to see the message in the console
     *************************************************************************
     * @param macId Thing topic to send payload to.
     * @param payload Payload string to be sent/published.
     */
    public final void publish(String macId, String payload) {
        try {
            // Messages sent while not connected are dropped without notice.
            if (mqttManager != null && connected) {

                // Publish command - send payload to the thing topic
                mqttManager.publishString(payload, macId, AWSIotMqttQos.QOS0);
            }
        } catch (Exception e) {
            Log.w("com.peltetix.android.easy_cool.AWS.IoT_Service", "Publish error.", e);
        }
    }

    /*************************************************************************
     * Util: Subscribe to a topic
     *************************************************************************
     * @param macId MAC id of thing to subscribe to
     */
    public final boolean subscribe(String macId) {
        // Returns false only when there is no manager or no connection.
        boolean flag = false;
        if (mqttManager != null && connected) {
            try {
                AWSIotMqttQos qos = AWSIotMqttQos.QOS0;

                // Validate topic and QoS
                if (TextUtils.isEmpty(macId)) {
                    throw new IllegalArgumentException("topic is null or empty");
                }
                if (qos == null) {
                    throw new IllegalArgumentException("QoS cannot be null.");
                }
                // Replies from the thing arrive here and go to the app like Bluetooth replies
                mqttManager.subscribeToTopic(macId, qos, (topic, data) -> {
                    Intent intent = new Intent("RECEIVED_JSON_MESSAGE");
                    intent.putExtra("RECEIVED_JSON_MESSAGE", new String(data, StandardCharsets.UTF_8));
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                });
            } catch (Exception e) {
                Log.w("com.peltetix.android.easy_cool.AWS.IoT_Service", "Subscription error.", e);
            }

            flag = true;
        }

        return flag;
    }

    /**************************************
     * Unsubscribe from a topic
     **************************************
     * @param topic MAC id topic to unsubscribe from
     */
    public final void unsubscribe(String topic) {
        try {
            // Validate the topic
            if (topic != null && mqttManager != null && connected && TextUtils.isEmpty(topic)) {
                throw new IllegalArgumentException("topic is null or empty");
            }
            if (topic != null && mqttManager != null && connected) {
                mqttManager.unsubscribeTopic(topic);
            }
        } catch (Exception e) {
            Log.w("com.peltetix.android.easy_cool.AWS.IoT_Service", "unsubscribe Error.", e);
        }
    }

    // Takes the signed-in user's credentials and connects with the stored or a new certificate
    public final void reconnect() {
        credentialsProvider = EasyCool.awsService.credentialsProvider;
        loadCertificate();
    }

    @Override
    public final void onCreate() {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }


}
