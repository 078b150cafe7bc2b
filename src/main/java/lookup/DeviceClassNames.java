/*
 * Maps numeric NMEA 2000 device classes and functions to display names by scanning two flat Object
 * arrays. CLASSES alternates class and name, and FUNCTIONS runs in threes: class, function, name.
 * A function number means something only together with its class, and the same number carries
 * different names under different classes, so functionName must match both numbers. Both lookups
 * return readable unknown text instead of null, so callers can show the result directly.
 */
package lookup;

/**
 * NMEA 2000 device class and function names, for the device configuration screens.
 */
public final class DeviceClassNames {
    // Triples of device class, device function and display name (as listed on the configuration list)
    public static final Object[] FUNCTIONS = new Object[]{10, 120, "Certification Tool", 10, 121, "OneNet Certification Tool", 10, 122, "OneNet GCT NMEA Side", 10, 123, "OneNet GCT OneNet Side", 10, 130, "Diagnostic", 10, 140, "Bus traffic logger", 20, 110, "Alarm Enunciator", 20, 130, "EPIRB", 20, 135, "Man Overboard", 20, 140, "Voyage Data Recorder", 20, 150, "Camera", 25, 130, "PC Gateway", 25, 131, "NMEA to Analog Gateway", 25, 132, "Analog Gateway to NMEA", 25, 133, "NMEA to Serial Gateway", 25, 135, "NMEA 0183 Gateway", 25, 136, "NMEA Network Gateway", 25, 137, "NMEA Wireless Gateway", 25, 138, "Digital NMEA 2000 Gateway", 25, 139, "Modbus to NMEA 2000", 25, 140, "Router", 25, 150, "Bridge", 25, 160, "Repeater", 30, 130, "Binary Event Monitor", 30, 140, "Load Controller", 30, 141, "AC/DC Input", 30, 150, "Function Controller", 35, 140, "Engine", 35, 141, "DC Generator/Alternator", 35, 142, "Solar Panel", 35, 143, "Wind Generator", 35, 144, "Fuel Cell", 35, 145, "Network Power Supply", 35, 151, "AC generator", 35, 152, "AC Bus", 35, 153, "AC Mains", 35, 154, "AC output", 35, 160, "Battery Charger", 35, 161, "Battery Charger/Inverter", 35, 162, "Power Converter Inverter", 35, 163, "Power Converter DC", 35, 170, "Battery", 35, 180, "Engine Gateway", 35, 201, "Filters", 40, 130, "Follow up Controller", 40, 140, "Mode Controller", 40, 150, "Auto Pilot", 40, 155, "Rudder", 40, 160, "Heading Sensors", 40, 170, "Trim tab interceptors", 40, 180, "Attitude control", 40, 190, "Transom lift sensor", 40, 195, "Transom lift controller", 50, 130, "Engine room Monitoring", 50, 140, "Engine", 50, 141, "DC Generator/alternator", 50, 145, "Thruster Engine", 50, 147, "Thruster Motor", 50, 150, "Engine Controller", 50, 151, "AC Generator", 50, 155, "Motor", 50, 160, "Engine Gateway", 50, 165, "Transmission", 50, 170, "Throttle/shift control", 50, 180, "Actuator", 50, 190, "Gauge interface", 50, 200, "Gauge Large", 50, 201, "Filters", 50, 210, "Gauge Small", 60, 130, "Bottom Depth", 60, 134, "Speed/Temp", 60, 135, "Bottom depth/speed", 60, 136, "Depth/speed/temp", 60, 140, "Attitude", 60, 145, "Position (GNSS)", 60, 150, "Position (LORAN C)", 60, 155, "Speed", 60, 160, "Turn Rate indicator", 60, 170, "Integrated Nav", 60, 175, "Integrated Nav System", 60, 190, "Navigation Management", 60, 195, "Automatic ID system", 60, 196, "AIS Shore Based", 60, 197, "AIS Airborne", 60, 200, "Radar", 60, 201, "Infrared Imaging", 60, 205, "ECDIS", 60, 210, "ECS", 60, 220, "Direction finder", 60, 230, "Voyage Status", 65, 130, "Class A Mobile", 65, 132, "Class B SO", 65, 134, "Class C CS", 65, 136, "SAR Airborne", 65, 140, "AIS Man Overboard", 65, 142, "AIS Personal locator beacon", 65, 144, "AIS Search and rescue", 65, 146, "AIS EPIRB", 65, 150, "Aid to navigation type 1", 65, 152, "Aid to navigation type 2", 65, 154, "Aid to navigation type 3", 65, 156, "Mobile Aid to navigation", 65, 160, "AIS Base station", 65, 162, "AIS repeater", 65, 164, "Limited Base station", 65, 170, "AIS VHF Data Exchange System", 66, 130, "AIS Receive only", 66, 140, "AIS Transmit only", 70, 130, "EPIRB", 70, 140, "AIS", 70, 150, "DSC", 70, 160, "Data RX/TX", 70, 170, "Satellite", 70, 171, "Cellular Data Network", 70, 180, "Radio Telephone (HF/MF)", 70, 190, "Radio Telephone", 70, 192, "Remote Radio MKD", 75, 130, "Temperature", 75, 140, "Pressure", 75, 150, "Fluid Level", 75, 160, "Flow", 75, 170, "Humidity", 80, 130, "Time/Date Systems", 80, 140, "VDR", 80, 150, "Integrated Instrumentation", 80, 160, "General purpose displays", 80, 170, "General Sensor Box", 80, 180, "Weather instruments", 80, 190, "Transducer /general", 80, 200, "NMEA 0183 converter", 85, 130, "Atmospheric", 85, 160, "Aquatic", 90, 130, "HVAC", 100, 110, "Anchor Windlass", 100, 130, "Scale", 100, 140, "Elevator Controller", 110, 130, "Button Interface", 110, 135, "Switch Interface", 110, 140, "Analog Interface", 120, 130, "Display", 120, 135, "Display Interface", 120, 140, "Alarm Enunciator", 125, 130, "Multimedia Player", 125, 140, "Multimedia Controller", 126, 130, "Lighting controller"};
    // Pairs of device class and display name
    public static final Object[] CLASSES = new Object[]{10, "System Tools", 20, "Safety Systems", 25, "Internetwork Device", 30, "Electrical Distribution", 35, "Electrical Generation", 40, "Steering and Control Surfaces", 50, "Propulsion", 60, "Navigation", 65, "AIS", 66, "AIS", 70, "Communication", 75, "Sensor Communication Interface", 80, "Instrumentation/General Systems", 85, "External Environment", 90, "Internal Environment", 100, "Deck, Cargo and Fishing Equipment", 110, "Human Interface", 120, "Display", 125, "Entertainment", 126, "Lighting"};
    public final int kind;

