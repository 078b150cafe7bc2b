// Stands in for a library internal that app/support/TaggedWrapper.kt copies (OnApplyWindowInsetsListener).
package Q;

import android.view.View;

public interface q_2 {
    u0_2 i(View view, u0_2 insets);
}
