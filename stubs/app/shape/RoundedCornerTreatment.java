// Stands in for a material shape internal that app/shape/* copies (RoundedCornerTreatment: a quarter circle, drawn as short lines).
package app.shape;

import corner.CornerTreatment;

public class RoundedCornerTreatment extends CornerTreatment {
    @Override
    public void getCornerPath(ShapePath shapePath, float interpolation, float size) {
        float radius = size * interpolation;
        shapePath.reset(radius, 180f, 90f);
        for (int step = 1; step <= 8; step++) {
            double angle = Math.PI / 2 * step / 8;
            shapePath.lineTo((float) (radius - radius * Math.cos(angle)), (float) (radius - radius * Math.sin(angle)));
        }
    }
}
