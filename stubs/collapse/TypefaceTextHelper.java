// Stands in for a material text-appearance internal that app/textappearance/* copies (CollapsingTextHelper, its collapsed typeface).
package collapse;

import android.graphics.Typeface;
import android.view.View;

public class TypefaceTextHelper {
    public final View view;
    public Typeface typeface;

    public TypefaceTextHelper(View view) {
        this.view = view;
    }

    public boolean setTypefaceInternal(Typeface typeface) {
        if (this.typeface == typeface) {
            return false;
        }
        this.typeface = typeface;
        return true;
    }

    /**
     * Only requests layout and ignores force, whereas CollapsingTextHelper recomputes its text
     * offsets.
     */
    public void recalculate(boolean force) {
        view.requestLayout();
    }
}
