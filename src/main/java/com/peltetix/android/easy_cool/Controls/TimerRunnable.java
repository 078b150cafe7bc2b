/*
 * Works like the HVAC screen's runnable, but for the info page. Kind 0 polls the status through
 * timerHandler. Any other kind drains pendingCommands into one update and then redraws the page.
 */
package com.peltetix.android.easy_cool.Controls;


/**
 * Kind 0: the periodic refresh of the info page, asks for the status again every 15 seconds.
 * Kind 1: sends the queued switch changes (F8, F17, F18) as one UPD_CS and redraws the page.
 */
public final class TimerRunnable implements Runnable {
    public final Info_348 info;
    public final int kind;

    public TimerRunnable(Info_348 info, int kind) {
        this.info = info;
        this.kind = kind;
    }

    @Override
    public void run() {
        int instance = info.state.instance;
        if (kind == 0) {
            info.controller.enqueue("{\"Type\": \"RQ_CS\", \"instance\":" + instance + "}");
            // Reposting keeps the request going every 15000 ms.
            info.timerHandler.postDelayed(this, 15000);
            return;
        }
        if (!info.pendingCommands.isEmpty()) {
            StringBuilder json = new StringBuilder("{\"Type\": \"UPD_CS\", \"instance\":" + instance);
            for (PendingValue pending : info.pendingCommands)
                json.append(",\"").append(pending.code).append("\":").append(pending.value);
            info.pendingCommands.clear();
            info.controller.enqueue(json.append("}").toString());
        }
        // Runs even when nothing was pending, so this kind always redraws the page from the
        // current state.
        info.refreshDisplay();
    }
}
