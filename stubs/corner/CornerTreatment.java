// Stands in for a material shape internal that app/shape/* copies (CornerTreatment: a sharp corner).
package corner;

import app.shape.ShapePath;

public class CornerTreatment {
    public void getCornerPath(ShapePath shapePath, float interpolation, float size) {
        float radius = size * interpolation;
        shapePath.reset(radius, 180f, 90f);
        shapePath.lineTo(0f, 0f);
        shapePath.lineTo(radius, 0f);
    }
}