    public DeviceClassNames(int kind) {
        this.kind = kind;
    }

    public String className(int deviceClass) {
        // Steps by 2, so pos always lands on a class number and pos + 1 on its name; a new entry
        // needs both elements, in that order, or every later pair is read out of step.
        for (int pos = 0; pos < CLASSES.length; pos += 2) {
            // Casting to Integer and comparing with the int parameter unboxes, so this compares
            // values rather than references; a non-Integer at pos throws ClassCastException.
            if ((Integer) CLASSES[pos] == deviceClass) {
                // The first matching pair wins; classes 65 and 66 both give "AIS".
                return (String) CLASSES[pos + 1];
            }
        }
        // For example, className(60) returns "Navigation", and className(15) returns "unknown:
        // 15".
        return "unknown: " + deviceClass;
    }

    public String functionName(int deviceClass, int deviceFunction) {
        // Steps by 3 through class, function and name, so each entry must be exactly three
        // elements or all later entries are misread.
        for (int pos = 0; pos < FUNCTIONS.length; pos += 3) {
            // && reads the function only when the class matches. functionName(90, 130) returns
            // "HVAC", while (35, 140) and (50, 140) both give "Engine" from separate entries.
            if ((Integer) FUNCTIONS[pos] == deviceClass && (Integer) FUNCTIONS[pos + 1] == deviceFunction) {
                return (String) FUNCTIONS[pos + 2];
            }
        }
        // The fallback shows only the function number: functionName(90, 131) returns "unknown:
        // 131", with no class in it.
        return "unknown: " + deviceFunction;
    }
}
