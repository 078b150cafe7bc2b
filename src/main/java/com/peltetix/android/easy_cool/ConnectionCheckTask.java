/*
 * Periodic check for a MessageHandler's outgoing queue. Kind 0 only enqueues a heartbeat message.
 * The other kind sends the head of sendQueue, then on each later run, while sending stays true,
 * resends it and counts the resends. Too many resends start a recovery that switches the pending
 * state between Bluetooth and the WiFi subscription, may drop Bluetooth after repeated quick
 * attempts, can schedule a connect retry through EasyCool, and eventually posts "Lost Connection".
 * State is shared through MessageHandler's counters and EasyCool's static flags.
 */
package com.peltetix.android.easy_cool;

import android.util.Log;

import java.util.ArrayList;

// Kind 0 sends a heartbeat; any other kind resends the head of the queue and tracks missed responses
public final class ConnectionCheckTask implements Runnable {

    public final int kind;
    public final MessageHandler messageHandler;

    public ConnectionCheckTask(MessageHandler messageHandler, int n) {
        this.kind = n;
        this.messageHandler = messageHandler;
    }

    @Override
    public final void run() {

        int n = this.kind;
        final MessageHandler messageHandler = this.messageHandler;
        switch (n) {
            case 0:
                messageHandler.enqueue("{\"Type\": \"ALIVE\"}");
                return;
            default:
                final ArrayList sendQueue = messageHandler.sendQueue;
                if (messageHandler.sending) {
                    if (sendQueue.size() > 0) {
                        messageHandler.send((String) sendQueue.get(0));
                        messageHandler.retryCount += 1;

                        // retryCount is set to 0 on the first send, so the fourth resend
                        // (retryCount 4) is the first to enter the missed-response handling.
                        if (messageHandler.retryCount > 3) {
                            EasyCool app = messageHandler.app;
                            Log.e("EasyCool", "missed response called");
                            if (EasyCool.bluetoothConnected && EasyCool.connectionPending) {
                                EasyCool.connectionPending = false;
                                Log.d("EasyCool", "MISSED RESP. NOW BT");
                            } else if (EasyCool.iotBound && EasyCool.iotConnected) {
                                // Subscribe to the wifi connection
                                String topic =
                                        EasyCool.selectedThing.type + " " + EasyCool.selectedThing.name;
                                boolean r = EasyCool.iotService.subscribe(topic);
                                EasyCool.connectionPending = true;
                                Log.d("EasyCool", "MISSED RESP. NOW WIFI");
                                if (!r) {
                                    Log.w("EasyCool", "Not connected");
                                }

                                // lastAttemptTime is in seconds, as EasyCool.connect sets it.
                                // Recovery attempts less than 30 s apart are counted, and the
                                // third quick attempt (count 3) resets the count and disconnects
                                // Bluetooth. A gap of 30 s or more restarts the count at 0.
                                long diff =
                                        (System.currentTimeMillis() / 1000) - EasyCool.lastAttemptTime;
                                if (diff < 30) {
                                    EasyCool.reconnectCount++;
                                    EasyCool.lastAttemptTime = (System.currentTimeMillis() / 1000);
                                    if (EasyCool.reconnectCount > 2) {
                                        EasyCool.reconnectCount = 0;
                                        EasyCool.bluetoothService.disconnect();
                                        EasyCool.bluetoothConnected = false;
                                        Log.d("EasyCool", "RECONNECT BT CALLED");
                                    }
                                } else {
                                    EasyCool.lastAttemptTime = (System.currentTimeMillis() / 1000);
                                    EasyCool.reconnectCount = 0;
                                }
                            }
                            // A connect retry is scheduled here only while EasyCool.retryHandler
                            // is still null.
                            if (!EasyCool.bluetoothConnected &&
                                    EasyCool.retryHandler == null) {
                                app.scheduleConnectRetry(0);
                            }
                            messageHandler.pendingCount =
                                    messageHandler.pendingCount + 1;
                        }
                        // pendingCount grows by one per missed-response pass. The third pass makes
                        // it 3, so it is reset to 0 and the helper is told the connection is lost.
                        if (messageHandler.pendingCount > 2) {
                            messageHandler.pendingCount = 0;
                            messageHandler.sendHelperMessage("Lost Connection");
                        }
                    }
                } else {
                    // Idle with a non-empty queue: the head is sent without being removed, and
                    // both counters restart for this new send.
                    if (sendQueue.size() > 0) {
                        messageHandler.send((String) sendQueue.get(0));
                        messageHandler.sending = true;
                        messageHandler.retryCount = 0;
                        messageHandler.pendingCount = 0;
                    }
                }
                return;
        }
    }
}
