/*
 * Runnable that saves an account record through the shared service's mapper and then stores that
 * record as the service's current account access. Kind decides whether a missing mapper is
 * tolerated.
 */
package app.aws;

import com.amazonaws.models.nosql.AccountAccessDO;
import com.peltetix.android.easy_cool.AWS.AWS_Service;

public final class AwsSaveAccountTask implements Runnable {
    public final AWS_Service service;
    public final AccountAccessDO account;
    public final int kind;

    public AwsSaveAccountTask(final AWS_Service service, final AccountAccessDO account, final int kind) {
        this.kind = kind;
        this.service = service;
        this.account = account;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Kind 0 skips both the save and the assignment when no mapper is set.
                if (service.mapper != null) {
                    service.mapper.save(this.account);
                    service.accountAccess = this.account;
                    break;
                }
                break;
            default:
                service.mapper.save(this.account);
                service.accountAccess = this.account;
                break;
        }
    }
}
