// Stands in for a library internal that app/support/TaggedWrapper.kt copies (network request constraint controller).
package e1;

import android.net.ConnectivityManager;

public class h_2 extends f1.e_2 {
    public h_2(ConnectivityManager connectivityManager) {
        super(connectivityManager);
    }
}
