package app.aws;

import android.util.Log;

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;
import com.amazonaws.mobileconnectors.iot.AWSIotKeystoreHelper;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.iot.AWSIotClient;
import com.amazonaws.services.iot.model.AttachPolicyRequest;
import com.amazonaws.services.iot.model.CreateKeysAndCertificateRequest;
import com.amazonaws.services.iot.model.CreateKeysAndCertificateResult;
import com.peltetix.android.easy_cool.AWS.IoT_Service;
import com.peltetix.android.easy_cool.R;

/**
 * Mode 0 runs the keystore-ready step, mode 1 starts mode 2 on a new thread, and any other mode
 * creates, stores and registers a certificate. Mode 2 makes network calls, so it runs on its own
 * thread.
 */
public final class IotCertRunnable implements Runnable {
    public final int mode;
    public final IoT_Service service;

    public IotCertRunnable(IoT_Service service, int mode) {
        this.mode = mode;
        this.service = service;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                IoT_Service.connectToIot(service);
                break;
            case 1:
                new Thread(new IotCertRunnable(service, 2)).start();
                break;
            default:
                try {
                    // Create an iotClient
                    AWSIotClient iotClient = new AWSIotClient(service.credentialsProvider);

                    // Set the region of your AWS IoT service, if this is different from the
                    // region of your Amazon Cognito Identity Pool, in your AWS account.
                    iotClient.setRegion(
                            Region.getRegion(Regions.US_EAST_1));

                    // Generate a new key pair and certificate in our AWS IoT service
                    CreateKeysAndCertificateRequest createKeysAndCertificateRequest = new CreateKeysAndCertificateRequest();
                    createKeysAndCertificateRequest.setSetAsActive(true);
                    CreateKeysAndCertificateResult createKeysAndCertificateResult = iotClient.createKeysAndCertificate(
                            createKeysAndCertificateRequest);

                    Log.i("com.peltetix.android.easy_cool.AWS.IoT_Service", "Cert ID: " + createKeysAndCertificateResult.getCertificateId() + " created.");

                    // store in keystore for use in TLS applications
                    AWSIotKeystoreHelper.saveCertificateAndPrivateKey(service.certificateId, createKeysAndCertificateResult.getCertificatePem(), createKeysAndCertificateResult.getKeyPair().getPrivateKey(), service.filesPath, service.keystoreName, service.keystorePassword);

                    // load keystore from file into memory to pass on connection
                    service.keyStore = AWSIotKeystoreHelper.getIotKeystore(service.certificateId, service.filesPath, service.keystoreName, service.keystorePassword);

                    // Attach a policy to the newly created certificate
                    // This flow assumes the policy was already created in
                    // AWS IoT and we are now just attaching it to the certificate
                    AttachPolicyRequest attachPolicyRequest = new AttachPolicyRequest();
                    // The policy named by mac_iot_policy must already exist. This step only
                    // attaches it to the new certificate.
                    attachPolicyRequest.setPolicyName(service.getString(R.string.mac_iot_policy));
                    attachPolicyRequest.setTarget(createKeysAndCertificateResult.getCertificateArn());
                    iotClient.attachPolicy(attachPolicyRequest);

                    // Reached only after the policy is attached. Any exception above skips the
                    // keystore-ready step.
                    ThreadUtils.runOnUiThread(new IotCertRunnable(service, 0));
                } catch (Exception e) {
                    // Failure is only logged. Nothing is broadcast or retried.
                    Log.e("com.peltetix.android.easy_cool.AWS.IoT_Service", "Exception occurred when generating new private key and certificate.", e);
                }
                break;
        }
    }
}
