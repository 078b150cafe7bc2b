// Stands in for a library internal that app/support/TaggedWrapper.kt copies (RecyclerView.LayoutManager).
package G0;

import android.view.View;
import android.view.ViewGroup;

public class S_2 {
    public ViewGroup parent;
    public int o;

    /**
     * A null parent throws here, whereas RecyclerView's layout manager returns 0 when detached.
     */
    public int C() {
        return parent.getPaddingRight();
    }

    public View u(int index) {
        return parent.getChildAt(index);
    }

    public int F() {
        return parent.getPaddingLeft();
    }
}
