/*
 * Listens to AWSMobileClient user states and raises the service's loginNeeded flag when the user
 * is signed out or tokens are invalid; CognitoAuthHandler clears it after a signed-in success.
 */
package app.aws;

import com.amazonaws.mobile.client.UserStateDetails;
import com.amazonaws.mobile.client.UserStateListener;
import com.peltetix.android.easy_cool.AWS.AWS_Service;

public final class UserStateWatcher implements UserStateListener {
    public final AWS_Service service;

    public UserStateWatcher(AWS_Service service) {
        this.service = service;
    }

    // A signed-out user or invalid tokens mean the app must sign in again.
    @Override
    public void onUserStateChanged(UserStateDetails details) {
        switch (details.getUserState()) {
            case SIGNED_OUT:
            case SIGNED_OUT_USER_POOLS_TOKENS_INVALID:
            case SIGNED_OUT_FEDERATED_TOKENS_INVALID:
                service.loginNeeded = true;
                break;
            // Any other state leaves loginNeeded as it is.
            default:
                break;
        }
    }
}
