// Stands in for a navigation library internal that app/navigation/* copies (bundleOf).
package bundles;

import android.os.Bundle;

import base.KeyValuePair;

public final class BundleFactory {
    public static Bundle bundleOf(KeyValuePair[] pairs) {
        Bundle bundle = new Bundle(pairs.length);
        for (KeyValuePair pair : pairs) {
            bundle.putString(pair.key, String.valueOf(pair.value));
        }
        return bundle;
    }
}
