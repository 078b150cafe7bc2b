// Stands in for a library internal that app/support/TaggedWrapper.kt copies (AccessibilityViewCommand).
package v1;

import android.view.View;

public interface b_2 {
    boolean e(View view);
}
