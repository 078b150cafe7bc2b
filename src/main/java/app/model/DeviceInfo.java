/*
 * Plain data holder with public fields and no behavior. Separate replies fill an instance in
 * stages, so fields not yet answered keep Java defaults (0 or null).
 */
package app.model;

/**
 * One device on the controller's bus, decoded from its NMEA 2000 NAME (RQ_ACI), with its label,
 * configuration texts (RQ_CI) and product information (RQ_PI). Gson stores the list under prefs
 * "DeviceList" by these field names.
 */
public class DeviceInfo {
    public int address;
    public int index;
    public String label;
    // NAME words as sent in RQ_LBL (b0_3, b4_7), and the NAME fields decoded from them
    public int idLow;
    public int idHigh;
    public int uniqueNumber;
    public int manufacturerCode;
    public int deviceInstance;
    public int deviceFunction;
    public int deviceClass;
    public int systemInstance;
    // Configuration information CT1..CT3
    public String information1;
    public String information2;
    public String information3;
    // Product information DB, PC, MID, SV, MOV, SC, CERT, LE
    public int db;
    public int pc;
    public String model;
    public String firmware;
    public String hardware;
    public String serial;
    public int cert;
    public int le;
    /**
     * ve and he start as eight-element zero arrays, so they are not null unless reassigned.
     */
    public int[] ve = new int[8];
    public int[] he = new int[8];
}
