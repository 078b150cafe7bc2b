/*
 * Runs on the activity's handler in one of two roles. Kind 0 enqueues a status request and reposts
 * itself, and any other kind drains tempList into a single update. Both roles read the instance
 * from hvacState at run time.
 */
package com.peltetix.android.easy_cool.Controls;


/**
 * Kind 0: the periodic refresh of the HVAC screen, asks for the status again every 15 seconds.
 * Kind 1: the flush of the changes in tempList as one UPD_CS, e.g.
 * {"Type": "UPD_CS", "instance":3,"F5":1,"F3":2}.
 */
public final class RefreshRunnable implements Runnable {
    public final HVAC_Activity hvac;
    public final int kind;

    public RefreshRunnable(HVAC_Activity hvac, int kind) {
        this.hvac = hvac;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            hvac.controller.enqueue("{\"Type\": \"RQ_CS\", \"instance\":"
                    + hvac.hvacState.instance + "}");
            // Reposting itself keeps the poll going, every 15000 ms after each run.
            hvac.handler.postDelayed(this, 15000);
            return;
        }
        // Nothing is sent when no change is waiting.
        if (hvac.tempList.isEmpty())
            return;
        StringBuilder json = new StringBuilder("{\"Type\": \"UPD_CS\", \"instance\":" + hvac.hvacState.instance);
        for (PendingValue pending : hvac.tempList)
            json.append(",\"").append(pending.code).append("\":").append(pending.value);
        // The list is cleared before enqueueing, so entries added later go into the next message;
        // a key listed twice appears twice.
        hvac.tempList.clear();
        hvac.controller.enqueue(json.append("}").toString());
    }
}
