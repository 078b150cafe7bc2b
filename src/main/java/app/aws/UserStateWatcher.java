package app.aws;

import com.amazonaws.mobile.client.UserStateListener;
import com.peltetix.android.easy_cool.AWS.AWS_Service;

/**
 * Holds the service for user-state callbacks registered with the mobile client.
 */
public final class UserStateWatcher implements UserStateListener {
    public final AWS_Service service;

    public UserStateWatcher(AWS_Service service) {
        this.service = service;
    }
}
