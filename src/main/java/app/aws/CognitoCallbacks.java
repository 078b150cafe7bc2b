package app.aws;

import android.os.Bundle;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.VerificationHandler;
import com.amazonaws.services.s3.AmazonS3Client;
import com.peltetix.android.easy_cool.AWS.AWS_Service;

/**
 * One class serves two flows. Kind 1 reports user deletion on BA_COGNITO_USER_DELETED. Any other
 * kind reports sign-up on BA_COGNITO_SIGNUP. a publishes FAILED and b publishes CONFIRMED.
 */
public final class CognitoCallbacks implements VerificationHandler, GenericHandler {
    public final int kind;
    public final AWS_Service service;

    public CognitoCallbacks(AWS_Service service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public void a(Exception exc) {
        switch (this.kind) {
            case 1: {
                Bundle bundle = new Bundle();
                bundle.putString("STATE", "FAILED");
                // exc must not be null; its message may be, and is published as is.
                bundle.putString("MESSAGE", exc.getMessage());
                AmazonS3Client client = AWS_Service.s3Client;
                this.service.publishBundle("BA_COGNITO_USER_DELETED", "STATE", bundle);
                return;
            }
            default: {
                Bundle bundle2 = new Bundle();
                bundle2.putString("STATE", "FAILED");
                bundle2.putString("MESSAGE", exc.getMessage());
                AmazonS3Client client = AWS_Service.s3Client;
                this.service.publishBundle("BA_COGNITO_SIGNUP", "STATE", bundle2);
                return;
            }
        }
    }

    @Override
    public void b() {
        switch (this.kind) {
            case 1: {
                Bundle bundle2 = new Bundle();
                bundle2.putString("STATE", "CONFIRMED");
                bundle2.putString("MESSAGE", "");
                AmazonS3Client client = AWS_Service.s3Client;
                this.service.publishBundle("BA_COGNITO_USER_DELETED", "STATE", bundle2);
                // The deletion is published before the cleanup below, so listeners hear of it even
                // if the cleanup fails.
                CognitoUser cognitoUser = this.service.cognitoUser;
                cognitoUser.j = null;
                CognitoUserPool cognitoUserPool = cognitoUser.h;
                String clientId = cognitoUser.c;
                // Remove the cached tokens of the deleted user
                try {
                    // Each key is "CognitoIdentityProvider." + clientId + "." + cognitoUser.e + a
                    // token suffix. Changing this format leaves entries stored under the old keys
                    // in place.
                    String idTokenKey = "CognitoIdentityProvider." + clientId + "." + cognitoUser.e + ".idToken";
                    String accessTokenKey = "CognitoIdentityProvider." + clientId + "." + cognitoUser.e + ".accessToken";
                    String refreshTokenKey = "CognitoIdentityProvider." + clientId + "." + cognitoUser.e + ".refreshToken";
                    cognitoUserPool.j.h(idTokenKey);
                    cognitoUserPool.j.h(accessTokenKey);
                    cognitoUserPool.j.h(refreshTokenKey);
                    return;
                } catch (Exception e) {
                    // A failure is logged and swallowed. Any keys removed before it stay removed.
                    CognitoUser.k.j("Error while deleting from SharedPreferences", e);
                    return;
                }
            }
            default: {
                Bundle bundle = new Bundle();
                bundle.putString("STATE", "CONFIRMED");
                AmazonS3Client client = AWS_Service.s3Client;
                this.service.publishBundle("BA_COGNITO_SIGNUP", "STATE", bundle);
                // onSignUpConfirmed runs only after the CONFIRMED bundle has been published.
                this.service.onSignUpConfirmed();
                return;
            }
        }
    }
}
