// Stands in for a library internal that app/support/TaggedWrapper.kt copies (ViewBoundsCheck.Callback).
package G0;

import android.view.View;

public interface s0_2 {
    int g();

    View o(int index);

    int p();

    int r(View view);

    int h(View view);
}
