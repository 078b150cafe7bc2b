// Stands in for a material shape internal that app/shape/* copies (ShapeAppearanceModel).
package app.shape;

import android.graphics.RectF;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerSize;

import corner.CornerTreatment;

public class ShapeAppearanceModel {
    public CornerTreatment topLeftCornerTreatment = new RoundedCornerTreatment();
    public CornerTreatment topRightCornerTreatment = new RoundedCornerTreatment();
    public CornerTreatment bottomRightCornerTreatment = new RoundedCornerTreatment();
    public CornerTreatment bottomLeftCornerTreatment = new RoundedCornerTreatment();
    public CornerSize topLeftCornerSize = new AbsoluteCornerSize(0f);
    public CornerSize topRightCornerSize = new AbsoluteCornerSize(0f);
    public CornerSize bottomRightCornerSize = new AbsoluteCornerSize(0f);
    public CornerSize bottomLeftCornerSize = new AbsoluteCornerSize(0f);

    /** True when all four corners are rounded with one size. */
    public boolean isRoundRect(RectF bounds) {
        // No edges are checked; the library also requires all four edges to be plain
        // EdgeTreatment.
        float size = topLeftCornerSize.getCornerSize(bounds);
        return topLeftCornerTreatment instanceof RoundedCornerTreatment
                && topRightCornerTreatment instanceof RoundedCornerTreatment
                && bottomRightCornerTreatment instanceof RoundedCornerTreatment
                && bottomLeftCornerTreatment instanceof RoundedCornerTreatment
                && topRightCornerSize.getCornerSize(bounds) == size
                && bottomRightCornerSize.getCornerSize(bounds) == size
                && bottomLeftCornerSize.getCornerSize(bounds) == size;
    }
}
