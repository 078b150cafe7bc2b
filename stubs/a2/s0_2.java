// Stands in for a library internal that app/support/TaggedWrapper.kt copies (measurement log monitor and its channels).
package a2;

import android.util.Log;

public class s0_2 {
    public final Monitor t = new Monitor();

    public static void l(Object monitor) {
    }

    public static class Monitor {
        public final Channel t = new Channel(Log.ERROR);
        public final Channel u = new Channel(Log.ERROR);
        public final Channel v = new Channel(Log.ERROR);
        public final Channel w = new Channel(Log.WARN);
        public final Channel x = new Channel(Log.WARN);
        public final Channel y = new Channel(Log.WARN);
        public final Channel z = new Channel(Log.INFO);
        public final Channel A = new Channel(Log.DEBUG);
        public final Channel B = new Channel(Log.VERBOSE);
    }

    public static class Channel {
        public final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void a(String message) {
            Log.println(priority, "FA", message);
        }

        public void b(Object arg, String message) {
            Log.println(priority, "FA", message + ": " + arg);
        }

        public void c(Object arg1, Object arg2, String message) {
            Log.println(priority, "FA", message + ": " + arg1 + ", " + arg2);
        }

        public void d(String message, Object arg1, Object arg2, Object arg3) {
            Log.println(priority, "FA", message + ": " + arg1 + ", " + arg2 + ", " + arg3);
        }
    }
}
