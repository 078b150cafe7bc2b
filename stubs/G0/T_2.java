// Stands in for a library internal that app/support/TaggedWrapper.kt copies (RecyclerView.LayoutParams with decor insets).
package G0;

import android.graphics.Rect;
import android.view.ViewGroup;

public class T_2 extends ViewGroup.MarginLayoutParams {
    public final Rect b = new Rect();

    public T_2(int width, int height) {
        super(width, height);
    }
}
