package standin.device;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the EasyCool HVAC controller (a device): an in-memory NMEA 2000 bus that answers
 * the app's JSON requests. The same text travels over Bluetooth (BlePeer) and over MQTT
 * (MqttBroker.attach). Its fixed identity is the control type, serial, Bluetooth address and the
 * bus members' NAME fields, texts and product information; everything else is state that requests
 * change and later requests read.
 *
 * Protocol (one JSON object per request, one per reply; replies carry the request's Type without
 * "RQ_"/"UPD_", plus the keys MessageHandler's parsers read):
 *   {"Type":"ALIVE"} -> {"Type":"ALIVE","Control_Type","Serial_number","FW_Rev"}
 *   {"Type":"RQ_ACI","index":n} -> {"Type":"ACI","index":n,"total":t,"dArray":[address,data,data2,...]}
 *       10 members a page; data/data2 are the 8 NAME bytes, first byte most significant:
 *       data = unique number (21 bits) | manufacturer code (11 bits), little-endian bytes;
 *       data2 = device instance, function, class << 1, 0xC0 | system instance.
 *   {"Type":"RQ_LBL","b0_3":data,"b4_7":data2} -> {"Type":"LBL","b0_3","b4_7","TEXT":label}
 *   {"Type":"UPD_LBL","address":a,"text":s} -> sets the label, same reply as RQ_LBL
 *   {"Type":"RQ_CI","address":a} -> {"Type":"CI","ADD":a,"CT1","CT2","CT3"} (installation
 *       descriptions 1 and 2, manufacturer information)
 *   {"Type":"UPD_CI","address":a,"text":s,"Field":1|2} -> sets CT1 or CT2, same reply as RQ_CI
 *   {"Type":"RQ_PI","address":a} -> {"Type":"PI","address":a,"DB","PC","MID","SV","MOV","SC","CERT","LE"}
 *   {"Type":"UPD_INST","address":a,"instance":i} / {"Type":"UPD_SYS_INST","address":a,"instance":"i"}
 *       -> {"Type":"INST","address":a,"instance","systemInstance"} (the NAME changes with them)
 *   {"Type":"RQ_CS","instance":i} -> {"Type":"CS","instance":i,"F1"..."F23"} (keys as in Controls.HvacState;
 *       F2, the operating state, follows power, mode, temperatures and set points)
 *   {"Type":"UPD_CS","instance":i,"Fn":v,...} -> sets each Fn the unit has, same reply as RQ_CS
 *   {"Type":"Change","Changes":{...}} -> {"Type":"Settings","zone","SSID","restarts","calibrations",...}
 *       "reset" restarts, "cal" calibrates, "SSID"/"PWD" join a network (and restart), any other
 *       key (clockFlags, Schedule, push, alertUL, alertLL ...) is stored as a setting.
 *   {"Type":"Get SSIDs","Action":n} -> {"Type":"SSIDs","SSIDs":[networks in range]}
 *   Anything else -> {"Type":"ERR","Request":type}. Text that is not JSON gets no reply.
 * Bluetooth only answers after the account password written to DD01 matched (verdict OK/FAIL).
 */
public final class Controller {
    public static final String CONTROL_TYPE = "EasyCool";
    public static final String SERIAL = "240100017";
    public static final String ADDRESS = "24:0A:C4:5E:01:17";
    public static final String FIRMWARE = "1.0.7.0";
    public static final int MAKER = 1452;

    /** The owner's account password, which the app writes to DD01. */
    public final String password;
    public final List<Node> bus = new ArrayList<>();
    public final Map<String, Object> settings = new LinkedHashMap<>();
    public final List<String> networksInRange = new ArrayList<>(Arrays.asList("Marina Guest", "Dock 7"));
    public String ssid = "";
    public String wifiPassword = "";
    public int restarts;
    public int calibrations;

    public Controller(String password) {
        this.password = password;
        settings.put("zone", 0);
        settings.put("clockFlags", 0);
        settings.put("push", 0);
        settings.put("alertUL", 100);
        settings.put("alertLL", 40);
        bus.add(new Node(0, 0x1E0117, MAKER, 0, 137, 25, "", "EasyCool controller", "", "Example Climate",
                330, "330 EasyCool Controller", FIRMWARE, "A", SERIAL));
        // Two HVAC units (class 90, function 130); F1 F3..F23 as listed in Controls.HvacState
        Node salon = new Node(1, 0x1480A1, MAKER, 0, 130, 90, "Salon", "Salon HVAC", "", "Example Climate",
                348, "348 HVAC Climate Unit", "2.3.1.0", "B", "348000161");
        salon.status = status(29665, 2, 31, 1, 0, 0, 0, 100, 50, 15, 29315, 29515, 40, 60, 55, 0, 1, 3,
                30815, 28815, 29015, 30315);
        bus.add(salon);
        Node cabin = new Node(2, 0x1480A2, MAKER, 1, 130, 90, "Master Cabin", "Cabin HVAC", "", "Example Climate",
                348, "348 HVAC Climate Unit", "2.3.1.0", "B", "348000162");
        cabin.status = status(29215, 1, 7, 0, 0, 0, 3, 100, 25, 3, 29415, 29815, 0, 0, 255, 0, 0, 0,
                65535, 65535, 65535, 65535);
        bus.add(cabin);
        bus.add(new Node(3, 0x01A2B3, 717, 0, 133, 25, "", "", "", "Yacht Devices", 2, "YDNU-02", "1.12", "1", "01A2B3"));
    }

    /** The advertised Bluetooth name and the MQTT topic: "<Control_Type> <Serial_number>". */
    public String name() {
        return CONTROL_TYPE + " " + SERIAL;
    }

    public boolean checkPassword(String written) {
        return password.equals(written);
    }

    public Node node(int address) {
        for (Node n : bus)
            if (n.address == address)
                return n;
        return null;
    }

    public Node hvac(int instance) {
        for (Node n : bus)
            if (n.status != null && n.instance == instance)
                return n;
        return null;
    }

    /** Answers one request; null when the text is not JSON. */
    public synchronized String handle(String request) {
        try {
            JSONObject rq = new JSONObject(request);
            String type = rq.optString("Type");
            JSONObject reply = new JSONObject();
            Node n = rq.has("address") ? node(rq.getInt("address")) : null;
            switch (type) {
                case "ALIVE":
                    return reply.put("Type", "ALIVE").put("Control_Type", CONTROL_TYPE)
                            .put("Serial_number", SERIAL).put("FW_Rev", FIRMWARE).toString();
                case "RQ_ACI": {
                    int index = rq.getInt("index");
                    JSONArray dArray = new JSONArray();
                    for (int i = index * 10; i < bus.size() && i < index * 10 + 10; i++)
                        dArray.put(bus.get(i).address).put(bus.get(i).data()).put(bus.get(i).data2());
                    return reply.put("Type", "ACI").put("index", index).put("total", bus.size())
                            .put("dArray", dArray).toString();
                }
                case "RQ_LBL":
                    for (Node m : bus)
                        if (m.data() == rq.getInt("b0_3") && m.data2() == rq.getInt("b4_7"))
                            n = m;
                    return label(reply, rq.getInt("b0_3"), rq.getInt("b4_7"), n == null ? "" : n.label);
                case "RQ_CS":
                case "UPD_CS": {
                    n = hvac(rq.getInt("instance"));
                    if (n == null)
                        break;
                    for (Iterator<String> keys = rq.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        if (n.status.containsKey(key))
                            n.status.put(key, rq.getInt(key));
                    }
                    n.status.put("F2", operatingState(n.status));
                    reply.put("Type", "CS").put("instance", n.instance);
                    for (Map.Entry<String, Integer> e : n.status.entrySet())
                        reply.put(e.getKey(), e.getValue());
                    return reply.toString();
                }
                case "Change": {
                    JSONObject changes = rq.getJSONObject("Changes");
                    for (Iterator<String> keys = changes.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        if (key.equals("reset"))
                            restarts++;
                        else if (key.equals("cal"))
                            calibrations++;
                        else if (key.equals("SSID"))
                            ssid = changes.getString(key);
                        else if (key.equals("PWD"))
                            wifiPassword = changes.getString(key);
                        else
                            settings.put(key, changes.get(key));
                    }
                    // The controller restarts to join a new network
                    if (changes.has("SSID"))
                        restarts++;
                    reply.put("Type", "Settings");
                    for (Map.Entry<String, Object> e : settings.entrySet())
                        reply.put(e.getKey(), e.getValue());
                    return reply.put("SSID", ssid).put("restarts", restarts).put("calibrations", calibrations).toString();
                }
                case "Get SSIDs":
                    return reply.put("Type", "SSIDs").put("SSIDs", new JSONArray(networksInRange)).toString();
                default:
                    if (n == null)
                        break;
                    switch (type) {
                        case "UPD_LBL":
                            n.label = rq.getString("text");
                            return label(reply, n.data(), n.data2(), n.label);
                        case "UPD_CI":
                            if (rq.getInt("Field") == 1)
                                n.text1 = rq.getString("text");
                            else
                                n.text2 = rq.getString("text");
                            // fall through: the reply is the new configuration information
                        case "RQ_CI":
                            return reply.put("Type", "CI").put("ADD", n.address).put("CT1", n.text1)
                                    .put("CT2", n.text2).put("CT3", n.text3).toString();
                        case "RQ_PI":
                            return reply.put("Type", "PI").put("address", n.address).put("DB", 2100)
                                    .put("PC", n.productCode).put("MID", n.modelId).put("SV", n.softwareVersion)
                                    .put("MOV", n.modelVersion).put("SC", n.serialCode).put("CERT", 1).put("LE", 1).toString();
                        case "UPD_INST":
                        case "UPD_SYS_INST":
                            if (type.equals("UPD_INST"))
                                n.instance = rq.getInt("instance") & 0xFF;
                            else
                                n.systemInstance = rq.getInt("instance") & 0xF;
                            return reply.put("Type", "INST").put("address", n.address).put("instance", n.instance)
                                    .put("systemInstance", n.systemInstance).toString();
                    }
            }
            return new JSONObject().put("Type", "ERR").put("Request", type).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public byte[] handle(byte[] request) {
        String reply = handle(new String(request, StandardCharsets.UTF_8));
        return reply == null ? null : reply.getBytes(StandardCharsets.UTF_8);
    }

    static String label(JSONObject reply, int b0_3, int b4_7, String text) throws JSONException {
        return reply.put("Type", "LBL").put("b0_3", b0_3).put("b4_7", b4_7).put("TEXT", text).toString();
    }

    /** 0 standby, 1 waiting, 2 heating, 3 cooling, 4 dehumidifying (the HVAC screen's texts). */
    static int operatingState(Map<String, Integer> s) {
        int mode = s.get("F3");
        if (s.get("F5") == 0 || mode == 0)
            return 0;
        if (mode == 1 && (s.get("F7") == 1 || s.get("F1") < s.get("F12")))
            return 2;
        if (mode == 2 && s.get("F1") > s.get("F13"))
            return 3;
        if (mode == 4 && s.get("F16") <= 100 && s.get("F16") > s.get("F15"))
            return 4;
        return 1;
    }

    /** F1..F23 as Controls.HvacState reads them (F2 is worked out from the others). */
    static Map<String, Integer> status(int... f) {
        Map<String, Integer> s = new LinkedHashMap<>();
        s.put("F1", f[0]);
        s.put("F2", 0);
        for (int i = 1; i < f.length; i++)
            s.put("F" + (i + 2), f[i]);
        return s;
    }

    /** One member of the bus: its NMEA 2000 NAME, label, texts and product information. */
    public static final class Node {
        public final int address;
        public final int unique;
        public final int manufacturer;
        public int instance;
        public final int function;
        public final int deviceClass;
        public int systemInstance;
        public String label;
        public String text1;
        public String text2;
        public final String text3;
        public final int productCode;
        public final String modelId;
        public final String softwareVersion;
        public final String modelVersion;
        public final String serialCode;
        /** F1..F23 of an HVAC unit; null for other members. */
        public Map<String, Integer> status;

        public Node(int address, int unique, int manufacturer, int instance, int function, int deviceClass,
                    String label, String text1, String text2, String text3, int productCode, String modelId,
                    String softwareVersion, String modelVersion, String serialCode) {
            this.address = address;
            this.unique = unique;
            this.manufacturer = manufacturer;
            this.instance = instance;
            this.function = function;
            this.deviceClass = deviceClass;
            this.label = label;
            this.text1 = text1;
            this.text2 = text2;
            this.text3 = text3;
            this.productCode = productCode;
            this.modelId = modelId;
            this.softwareVersion = softwareVersion;
            this.modelVersion = modelVersion;
            this.serialCode = serialCode;
        }

        /** NAME bytes 0-3: unique number and manufacturer code. */
        public int data() {
            int r2 = ((unique >> 16) & 0x1F) | ((manufacturer & 7) << 5);
            return (unique & 0xFF) << 24 | ((unique >> 8) & 0xFF) << 16 | r2 << 8 | ((manufacturer >> 3) & 0xFF);
        }

        /** NAME bytes 4-7: instance, function, class, marine industry group and system instance. */
        public int data2() {
            return (instance & 0xFF) << 24 | function << 16 | deviceClass << 9 | 0xC0 | (systemInstance & 0xF);
        }
    }
}
