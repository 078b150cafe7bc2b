// Stands in for a library internal that app/support/TaggedWrapper.kt copies (CoordinatorLayout.LayoutParams).
package D;

import android.view.ViewGroup;

public class f_2 extends ViewGroup.LayoutParams {
    public Object a;

    public f_2(int width, int height) {
        super(width, height);
    }
}
