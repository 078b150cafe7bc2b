/*
 * Runs a request and reply exchange with a device, one request at a time, over an IoT topic or
 * Bluetooth. enqueue adds JSON text to sendQueue and sends the head if nothing is in flight, and
 * send arms a five-second timeout task before writing. receive skips the echoed request, pops the
 * answered head, passes the reply to each parser, rebroadcasts it, then sends the next queued
 * request. The parsers update the shared EasyCool lists and sensorRecord and save them. start must
 * run before send or receive, since it sets the handlers, context and app they use, and stop
 * undoes it.
 */
package com.peltetix.android.easy_cool;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.gson.Gson;

import app.model.DeviceInfo;
import app.model.LabelEntry;
import app.glue.EventReceiver;

import com.peltetix.android.easy_cool.Configure.DeviceView.Config_View_Activity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessageHandler {
    /**
     * Log tag taken from Config_View_Activity, so these logs appear under that class's name.
     */
    public static final String TAG = Config_View_Activity.class.getCanonicalName();

    /**
     * Pending requests in order; index 0 is the one in flight and stays until a reply removes it.
     */
    public final ArrayList<String> sendQueue = new ArrayList<>();
    /**
     * True from a send until the next reply; while true, enqueue only queues.
     */
    public Boolean sending = false;
    public boolean registered = false;
    public Handler mainHandler;
    public Handler timeoutHandler;

    /**
     * Both counters are reset to 0 by each reply in receive.
     */
    public Integer pendingCount = 0;
    public int retryCount = 0;
    public EasyCool app;
    /**
     * Device whose details updateDeviceInfo fills in; set by start.
     */
    public DeviceInfo sensorRecord;
    public AppCompatActivity context;

    /**
     * Needs the DA, Humidity, address and instance keys. If any is missing, it logs and returns
     * without writing. Readings for an address not in EasyCool.thingList are dropped.
     */
    public static void storeSensorData(JSONObject response) {

        int sensorAdd;
        JSONArray Ve_He;
        try {
            if(!response.has("DA") || !response.has("Humidity") || !response.has("address") || !response.has("instance")) {
                Log.e(TAG, "Save Sensor: did not send one required field ");
                return;
            }
            // read but not used
            response.getInt("Humidity");
            Ve_He = response.getJSONArray("DA");
            sensorAdd = response.getInt("address");
            // stays null when no address matches, and the readings are dropped
            DeviceInfo instance = null;
            // Linear search by address; thingList must already exist, as parseSensorList creates
            // it.
            for (int k = 0; k < EasyCool.thingList.size(); k++) {
                if (sensorAdd == EasyCool.thingList.get(k).address) {
                    instance = EasyCool.thingList.get(k);  // this is the found instance
                    k = EasyCool.thingList.size();  // stop the loop
                }
            }
            if (instance == null) return;
            // DA is read as 8 pairs, element 2i to ve[i] and 2i+1 to he[i]; [5,6,...] gives
            // ve[0]=5, he[0]=6. Fewer than 16 elements throw after the earlier pairs are written.
            for(int i=0; i<8; i++) {
                instance.ve[i] = Ve_He.getInt(i*2);
                instance.he[i] = Ve_He.getInt(i*2+1);
            }

        } catch (JSONException jex) {
            Log.e(TAG, "JSON ERROR ");
        }
    }
    /**
     * The message is added at the tail and sent at once only when nothing is in flight.
     */
    public final void enqueue(String message) {
        sendQueue.add(message);
        if(!sending) {
            send(sendQueue.get(0));
            sending = true;
        }
    }

    /**
     * Listens for the local broadcasts registered in start.
     */
    public final EventReceiver receiver = new EventReceiver(13, this);
    /**
     * The second argument tells the tasks apart: mainTask is first posted one second after start,
     * and timeoutTask is re-armed by every send.
     */
    public final ConnectionCheckTask mainTask = new ConnectionCheckTask(this, 0);
    public final ConnectionCheckTask timeoutTask = new ConnectionCheckTask(this, 1);

    public final void start(DeviceInfo instance, AppCompatActivity ctxt) {
        // The application is cast to EasyCool, so the context must belong to this app.
        this.app = (EasyCool) ctxt.getApplicationContext();
        this.sensorRecord = instance;
        this.context = ctxt;
        // Both handlers post to the main thread, so both tasks run there.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.timeoutHandler = new Handler(Looper.getMainLooper());
        IntentFilter filter = new IntentFilter();
        filter.addAction("RECEIVED_JSON_MESSAGE");
        filter.addAction("APP_ENTERED_BACKGROUND");
        filter.addAction("APP_BT_JUST_CONNECTED");
        filter.addAction("BT_PASSWORD_RESPONSE");
        filter.addAction("BT_NOTIFICATION");

        LocalBroadcastManager.getInstance(this.context).registerReceiver(this.receiver, filter);
        this.mainHandler.postDelayed(this.mainTask, 1000);
        this.registered = true;
    }

    public final void stop() {
        // The handlers become null here, so send must not run again until start is called.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this.receiver);
        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacks(this.mainTask);
            this.mainHandler = null;
        }
        if (this.timeoutHandler != null) {
            this.timeoutHandler.removeCallbacks(this.timeoutTask);
            this.timeoutHandler = null;
        }
        this.registered = false;
    }

    public final void send(String message) {
        // Removing the earlier timeout first means only the latest send is timed; timeoutTask runs
        // five seconds later unless another send replaces it.
        this.timeoutHandler.removeCallbacks(timeoutTask);
        this.sending = true;
        this.timeoutHandler.postDelayed(timeoutTask, 5000);
        // connectionPending takes priority over Bluetooth; the message is published to the
        // selected topic.
        if(EasyCool.connectionPending)
        {
            EasyCool.iotService.publish(EasyCool.selectedTopic, message);
            Log.d(TAG, "SEND WIFI: " + message);
            return;
        }
        else if(EasyCool.bluetoothService!= null && message != null)
        {
            // The text is written as bytes in the platform default charset.
            EasyCool.bluetoothService.writeCharacteristic(message.getBytes());
            Log.d(TAG, "SEND BT: " + message);
            return;
        }
        // Reached when neither path applies; nothing is written, but sending stays true and the
        // timeout stays armed.
        Log.e(TAG, "null Tx message");
    }

    public final void parseSensorList(JSONObject response) {

        try {
            // index is the page number, total the entry count over all pages, and dArray flat
            // triples of address, data and data2.
            int index = response.getInt("index");
            int total = response.getInt("total");
            JSONArray info = response.getJSONArray("dArray");
            if(EasyCool.thingList == null) {
                EasyCool.thingList = new ArrayList<>();
            }
            // The list is cleared on the first page. Later pages add to it, and an address seen
            // before is updated in place.
            if (index == 0) EasyCool.thingList.clear();

            // Steps three ints at a time; a length not a multiple of 3 throws on the last getInt,
            // so earlier entries stay in memory unsaved and no next page is requested.
            for(int c=0; c<info.length(); c+=3) {
                boolean found = false;
                int add = info.getInt(c);
                int data = info.getInt(c+1);
                int data2 = info.getInt(c+2);

                // Matching by address keeps one entry per address across pages.
                for(int i=0; i<EasyCool.thingList.size(); i++) {
                    DeviceInfo instance = EasyCool.thingList.get(i);
                    if(instance.address == add) {
                        found = true;
                        // split both data words into bytes, most significant first
                        int r[] = new int[8];
                        r[0] = (data >> 24) & 0xFF;
                        r[1] = (data >> 16) & 0xFF;
                        r[2] = (data >> 8) & 0xFF;
                        r[3] = (data) & 0xFF;

                        r[4] = (data2 >> 24) & 0xFF;
                        r[5] = (data2 >>16) & 0xFF;
                        r[6] = (data2 >> 8) & 0xFF;
                        r[7] = (data2) & 0xFF;

                        // The bytes are reassembled in reverse order, then masked to 21 bits. For
                        // example, data 0x11223344 gives r = 11,22,33,44 and uniqueNumber = 0x332211
                        // & 0x1FFFFF = 0x132211.
                        instance.uniqueNumber = (r[0] + (r[1] << 8) + (r[2] << 16)) & 0x1FFFFF;

                        // This takes the top 3 bits of r[2] and all of r[3], 11 bits in all. The
                        // same data gives (0x33 + 0x4400) >> 5 = 0x221. Together with uniqueNumber,
                        // this covers all 32 bits of data.
                        instance.manufacturerCode = ((r[2]+(r[3] << 8))>> 5);
                        // deviceInstance and deviceFunction are the top two bytes of data2, each 0
                        // to 255.
                        instance.deviceInstance = (r[4]);

                        instance.deviceFunction = (r[5]);

                        // deviceClass drops the low bit, giving 0 to 127. systemInstance keeps the low
                        // nibble, giving 0 to 15.
                        instance.deviceClass = (r[6]>>1);
                        instance.systemInstance = (r[7]) & 0xF;

                        instance.idLow = data;
                        instance.idHigh = data2;
                        i = EasyCool.thingList.size();
                    }
                }
                // A new address gets the same decoding as above plus its address, and is appended.
                if(!found) {
                    DeviceInfo newInstance = new DeviceInfo();
                    int r[] = new int[8];
                    r[0] = (data >> 24) & 0xFF;
                    r[1] = (data >> 16) & 0xFF;
                    r[2] = (data >> 8) & 0xFF;
                    r[3] = (data) & 0xFF;

                    r[4] = (data2 >> 24) & 0xFF;
                    r[5] = (data2 >> 16) & 0xFF;
                    r[6] = (data2 >> 8) & 0xFF;
                    r[7] = (data2) & 0xFF;

                    newInstance.uniqueNumber = (r[0] + (r[1] << 8) + (r[2] << 16)) & 0x1FFFFF;
                    newInstance.idLow = data;
                    newInstance.idHigh = data2;
                    newInstance.manufacturerCode = ((r[2]+(r[3] << 8))>> 5);
                    newInstance.deviceInstance = (r[4]);

                    newInstance.deviceFunction = (r[5]);

                    newInstance.deviceClass = (r[6]>>1);
                    newInstance.systemInstance = (r[7]) & 0xF;

                    newInstance.address = add;
                    EasyCool.thingList.add(newInstance);
                }
            }
            // Pages hold 10 entries. With total 25, index 0 and 1 request the next page, and index
            // 2 stops because 25 < 30. With total 20, index 1 stops because 20 is not above 20.
            if(total > (index+1)*10)
                enqueue("{\"Type\": \"RQ_ACI\", \"index\":" + (index+1) + "}");
            // The list is saved after every page, including the last.
            app.saveThingList();
        } catch(JSONException e) {
            Log.e(TAG, "JSON ERROR ");
        }
    }

    public final void updateSensorText(JSONObject response)
    {
        try {
            // Only CT1 and ADD are checked; a reply without CT2 or CT3 throws before anything
            // changes.
            if(!response.has("CT1") || !response.has("ADD")) {
                return;
            }
            String t1 = response.getString("CT1");
            String t2 = response.getString("CT2");
            String t3 = response.getString("CT3");
            int sensorAdd = response.getInt("ADD");

            // The texts go to the first entry with the matching address, which is then saved; an
            // unknown address changes nothing.
            for(int i=0; i<EasyCool.thingList.size(); i++) {
                DeviceInfo instance = EasyCool.thingList.get(i);
                if(instance.address == sensorAdd) {
                    instance.information1 = t1;
                    instance.information2 = t2;
                    instance.information3 = t3;
                    i = EasyCool.thingList.size();
                    app.saveThingList();

                }
            }
        } catch (JSONException jex) {
            Log.e(TAG, "JSON ERROR ");
        }
    }
    public final void saveLabel(JSONObject response)
    {
        String label;
        int bank;
        int address;
        try {
            if(!response.has("b0_3") || !response.has("b4_7") || !response.has("TEXT")) {
                return;
            }

            label = response.getString("TEXT");
            bank = response.getInt("b0_3");
            address = response.getInt("b4_7");
            if(EasyCool.thingPaths == null)
                EasyCool.thingPaths = new ArrayList<>();

            // Labels are keyed by the pair of bank and address; a known pair gets its text
            // replaced, a new pair is appended.
            boolean found = false;
            for(int i=0; i<EasyCool.thingPaths.size(); i++) {
                LabelEntry instance = EasyCool.thingPaths.get(i);
                if(instance.bank == bank &&  instance.address == address) {
                    found = true;
                    instance.label = label;
                    i = EasyCool.thingPaths.size();
                }
            }
            if(!found) {
                LabelEntry instance = new LabelEntry();
                instance.label = label;
                instance.bank = bank;
                instance.address = address;
                EasyCool.thingPaths.add(instance);
            }

            // The whole list is written as Gson JSON under key LabelList in the LabelList
            // preferences file; apply saves it in the background.
            SharedPreferences.Editor editor = app.getSharedPreferences("LabelList", Context.MODE_PRIVATE).edit();
            Gson gson = new Gson();
            String s = gson.toJson(EasyCool.thingPaths);
            editor.putString("LabelList", s);
            editor.apply();


        } catch (JSONException jex) {
            Log.e(TAG, "JSON ERROR ");
        }
    }

    /**
     * One reply from the device: the request at the head of the queue is answered, so the next
     * one goes out. Each parser takes the keys it knows, then the screen gets the reply.
     */
    public final void receive(String reply) {
        JSONObject json;
        try {
            json = new JSONObject(reply);
        } catch (JSONException jex) {
            Log.e(TAG, "JSON ERROR ");
            return;
        }
        // Over WiFi the topic also carries the app's own request back
        if (sendQueue.size() > 0 && reply.equals(sendQueue.get(0))) {
            // An echo leaves the queue and the sending flag as they were.
            return;
        }
        // Any other JSON reply is taken as the answer to the head request.
        if (sendQueue.size() > 0) {
            sendQueue.remove(0);
        }
        sending = false;
        retryCount = 0;
        pendingCount = 0;
        if (json.has("dArray")) {
            parseSensorList(json);
        }
        // saveLabel and updateSensorText run on every reply and check their own keys.
        saveLabel(json);
        updateSensorText(json);
        if (json.has("PC")) {
            updateDeviceInfo(json);
        }
        if (json.has("DA")) {
            storeSensorData(json);
        }
        // Type becomes an empty string when the reply has none.
        sendHelperData(json.optString("Type"), reply);
        // A parser may already have sent the head through enqueue and set sending, so this check
        // stops a second send.
        if (!sending && sendQueue.size() > 0) {
            send(sendQueue.get(0));
        }
    }

    public final void sendHelperMessage(String message) {
        // Broadcasts free text under action and extra HELPER_MSG.
        Intent intent = new Intent("HELPER_MSG");
        intent.putExtra("HELPER_MSG", message);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    public final void sendHelperData(String message, String dta) {
        // Carries the reply Type under HELPER_MSG and the raw reply under HELPER_DATA.
        Intent intent = new Intent("HELPER_DATA");
        intent.putExtra("HELPER_MSG", message);
        intent.putExtra("HELPER_DATA", dta);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public final void updateDeviceInfo(JSONObject response)
    {
        try {
            // Each key is copied only when present, so absent fields keep old values; a wrong type
            // throws and skips the rest and the save.
            if(response.has("DB")) {
                sensorRecord.db = response.getInt("DB");
            }
            if(response.has("PC")) {
                sensorRecord.pc = response.getInt("PC");
            }
            if(response.has("MID")) {
                sensorRecord.model = response.getString("MID");
            }
            if(response.has("SV")) {
                sensorRecord.firmware = response.getString("SV");
            }
            if(response.has("MOV")) {
                sensorRecord.hardware = response.getString("MOV");
            }
            if(response.has("SC")) {
                sensorRecord.serial = response.getString("SC");
            }
            if(response.has("CERT")) {
                sensorRecord.cert = response.getInt("CERT");
            }
            if(response.has("LE")) {
                sensorRecord.le = response.getInt("LE");
            }
            app.saveThingList();
        } catch (JSONException jex) {
            Log.e(TAG, "JSON ERROR ");
        }
    }
}
