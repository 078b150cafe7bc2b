// Stands in for a library internal that app/glue/MultiCallback.java copies (datatransport Logging).
package N2;

import android.util.Log;

public class b_2 {
    public static void r(String tag, String message, Throwable error) {
        Log.e("TRuntime." + tag, message, error);
    }

    public static void q(String tag, String format, Object arg) {
        Log.d("TRuntime." + tag, String.format(format, arg));
    }
}
