// Stands in for a navigation library internal that app/navigation/* copies (the bundle whose keys are matched).
package nav;

import android.os.Bundle;

import java.util.Set;

public class KeySource {
    public final Bundle bundle = new Bundle();

    public Set<String> keys() {
        return bundle.keySet();
    }
}
