/*
 * Callback object for identity-provider requests that turns each result into a broadcast through
 * the shared service. One instance can act both as a generic handler, whose onSuccess and
 * onFailure are routed by kind, and as a verification handler, whose code-delivery success is
 * reported the same way for every kind. After a confirmed deletion the user is signed out; after a
 * confirmed sign-up the service logs in.
 */
package app.aws;

import android.os.Bundle;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.VerificationHandler;
import com.amazonaws.services.s3.AmazonS3Client;
import com.peltetix.android.easy_cool.AWS.AWS_Service;

/**
 * One class serves two flows. Kind 1 reports user deletion on BA_COGNITO_USER_DELETED. Any other
 * kind reports sign-up on BA_COGNITO_SIGNUP. onFailure publishes FAILED and onSuccess publishes
 * CONFIRMED; a resent code is reported on AWS_SERVICE_RESEND_CODE_RESPONSE.
 */
public final class CognitoCallbacks implements VerificationHandler, GenericHandler {
    /**
     * Set once at construction; only the value 1 is treated specially.
     */
    public final int kind;
    public final AWS_Service service;

    public CognitoCallbacks(AWS_Service service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public void onFailure(Exception exc) {
        switch (this.kind) {
            case 1: {
                Bundle bundle = new Bundle();
                bundle.putString("STATE", "FAILED");
                // The message is whatever the exception carries and may be null.
                bundle.putString("MESSAGE", exc.getMessage());
                AmazonS3Client client = AWS_Service.s3Client;
                this.service.broadcastBundle("BA_COGNITO_USER_DELETED", "STATE", bundle);
                return;
            }
            default: {
                Bundle bundle2 = new Bundle();
                bundle2.putString("STATE", "FAILED");
                bundle2.putString("MESSAGE", exc.getMessage());
                AmazonS3Client client = AWS_Service.s3Client;
                this.service.broadcastBundle("BA_COGNITO_SIGNUP", "STATE", bundle2);
                return;
            }
        }
    }

    @Override
    public void onSuccess() {
        switch (this.kind) {
            case 1: {
                Bundle bundle2 = new Bundle();
                bundle2.putString("STATE", "CONFIRMED");
                // Only the deletion bundle carries an empty MESSAGE; the sign-up bundle below
                // holds STATE alone.
                bundle2.putString("MESSAGE", "");
                AmazonS3Client client = AWS_Service.s3Client;
                this.service.broadcastBundle("BA_COGNITO_USER_DELETED", "STATE", bundle2);
                // The user is read from the service when the callback fires, after the CONFIRMED
                // broadcast has gone out.
                CognitoUser cognitoUser = this.service.cognitoUser;
                // Remove the cached tokens of the deleted user
                cognitoUser.signOut();
                return;
            }
            default: {
                Bundle bundle = new Bundle();
                bundle.putString("STATE", "CONFIRMED");
                AmazonS3Client client = AWS_Service.s3Client;
                this.service.broadcastBundle("BA_COGNITO_SIGNUP", "STATE", bundle);
                // The sign-in runs only after the CONFIRMED bundle has been published.
                this.service.login();
                return;
            }
        }
    }

    @Override
    public void onSuccess(CognitoUserCodeDeliveryDetails details) {
        // Sends only the destination the code was delivered to, whatever the kind.
        this.service.broadcastString("AWS_SERVICE_RESEND_CODE_RESPONSE", "AWS_SERVICE_RESEND_CODE_RESPONSE", details.getDestination());
    }
}
