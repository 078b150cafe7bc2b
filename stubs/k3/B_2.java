// Stands in for a library internal that app/glue/MultiCallback.java copies (firebase-messaging wake lock release).
package k3;

import android.content.Intent;

public class B_2 {
    /**
     * Empty here; firebase-messaging's version releases the intent's wake lock.
     */
    public static void b(Intent intent) {
    }
}
