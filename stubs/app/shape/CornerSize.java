// Stands in for a material shape internal that app/shape/* copies (an absolute CornerSize).
package app.shape;

import android.graphics.RectF;

public class CornerSize {
    public final float size;

    public CornerSize(float size) {
        this.size = size;
    }

    public float getCornerSize(RectF bounds) {
        return size;
    }
}
