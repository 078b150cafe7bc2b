// Stands in for a library internal that app/support/TaggedWrapper.kt copies (measurement event sink).
package a2;

import android.os.Bundle;

public interface S1_2 {
    void b(String name, String mode, Bundle params);
}
