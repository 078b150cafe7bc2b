/*
 * Both outcomes count the latch down once, so a thread waiting on it is released either way.
 * Neither the result nor the error is kept.
 */
package app.startup;

import com.amazonaws.mobile.client.Callback;
import com.amazonaws.mobile.client.UserStateDetails;

import java.util.concurrent.CountDownLatch;

/**
 * Initialise callback of the AWS mobile client: lets AWS_Service.onBind go on once initialisation
 * has ended, whether it succeeded or failed.
 */
public final class LatchCallback implements Callback<UserStateDetails> {
    public final CountDownLatch latch;

    public LatchCallback(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void onResult(UserStateDetails result) {
        latch.countDown();
    }

    @Override
    public void onError(Exception e) {
        latch.countDown();
    }
}
